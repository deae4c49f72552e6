/*
 * Shows the saved products as a list. onCreate reads every product row from DraftDatabase as a
 * JSON array and records the screen's intent extras. ParsingDraft then turns each row into a
 * ProductClass and adds it to the list that ProductAdapter displays. The extras Type, IsValid and
 * IsWar are copied onto every row, so they must be read before ParsingDraft runs. With no rows the
 * activity shows a toast and closes; the toolbar's close item also closes it.
 */
package com.renvitor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.DataBase.DraftDatabase;
import com.Utils.ProgressClass;
import com.dbschenker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductList extends AppCompatActivity {

    private ListView listView;
    private ProductAdapter adapter;
    /**
     * Backing list shared with the adapter; ParsingDraft appends to this same instance after the
     * adapter has been set on the list view.
     */
    List<ProductClass> draftClass =  new ArrayList<ProductClass>();
    ProgressClass p = new ProgressClass();
    String Type,IsNew,IsValid,IsWar;
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loadin_draft);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("Product");

        setSupportActionBar(toolbar);
        JSONArray draftValues = null;
        Spinner spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        spinnerBranchList.setVisibility(View.GONE);
        // Construct the data source
        DraftDatabase db=new DraftDatabase(getApplicationContext());

        // Any exception from the read is ignored here, and draftValues keeps its null start value.
        try{
            draftValues = db.getAllValuesProductList();
        }catch(Exception e){

        }
        // A missing extra gives null, which is then stored as is on each row built below.
        Type = getIntent().getStringExtra("Type");
        IsNew = getIntent().getStringExtra("New");
        IsValid = getIntent().getStringExtra("IsValid");
        IsWar = getIntent().getStringExtra("IsWar");
        ImageView home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.GONE);
        ParsingDraft( draftValues);
    }

    private void ParsingDraft(JSONArray draftValues) {
        // Lookup the list view in activity layout
        listView = (ListView) findViewById(R.id.listviewloadindraft);

        // Create adapter backed by the product list
        adapter = new ProductAdapter(ProductList.this,draftClass);

        // Attach the adapter to the list view to populate items
        listView.setAdapter(adapter);
        // On an empty array a toast is shown and the activity finishes, so the empty list is never
        // left on screen.
        if(draftValues.length()!= 0) {
            for (int i = 0; i < draftValues.length(); i++) {
                try {
                JSONObject oneObject = draftValues.getJSONObject(i);
                // Get the items from json object
                String Id = oneObject.getString("ID");
                String Product = oneObject.getString("Product");
                String Quantity = oneObject.getString("Totalquantity");
                String Req = oneObject.getString("Req");
                String Actual = oneObject.getString("Actual");
                String Damage = oneObject.getString("Damage");
                String DamageId = oneObject.getString("DamageId");
                // This local IsNew shadows the activity field read from the "New" extra, so setNew
                // and setIsNewProduct both receive the row's own IsNew value, not the extra.
                String IsNew = oneObject.getString("IsNew");
                String Commodity = oneObject.getString("Commodity");
                String PId = oneObject.getString("PId");

                ProductClass productItem =  new ProductClass();
                productItem.setId(Id);
                productItem.setType(Type);
                productItem.setNew(IsNew);
                productItem.setProduct(Product);
                productItem.setQuantity(Quantity);
                productItem.setReqTemp(Req);
                productItem.setActulTemp(Actual);
                productItem.setDamage(Damage);
                productItem.setDamageId(DamageId);
                productItem.setOption(IsValid);
                productItem.setIsNewProduct(IsNew);
                productItem.setCommodity(Commodity);
                productItem.setIsWareHouse(IsWar);
                productItem.setProductId(PId);
                draftClass.add(productItem);
                }catch (Exception e){
                    p = new ProgressClass();
                    p.ShowToast("Restart the app", ProductList.this);
                }
            }
        }else{
            p.ShowToast("No Products Added",ProductList.this);
            finish();
        }
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        android.view.MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.close_menu, menu);

        return true;
    }
    /**
     * action_close only closes the screen; any other item falls through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_close:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}

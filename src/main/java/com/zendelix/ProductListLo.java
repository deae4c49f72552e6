/*
 * Loads every stored load-out product from DraftDatabase, turns each record into a ProductClass
 * and shows them through ProductAdapterLo. The intent extras Type, New, IsValid and LoadOutTemp
 * are copied onto every item, so the adapter's tap handling depends on how this screen was opened.
 * With no products it shows a notice and closes.
 */
package com.zendelix;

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
import com.renvitor.ProductClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListLo extends AppCompatActivity {

	private ListView listView;
	private ProductAdapterLo adapter;
	List<ProductClass> draftClass = new ArrayList<ProductClass>();
	ProgressClass p = new ProgressClass();
	/**
	 * Values from the launching intent, read in onCreate and applied to each item in ParsingDraft.
	 */
	String Type,IsNew,IsValid,LoadOutTemp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadin_draft);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Product");
		setSupportActionBar(toolbar);
		Spinner  spinnerBranchList = (Spinner) findViewById(R.id.branchId);
		spinnerBranchList.setVisibility(View.GONE);
		DraftDatabase draftDatabase = new DraftDatabase( getApplicationContext());
		JSONArray productDataBase = null;

		try {
			// If the query throws, an empty array is used and ParsingDraft shows its no-products
			// notice.
			productDataBase = draftDatabase.getAllValuesProductListLo();
		}catch(Exception e){
			productDataBase = new JSONArray();
		}
		Type=getIntent().getStringExtra("Type");
		IsNew=getIntent().getStringExtra("New");
		IsValid=getIntent().getStringExtra("IsValid");
		LoadOutTemp=getIntent().getStringExtra("LoadOutTemp");
		ImageView	ImageHome = (ImageView)findViewById(R.id.home);
		ImageHome.setVisibility(View.GONE);
		ParsingDraft(productDataBase);

	}
	/**
	 * The adapter is attached before the loop and shares draftClass, so items appended here are
	 * shown when the list is first laid out.
	 */
	private void ParsingDraft(JSONArray productDataBase_) {

		listView = (ListView) findViewById(R.id.listviewloadindraft);
		adapter = new ProductAdapterLo(ProductListLo.this,draftClass);
		listView.setAdapter(adapter);

		String Product = null;
		if(productDataBase_.length()!=0){
		for (int i = 0; i < productDataBase_.length(); i++) {

			JSONObject oneObject;
			// A record missing any key throws before the add, so that record is skipped with a
			// toast while the others still load.
			try {
				oneObject = productDataBase_.getJSONObject(i);

				String Id=oneObject.getString("ID");
				Product=oneObject.getString("Product");
				String Quantity=oneObject.getString("Totalquantity");
				String Req=oneObject.getString("Req");
				String Actual=oneObject.getString("Actual");
				String Damage=oneObject.getString("Damage");
				String DamageId=oneObject.getString("DamageId");
				String Commodity=oneObject.getString("Commodity");

				ProductClass st = new ProductClass();

				st.setId(Id);
				st.setType(Type);
				st.setNew(IsNew);
				st.setOption(IsValid);
				st.setLoadOutTemp(LoadOutTemp);
				st.setProduct(Product);
				st.setQuantity(Quantity);
				st.setReqTemp(Req);
				st.setActulTemp(Actual);
				st.setDamage(Damage);
				st.setDamageId(DamageId);
				st.setCommodity(Commodity);

				draftClass.add(st);

			} catch (Exception e) {
				p = new ProgressClass();
				p.ShowToast("Data not available",this);
			}
		}
		}else{
			// An empty result shows a notice and finishes at once, returning to the previous
			// screen.
			p.ShowToast("No Products Added",this);
			finish();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/**
		 * Inflate the menu; this adds items to the action bar if it is present.
		 * */

		getMenuInflater().inflate(R.menu.close_menu, menu);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			// The close item only finishes this screen; other items go to the default handling.
			case R.id.action_close:
				finish();

				return true;

			default:

				return super.onOptionsItemSelected(item);
		}
	}
}

/*
 * Screen for changing a password by entering the old one, a new one and a confirmation. The
 * floating button runs the three validators in order and, only if all pass and a connection is
 * reported, starts LongOperation, which sends the old and new passwords with the device IMEI to
 * the changePassword web call off the main thread. The XML reply is then parsed: an SXPRes/Res of
 * true shows a success snackbar, otherwise the server's error info is toasted. Text watchers
 * re-run the matching validator on every edit, so error hints update as the user types.
 */
package com.lorlevik;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChangePassword extends AppCompatActivity{
    private FloatingActionButton fab;
    private EditText inputOldPassword,inputNewPassword,inputConformPassword;
    private TextInputLayout inputlayoutOld,inputlayoutNew,inputlayoutConfirm;
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Change Password");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Any failure while wiring up the views is swallowed, leaving the screen shown but
        // possibly without its listeners.
        try {
            getValues();
        }catch(Exception ex){}


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getValues() {
        coordinatorLayout = 	(CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        inputOldPassword=(EditText)findViewById(R.id.input_oldpassword);
        inputNewPassword=(EditText)findViewById(R.id.input_newpassword);
        inputConformPassword=(EditText)findViewById(R.id.input_confirmpassword);
        inputlayoutOld=(TextInputLayout)findViewById(R.id.input_layout_oldpassword);
        inputlayoutNew=(TextInputLayout)findViewById(R.id.input_layout_newpassword);
        inputlayoutConfirm=(TextInputLayout)findViewById(R.id.input_layout_confirmpassword);
        inputOldPassword.addTextChangedListener(new MyTextWatcher(inputOldPassword));
        inputNewPassword.addTextChangedListener(new MyTextWatcher(inputNewPassword));
        inputConformPassword.addTextChangedListener(new MyTextWatcher(inputConformPassword));
        coordinatorLayout = 	(CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
    }

    /**
     * Validators run in a fixed order and stop at the first failure, so only one field's error
     * takes focus; the network check comes last, so no request is made for an invalid form.
     */
    private void submitForm() {
        if (!validateoldPassword()) {
            return;
        }
        if (!validatenewPassword()) {
            return;
        }
        if (!validateConPassword()) {
            return;
        }
        ConnectionDetector connection=new ConnectionDetector(getApplicationContext());
        boolean Result=connection.isConnectingToInternet();
        if(Result){
            // The task ignores its parameter; the request body is built when LongOperation is
            // constructed here.
            new LongOperation().execute("");
        }
        else{
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void loadChangePasswordXml(String webResult) {
        Xmlparser objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(webResult);
            // Only the first SXPRes element is read, and its Res child is compared to "true"
            // ignoring case; any exception while parsing or reading lands in the catch below.
            Element ResElement = (Element) doc.getElementsByTagName("SXPRes").item(0);
            if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                try{
                Snackbar.make(coordinatorLayout, "Password Changed Successfully", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                }catch(Exception ex){}
            } else {
                // On a result other than true, the info text of the first error element is shown
                // as the message.
                Element e = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                Toast.makeText(this, objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    private class LongOperation extends AsyncTask<String, Void, String> {
        WebService w = new WebService();
        /**
         * Field initialisers run on the UI thread when the task is created, so the trimmed field
         * texts are captured at that moment and later edits do not change the request.
         */
        String passwordXml = DashboardServiceSchema.changePasswordSchema(inputOldPassword.getText().toString().trim(),
                inputNewPassword.getText().toString().trim(), Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... params) {
            // Starts empty so a failed call still hands a string, not null, to onPostExecute.
            String Response = "";
            try {
                Response = w.callDotNet(passwordXml, "changePassword");
            } catch (Exception e) {
                Log.e("ChangePassword", "changePassword call failed", e);
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread: closes the progress dialog opened in onPreExecute, passes the
            // reply to tokenParser with this activity, then interprets the result.
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, ChangePassword.this);
            loadChangePasswordXml(result);
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(ChangePassword.this, "Connecting");
        }
    }

    /**
     * Only checks that the trimmed new password is non-empty; on failure it sets the hint error
     * and focuses the field, and on success it clears and disables the error slot.
     */
    private boolean validatenewPassword() {
        boolean Result=false;
        if (inputNewPassword.getText().toString().trim().isEmpty()) {
            inputlayoutNew.setError("Enter Password");
            requestFocus(inputNewPassword);
        } else {
            inputlayoutNew.setErrorEnabled(false);
            Result=true;
        }

        return Result;
    }

    private boolean validateoldPassword() {
        boolean Result=false;
        if (inputOldPassword.getText().toString().trim().isEmpty()) {
            inputlayoutOld.setError("Enter Password");
            requestFocus(inputOldPassword);
        } else {
            inputlayoutOld.setErrorEnabled(false);
            Result=true;
        }

        return Result;
    }
    /**
     * The keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    private boolean validateConPassword() {
        boolean Result=false;
        // Compares trimmed texts, so "abc " and "abc" match; an empty confirmation passes when the
        // new password is also empty, but submitForm has already rejected that case.
        if (!inputConformPassword.getText().toString().trim().equals(inputNewPassword.getText().toString().trim())) {
            inputlayoutConfirm.setError("Conform Password Not Matching");
            requestFocus(inputConformPassword);
        } else {
            inputlayoutConfirm.setErrorEnabled(false);
            Result=true;
        }

        return Result;
    }

    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Dispatches on the watched view's id so one watcher class serves all three fields; ids
         * outside the three cases are ignored.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.input_oldpassword:
                    validateoldPassword();
                    break;
                case R.id.input_newpassword:
                    validatenewPassword();
                    break;
                case R.id.input_confirmpassword:
                    validateConPassword();
                    break;
            }
        }
    }
}

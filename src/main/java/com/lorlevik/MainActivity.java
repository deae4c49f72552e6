/*
 * Runs the login screen and the chain of web-service calls that follows a successful sign-in. A
 * tap on the floating button validates both fields, checks connectivity and starts LongOperation.
 * Each AsyncTask's onPostExecute passes the XML reply to a load...Xml method, which stores results
 * in static DxConstants fields and then starts the next task. The normal order is login, then
 * groups, then user type, then DashBoardActivity. When there is more than one group, GroupPopup
 * takes over instead. The chekAdmin and userSecurityDetails tasks form a second route to the
 * dashboard that branches on an administrator code.
 */
package com.lorlevik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * MainActivity
 * * <p>
 * This event serves as LoginPage
 * <p>
 *
 */
public class MainActivity extends AppCompatActivity {

    /**
     * *********Global Variable Declaration******************
     */
    CoordinatorLayout coordinatorLayout;

    private EditText inputUser;
    private EditText inputPassword;

    private TextInputLayout inputLayoutUser;
    private TextInputLayout inputLayoutPassword;

    /**
     * Filled only when the group reply has other than exactly one group; entry 0 is always a blank
     * GroupClass placed ahead of the real groups.
     */
    ArrayList<GroupClass> grpList;

    GroupClass objgrpclass;
    Xmlparser objXmlparser;

    ProgressClass p;

    /**
     * Backed by the private "loginPrefs" file; onCreate reads it to prefill the form, and
     * loadLoginPageXml writes or clears it after a successful login.
     */
    public SharedPreferences loginPreferences;
    public SharedPreferences.Editor loginPrefsEditor;
    /**
     * Copy of the "saveLogin" flag read in onCreate; it defaults to false when the key has never
     * been written.
     */
    Boolean saveLogin;
    CheckBox inputCheck;
    /**
     * Name of a second preferences file, whose "selected" and "selected_locale" keys are wiped
     * every time this screen is created.
     */
    String MYPRE = "XMl";

    /**
     * Initial Setup
     * ****************** setup Toolbar Actionbar
     * ********************** Initialize all basic component
     * **************************** to enable Login Attempts
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitleTextAppearance(this, R.style.MyActionBarTitleText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.home);

        String portfirst = "DB SCHENKER";
        String portnext = "<i>" + "perishables" + "</i>";
        TextView textview = (TextView) findViewById(R.id.textview);
        // Html.fromHtml renders the fixed prefix as plain text, with the suffix wrapped in <i> so
        // it appears in italics.
        textview.setText(Html.fromHtml(portfirst + portnext));
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        inputLayoutUser = (TextInputLayout) findViewById(R.id.input_layout_email);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password);

        // This instance shows the "Connecting" dialog in each task's onPreExecute; most tasks
        // close it through the static ProgressClass.progressClose.
        p = new ProgressClass();
        inputUser = (EditText) findViewById(R.id.input_email);
        inputPassword = (EditText) findViewById(R.id.input_password);
        inputCheck = (CheckBox) findViewById(R.id.checkbox);

        // Each field gets its own watcher, so the matching validate method reruns on every edit
        // and its error appears or clears while the user types.
        inputUser.addTextChangedListener(new MyTextWatcher(inputUser));
        inputPassword.addTextChangedListener(new MyTextWatcher(inputPassword));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // MODE_PRIVATE keeps the file to this app; the editor is created once here and reused
        // after login to commit the remember-me choice.
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        // The password is restored from the "password" key, but the login path below removes that
        // key, so this normally falls back to the empty default.
        if (saveLogin == true) {
            inputUser.setText(loginPreferences.getString("username", ""));
            inputPassword.setText(loginPreferences.getString("password", ""));
            inputCheck.setChecked(true);
        }

        // Deleting these keys on each launch means any selection stored under them before logging
        // in again is forgotten; each removal is committed synchronously.
        SharedPreferences settings = getSharedPreferences(MYPRE, 0);
        if (settings.contains("selected")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove("selected");
            editor.commit();
        }
        if (settings.contains("selected_locale")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove("selected_locale");
            editor.commit();
        }
        // getCurrentFocus can be null this early in onCreate, in which case no keyboard is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * **************** Check all Fields Status Validation check
     * ********************
     **/
    private void submitForm() {

        // Because of short-circuiting, validatePassword runs only when the user name passes, so at
        // most one field is flagged per tap.
        if (!validateEmail() || !validatePassword()) {
            return;
        } else {
            // The login task is started only when a connection is reported; otherwise a long
            // Snackbar is the only feedback and nothing is sent.
            ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
            boolean Result = connection.isConnectingToInternet();
            if (Result == true) {
                new LongOperation().execute("");
            } else {
                Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        }
    }

    /**
     * ********* Login Service Response XML
     * ******************************** Here All login Information will be
     * parsed by Checking loginXml["Res"] value to check Login Status
     */
    private void loadLoginPageXml(String webservceResult) {

        objXmlparser = new Xmlparser();
        try {
            // Any failure here, including a null element from a missing tag, is caught below and
            // shown as the generic server-error toast.
            Document doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist;

            rootlist = doc.getElementsByTagName("SXPRes");

            // A reply with no SXPRes element is ignored silently, with no toast and no navigation.
            if (rootlist.getLength() > 0) {

				/*
                 * ****** Parsing the Result Container of xml
				 * Response to get Status from "Res" - Success or Failure
				 */
                Element ResElement = (Element) rootlist.item(0);
                // The comparison ignores case, so "True" or "TRUE" in Res counts as success; any
                // other value falls through to the error branch.
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {


					/*
                     * ******** Parsing UserInfo to get UserInfo for
					 * Session Management
					 */

                    DxConstants.const_UserId_Value = inputUser.getText().toString();
                    // Assumes the reply has a UD element holding a Usr element; the id, first name
                    // and last name read from its attributes become static session values that
                    // later screens read, as Micor does with the first name.
                    Element UseRoot = (Element) doc.getElementsByTagName("UD").item(0);
                    Element UserElement = (Element) UseRoot.getElementsByTagName("Usr").item(0);
                    DxConstants.const_InfoId_Value = UserElement.getAttribute(DxConstants.const_InfoId_tag);
                    DxConstants.const_first_name = UserElement.getAttribute("FN");
                    DxConstants.const_second_name = UserElement.getAttribute("LN");


					/*
                     * ********** Remember the login user by using
					 * "loginPrefsEditor"
					 */

                    if (inputCheck.isChecked()) {
                        // With remember-me ticked, only the flag and the user name are persisted,
                        // and the password key is explicitly deleted.
                        loginPrefsEditor.putBoolean("saveLogin", true);
                        loginPrefsEditor.putString("username", inputUser.getText().toString());
                        loginPrefsEditor.remove("password");
                        loginPrefsEditor.commit();
                    } else {
                        // Unticking clears the whole "loginPrefs" file, so the next launch starts
                        // with an empty form.
                        loginPrefsEditor.clear();
                        loginPrefsEditor.commit();
                    }

					/*
                     * ****** Login Successfully For User Assigned Group
					 * details call getGroupList Service
					 */

                    ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                    // Connectivity is checked again before the group request, because the network
                    // may have dropped during the login call.
                    boolean Result = connection.isConnectingToInternet();
                    if (Result == true) {
                        new userIdOperation().execute("");
                    } else {
                        Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }

                } else {

					/*
                     * ******** Here Login Failure because either
					 * UserName or Password was Wrong using "EI" - ErrorInfo
					 * to get Information About the Failure
					 */

                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    // On failure, the text of the EI child of the first Err element becomes the
                    // toast message.
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();


                }
            }
        } catch (Exception e) {
            // All exceptions, parse errors and missing elements included, end in this single
            // message; the caught exception itself is discarded.
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();

        }
    }

    /*
     * ************* Validate Form and Display error message it shows the
			 * Red Cross Mark if the field is empty
			 */
    private boolean validateEmail() {
        // Trimming means a name made only of spaces counts as empty.
        String email = inputUser.getText().toString().trim();

        if (email.isEmpty()) {
            inputLayoutUser.setError("Enter Valid  UserName");
            requestFocus(inputUser);
            return false;
        } else {
            // Turning the error off, rather than setting it to null, also removes the space
            // reserved for the error text under the field.
            inputLayoutUser.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePassword() {
        String Password = inputPassword.getText().toString().trim();
        if (Password.isEmpty()) {
            inputLayoutPassword.setError("Enter Password");
            requestFocus(inputPassword);
            return false;
        } else {
            inputLayoutPassword.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // Forces the soft keyboard to show whenever the invalid field actually takes focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /*
     * ********* Group Service Response XML
     * ******************************** Here All Group Information is
     * Extracted and Displayed by passing Group ArrayVariable from
     * grpList["ID","Name"]
     */

    private void loadGrpResultXml(String webResult) {
        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(webResult);
            NodeList rootlist;

            rootlist = doc.getElementsByTagName("SXPRes");

            if (rootlist.getLength() > 0) {

				/*
                 * ****** Parsing the Result Container of xml
				 * Response to get Status from "Res" - Success or Failure
				 */
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {

					/*
                     * ******** Parsing UserInfo to get GroupInfo
					 * $$ Display GroupInformation
					 */

                    Element GroupRoot = (Element) doc.getElementsByTagName("Grps").item(0);
                    NodeList GrpList = GroupRoot.getElementsByTagName("Grp");
                    // Exactly one group is selected automatically: its id and name are stored, and
                    // the flow moves straight on to the user-type call.
                    if (GrpList.getLength() == 1) {
                        Element GroupElement = (Element) GrpList.item(0);
                        DxConstants.const_Group_Value = GroupElement.getAttribute(DxConstants.const_Id_tag);
                        DxConstants.const_Group_Name_Value = GroupElement.getAttribute(DxConstants.const_name_tag);
                        ConnectionDetector connection = new ConnectionDetector(MainActivity.this);
                        Boolean Result = connection.isConnectingToInternet();
                        if (Result == true) {
                            callUserTypeService();
                        } else {
                            Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // With zero groups, the popup receives only the blank entry; with three
                        // groups, grpList ends up holding four items, the blank one first.
                        grpList = new ArrayList<GroupClass>();
                        objgrpclass = new GroupClass("", "");
                        grpList.add(objgrpclass);

                        for (int j = 0; j < GrpList.getLength(); j++) {
                            Element GroupElement = (Element) GrpList.item(j);
                            objgrpclass = new GroupClass(GroupElement.getAttribute(DxConstants.const_Id_tag), GroupElement.getAttribute(DxConstants.const_name_tag));
                            grpList.add(objgrpclass);
                        }
                        // From here on, the next step is left to GroupPopup; this activity starts
                        // no further task on this path.
                        GroupPopup objgrpPopup = new GroupPopup();
                        objgrpPopup.getPopup(MainActivity.this, grpList);

                    }

                } else {
                // Group errors use the DxConstants tag names for the error element and its info
                // child, rather than the literal names used for the login reply.
                Element e = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                Toast.makeText(this, objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Kept separate so the one-group branch above can start the user-type request with a single
     * call.
     */
    private void callUserTypeService() {
        new userTypeOperation().execute("");
    }


    private void loadUsrTyeXml(String webResult) {
        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(webResult);
            NodeList rootlist;

            rootlist = doc.getElementsByTagName("SXPRes");

            if (rootlist.getLength() > 0) {

				/*
                 * ****** Parsing the Result Container of xml
				 * Response to get Status from "Res" - Success or Failure
				 */
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {

					/*
                     * ******** Parsing UserInfo to get usetType
					 * AdminType
					 */

                    Element UserRoot = (Element) doc.getElementsByTagName("UD").item(0);
                    // The RA and DA attributes of the UT element are copied as strings into the
                    // admin and directory-admin flags, which the dashboard reads.
                    Element UserElement = (Element) UserRoot.getElementsByTagName("UT").item(0);
                    DxConstants.const_Admin_Value = UserElement.getAttribute("RA");
                    DxConstants.const_DirAdmin_Value = UserElement.getAttribute("DA");

                    // finish removes the login screen from the back stack, so Back on the
                    // dashboard does not return here.
                    Intent intent = new Intent(this, DashBoardActivity.class);
                    startActivity(intent);
                    finish();


                } else {
                    Element e = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(getApplicationContext(), objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Starts the chekAdmin route; any exception thrown while starting it is swallowed.
     */
    private void callloadSecurityDetails() {
        try {
            new chekAdmin().execute("");

        } catch (Exception e) {
        }
    }


    private void loadSecurityTypeXml(String webResult) {
        // The raw reply string is stored unparsed for later screens before the dashboard opens.
        DxConstants.securityXml = webResult;
        try {
            Intent intent = new Intent(this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /*********************** Call Login Service****************
     * Service will be executed independently and triggered by onclick of login button
     * Check Internet Availability and execute
     ******************************************************/
    private class LongOperation extends AsyncTask<String, Void, String> {
        String loginXml = "";
        WebService w = new WebService();

        /**
         * These field initializers run when the task is constructed on the UI thread, so they
         * capture the field text at tap time. The user name is sent as typed, while the password
         * is trimmed.
         */
        String UserName = inputUser.getText().toString();
        String Password = inputPassword.getText().toString().trim();

        String imeino = Crypto.getIMEI(getApplicationContext());

        Exception error;

        /**
         * Field initializers run before this constructor body, so UserName, Password and imeino
         * are already set when the request XML is built.
         */
        private LongOperation() {
            loginXml = DashboardServiceSchema.loadLoginSchema(UserName, Password, imeino);
        }

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // Sent under the "checkUserAuthorization" operation; if the call throws, the
                // exception is kept in error and an empty reply is returned.
                Response = w.callDotNet(loginXml, "checkUserAuthorization");

            } catch (Exception e) {
                error = e;
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before the error check, so it disappears on both success and
            // failure.
            ProgressClass.progressClose();
            // A transport failure shows the exception message and stops the chain before any
            // parsing.
            if (error != null) {
                Toast.makeText(MainActivity.this, "Error while Connecting Server: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Xmlparser objparser = new Xmlparser();
            // tokenParser receives every reply before the load method does; the same two-step
            // handling is repeated in each task below.
            objparser.tokenParser(result, MainActivity.this);
            loadLoginPageXml(result);


        }

        @Override
        protected void onPreExecute() {
            p.progressShow(MainActivity.this, "Connecting");
        }
    }

    /**************************UserId Operation Service Call *********************************
     * Extracting UserId
     ***********************************************************************************/
    private class userIdOperation extends AsyncTask<String, Void, String> {
        String loginXml = "";
        WebService w = new WebService();

        /**
         * Unlike the login task, this one trims the user name before building the group request
         * XML.
         */
        String UserName = inputUser.getText().toString().trim();
        String DeviceId = Crypto.getIMEI(getApplicationContext());

        private userIdOperation() {
            loginXml = DashboardServiceSchema.loadGroupXml(UserName, DeviceId);
        }

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // Exceptions are swallowed, so a failed call reaches loadGrpResultXml as an empty
                // string and ends in its generic error toast.
                Response = w.callDotNet(loginXml, "loadGroups");

            } catch (Exception e) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, MainActivity.this);
            loadGrpResultXml(result);


        }

        @Override
        protected void onPreExecute() {
            p.progressShow(MainActivity.this, "Connecting");
        }
    }


    /**
     * ******* Text Watcher used to check the field is empty or not on
     * text change ********
     ***/
    private class MyTextWatcher implements TextWatcher {

        /**
         * Holds the field this watcher was attached to; its id chooses which validation runs.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Views whose id matches neither case are ignored.
            switch (view.getId()) {
                case R.id.input_email:
                    validateEmail();
                    break;
                case R.id.input_password:
                    validatePassword();
                    break;

            }
        }
    }

    /**************************************
     * get User Type Operation Service Call *********************************
     * Extracting addmin or User type
     ***********************************************************************************/

    private class userTypeOperation extends AsyncTask<String, Void, String> {
        String usertypeXml = "";
        WebService w = new WebService();

        String imeino = Crypto.getIMEI(getApplicationContext());

        private userTypeOperation() {
            // The user-type request is built from the device identifier alone; the user is not
            // named in it.
            usertypeXml = DashboardServiceSchema.loadUserTypexml(imeino);
        }

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // Sent under "checkUserType"; on failure an empty reply reaches loadUsrTyeXml and
                // ends in its catch branch.
                Response = w.callDotNet(usertypeXml, "checkUserType");

            } catch (Exception e) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, MainActivity.this);
            loadUsrTyeXml(result);


        }

        @Override
        protected void onPreExecute() {
            p.progressShow(MainActivity.this, "Connecting");
        }
    }

    /********************************************
     * Admin Or user Group Security Operation ********************************
     * Extracting Security Details About User
     ***********************************************************************************/
    private class userSecurityDetails extends AsyncTask<String, Void, String> {
        String userSecurityXml = "";
        /**
         * Unlike the earlier tasks, this one calls callDBSChenker on a DbSchenkerService rather
         * than WebService.
         */
        DbSchenkerService w = new DbSchenkerService();

        String imeino = Crypto.getIMEI(getApplicationContext());

        private userSecurityDetails() {
            userSecurityXml = DashboardServiceSchema.loadUserSecurityXml(imeino);
        }

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // The reply is the security data that loadSecurityTypeXml stores as-is.
                Response = w.callDBSChenker(userSecurityXml, "loadSecurityDetails");

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closed through the instance held in p, while the other tasks call the static
            // progressClose.
            p.progressClose();
            loadSecurityTypeXml(result);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(MainActivity.this, "Connecting");
        }
    }

    /********************************************
     * Admin Or user Group Security Operation ********************************
     * check admin or user Type
     ***********************************************************************************/
    private class chekAdmin extends AsyncTask<String, Void, String> {
        String userSecurityXml = "";
        DbSchenkerService w = new DbSchenkerService();

        String imeino = Crypto.getIMEI(getApplicationContext());

        private chekAdmin() {
            // Reuses the user-type request body, but sends it under the "checkAdministrator"
            // operation.
            userSecurityXml = DashboardServiceSchema.loadUserTypexml(imeino);
        }

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                Response = w.callDBSChenker(userSecurityXml, "checkAdministrator");

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            p.progressClose();
            // The reply is a plain code, not XML. For "2", the user is marked as admin,
            // securityXml is set to "RootAdmin", and the dashboard opens directly without fetching
            // security details.
            if (result.equals("2")) {
                DxConstants.const_Admin_Value = "True";
                DxConstants.securityXml = "RootAdmin";
                try {
                    Intent intent = new Intent(MainActivity.this, DashBoardActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
                }
            } else if (result.equals("1")) {
                // Code "1" sets only the directory-admin flag before fetching security details;
                // any other reply fetches them without setting a flag.
                DxConstants.const_DirAdmin_Value = "True";
                new userSecurityDetails().execute("");
            } else {
                new userSecurityDetails().execute("");
            }


        }

        @Override
        protected void onPreExecute() {
            p.progressShow(MainActivity.this, "Connecting");
        }
    }
}

/*
 * Shows a dialog with a spinner of groups. Confirming a selection past the first position stores
 * its id and name in DxConstants and, when a connection is reported, asks the server for the
 * user's type. A true reply sets the admin flags from the UT element's RA and DA attributes, then
 * opens DashBoardActivity and finishes the calling activity. A second chain, chekAdmin followed by
 * userSecurityDetails, sets the admin level from a numeric reply and stores a security string
 * before opening the same dashboard. getPopup must run first, because it sets the activity and
 * spinner that every other method reads.
 */
package com.lorlevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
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

public class GroupPopup {
	public PopupWindow popup;
	Spinner grpSpin;
	Activity activity;
	ArrayList<GroupClass> grpList;
	ProgressClass p = new ProgressClass();
	Xmlparser objXmlparser;

	private void generateGroupXml() {
		// Requires more than one entry and a position above 0, so the entry at position 0 is never
		// submitted; for example, a list holding one group does nothing.
		if (grpSpin.getAdapter().getCount() > 1) {
			GroupClass objgrpclass = (GroupClass) grpSpin.getSelectedItem();
			if (objgrpclass != null) {
				if (grpSpin.getSelectedItemPosition() > 0) {
					DxConstants.const_Group_Value = objgrpclass.getGrpId();
					DxConstants.const_Group_Name_Value = objgrpclass.getGrpName();
					ConnectionDetector connection = new ConnectionDetector(activity);
					boolean Result = connection.isConnectingToInternet();
					if (Result) {
						callUserTypeService();
					} else {
						Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private class userTypeOperation extends AsyncTask<String, Void, String> {
		WebService w = new WebService();
		/**
		 * Built on the UI thread when the task is created, using the IMEI read through the stored
		 * activity.
		 */
		String usertypeXml = DashboardServiceSchema.loadUserTypexml(Crypto.getIMEI(activity));

		@Override
		protected String doInBackground(String... params) {
			// An exception leaves the reply empty, and that empty string is still passed on to
			// onPostExecute.
			String Response = "";
			try {
				Response = w.callDotNet(usertypeXml, "checkUserType");
			} catch (Exception ex) {
			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, activity);
			loadUsrTyeXml(result);
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(activity, "Connecting");
		}
	}

	private void callUserTypeService() {
		new userTypeOperation().execute(new String[] { "" });
	}

	private void loadUsrTyeXml(String webResult) {
		objXmlparser = new Xmlparser();
		try {
			Document doc = objXmlparser.getDomElement(webResult);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			// With no SXPRes element nothing happens: no message is shown and there is no
			// navigation.
			if (rootlist.getLength() > 0) {
				Element ResElement = (Element) rootlist.item(0);
				String Res = objXmlparser.getValue(ResElement, "Res");
				if (Res.equalsIgnoreCase("true")) {
					Element UserElement = (Element) doc.getElementsByTagName("UD").item(0);
					// Only the first UD element and its first UT child are read; the RA and DA
					// attribute strings are stored exactly as returned.
					Element usertypeElement = (Element) UserElement.getElementsByTagName("UT").item(0);
					DxConstants.const_Admin_Value = usertypeElement.getAttribute("RA");
					DxConstants.const_DirAdmin_Value = usertypeElement.getAttribute("DA");
					Intent intent = new Intent(activity, DashBoardActivity.class);
					activity.startActivity(intent);
					activity.finish();

				}
				else {
					Element usertypeElement = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
					Toast.makeText(activity, objXmlparser.getValue(usertypeElement, DxConstants.const_Error_Info),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(activity, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores the activity and list in fields before building any views, because the spinner
	 * adapter and the later callbacks read them.
	 */
	public void getPopup(Activity _activity, ArrayList<GroupClass> _grplist) {
		activity = _activity;
		grpList = _grplist;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_activity);
		LayoutInflater inflater = _activity.getLayoutInflater();
		int layout = R.layout.activity_popup;
		View dialogView = inflater.inflate(layout, null);
		dialogBuilder.setView(dialogView);

		grpSpin = (Spinner) dialogView.findViewById(R.id.spingrp);
		GroupSpinnerAdapter spinadapter = new GroupSpinnerAdapter(activity, grpList, activity);
		grpSpin.setAdapter(spinadapter);

		dialogBuilder.setTitle("GroupName");
		dialogBuilder.setMessage("Select GroupName");

		dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				GroupClass objgrpclass = (GroupClass) grpSpin.getSelectedItem();
				// A selected group with an empty name just closes the dialog; any other name goes
				// to generateGroupXml, which still skips position 0.
				if (!objgrpclass.getGrpName().equals("")) {
					generateGroupXml();
				} else {
					dialog.dismiss();
				}
			}
		});
		// The Cancel handler is empty; AlertDialog buttons dismiss the dialog by default.
		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		AlertDialog b = dialogBuilder.create();
		b.show();
	}


	/**
	 * Sends the same user-type request body as userTypeOperation, but to checkAdministrator on a
	 * different service client.
	 */
	private class chekAdmin extends AsyncTask<String, Void, String> {
		DbSchenkerService w = new DbSchenkerService();
		String userSecurityXml = DashboardServiceSchema.loadUserTypexml(Crypto.getIMEI(activity));

		@Override
		protected String doInBackground(String... params) {
			String Response = "";
			try {
				Response = w.callDBSChenker(userSecurityXml, "checkAdministrator");
			} catch (Exception ex) {
				Toast.makeText(activity, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			// The reply is matched as a string: "2" sets const_Admin_Value and goes straight to
			// the dashboard; "1" sets const_DirAdmin_Value and, like any other reply, continues to
			// userSecurityDetails.
			if (result.equals("2")) {
				DxConstants.const_Admin_Value = "True";
				DxConstants.securityXml = "RootAdmin";
				try {
					Intent intent = new Intent(activity, DashBoardActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} catch (Exception ex) {
					Toast.makeText(activity, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
				}
			}
			else if (result.equals("1")) {
				DxConstants.const_DirAdmin_Value = "True";
				new userSecurityDetails().execute(new String[] { "" });
			}
			else {
				new userSecurityDetails().execute(new String[] { "" });
			}
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(activity, "Connecting");
		}
	}

	/**
	 * Starts the chekAdmin chain; an exception while starting it is swallowed.
	 */
	private void callloadSecurityDetails() {
		try {
			new chekAdmin().execute(new String[] { "" });
		} catch (Exception ex) {
		}
	}

	private class userSecurityDetails extends AsyncTask<String, Void, String> {
		DbSchenkerService w = new DbSchenkerService();
		String userSecurityXml = DashboardServiceSchema.loadUserSecurityXml(Crypto.getIMEI(activity));

		@Override
		protected String doInBackground(String... params) {
			String Response = "";
			try {
				Response = w.callDBSChenker(userSecurityXml, "loadSecurityDetails");
			} catch (Exception ex) {
				Toast.makeText(activity, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			loadSecurityTypeXml(result);
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(activity, "Connecting");
		}
	}

	private void loadSecurityTypeXml(String webResult) {
		try {
			// The raw reply, even when empty, is stored as the security string before the
			// dashboard opens.
			DxConstants.securityXml=webResult;
			Intent intent = new Intent(activity, DashBoardActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} catch (Exception e) {
			Toast.makeText(activity, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
		}
	}
}

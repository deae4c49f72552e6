/*
 * Shows and closes one progress spinner held in a static field, plus small helpers for toasts and
 * checkbox state. progressClose must follow progressShow, because the field is null until the
 * first show. It only cancels the most recently shown dialog.
 */
package com.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.Toast;

public class ProgressClass
{
	static ProgressDialog progressDialog;
	public static void progressShow(Activity _activity,String text)
	{
		progressDialog = new ProgressDialog(_activity);
	        progressDialog.setCancelable(true);
	        progressDialog.setMessage(text);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		
	}
    public static void progressClose()
    {
    	progressDialog.cancel();
    }
    
    public void ShowToast(String Text, Activity activity)
    {
    	Toast.makeText(activity, Text, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Returns the text "true" or "false" rather than a boolean.
     */
    public String check(CheckBox c)
    {
    	String result;
    	if(c.isChecked())
    		result="true";
    	else
    		result="false";
    	return result;
    }
}

/*
 * Reads the saved username from the private loginPrefs preferences and returns an empty string if
 * none is stored; each call also reassigns the shared static preferences and editor fields.
 */
package com.lorlevik;

import android.content.Context;
import android.content.SharedPreferences;

public class GetUserName {
    public static SharedPreferences loginPreferences;
    public static SharedPreferences.Editor loginPrefsEditor;
    public static String getUserName(Context context){
        loginPreferences = context.getSharedPreferences("loginPrefs",
                Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        return loginPreferences.getString("username", "");
    }

}

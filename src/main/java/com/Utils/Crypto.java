// Gives the device id that every request carries (IMEI when allowed, else ANDROID_ID, else a constant).
package com.Utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Crypto
{
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// no permission or no telephony: fall back below
		}
		try {
			if (id == null || id.length() == 0)
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			// no resolver: fall back below
		}
		return id == null || id.length() == 0 ? "000000000000000" : id;
	}
}

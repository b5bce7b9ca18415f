/*
 * Builds a small JSON string naming the device for the older register and login requests.
 */
package com.pelmeto.liao.tools;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the older register and login requests send about the device.
 */
public class DevicesUtil {
	/** The device as JSON text: {"device_id": the Android id ("" when there is none)}. */
	public static String getDeviceInfo(Context context) {
		JSONObject json = new JSONObject();
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// A null id becomes an empty string, so the key is always present. If put throws, the
			// catch only logs it and the method still returns the JSON built so far.
			json.put("device_id", androidId == null ? "" : androidId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}

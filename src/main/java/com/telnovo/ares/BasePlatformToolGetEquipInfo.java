/*
 * Builds a JSON object of the device model, brand, OS release and API level, plus ares's emulator
 * check and the network status that NetworkConnectivityListener keeps current.
 */
package com.telnovo.ares;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the device's info as a JSON string.
 */
public class BasePlatformToolGetEquipInfo implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		ares act = ares.getSharedAres();
		JSONObject info = new JSONObject();
		info.put("model", Build.MODEL);
		info.put("brand", Build.BRAND);
		info.put("systemVersion", Build.VERSION.RELEASE);
		info.put("sdkInt", Build.VERSION.SDK_INT);
		info.put("isEmulator", act.isEmulator());
		// This is whatever value was last written to networkStatus, taken as it stands.
		info.put("network", act.networkStatus);
		return info.toString();
	}
}

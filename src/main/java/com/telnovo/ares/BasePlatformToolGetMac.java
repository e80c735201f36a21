/*
 * Reads the MAC address from the Wi-Fi manager's current connection info, reaching the manager
 * through the application context.
 */
package com.telnovo.ares;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the device's MAC address, or "" when there is no Wi-Fi connection info.
 */
public class BasePlatformToolGetMac implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		WifiManager wm = (WifiManager) ares.getSharedAres().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		// A missing connection info gives "" instead of null.
		return info == null ? "" : info.getMacAddress();
	}
}

/*
 * Hands the request's "url" to the system as an ACTION_VIEW intent started from the game activity;
 * a missing "url" throws JSONException before anything starts.
 */
package com.telnovo.ares;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"url": URL}: opens the URL in the browser.
 */
public class BasePlatformToolOpenURL implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getString("url")));
		ares.getSharedAres().startActivity(it);
		return "";
	}
}

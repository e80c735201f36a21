/*
 * Stores the URL that ares opens before quitting; a later call replaces it, and "" turns it off.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"url": URL}: opened in the browser when the game quits; "" opens nothing.
 */
public class BasePlatformToolSetOpenURLBeforeQuit implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		ares.getSharedAres().openUrlbeforeQuit = params.getString("url");
		return "";
	}
}

/*
 * Ends the game through ares.directQuit, the same path as confirming the quit dialog, and returns
 * "".
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quits as the quit dialog's positive button does.
 */
public class BasePlatformToolQuitGame implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		ares.getSharedAres().directQuit();
		return "";
	}
}

/*
 * Calls ares.switchToBackground, which the tests show starts the home screen while the game keeps
 * running.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the game to the background, as the back key does in "hide" mode.
 */
public class BasePlatformToolSwitchToBackground implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		ares.getSharedAres().switchToBackground();
		return "";
	}
}

/*
 * Stores the back-key mode string on ares as given; values other than "quit" or "hide" are stored
 * without a check.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"value": "quit" | "hide"}: what the back key does when no Lua callback is set.
 */
public class BasePlatformToolSetBackButtonAction implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		ares.getSharedAres().backButtonAction = params.getString("value");
		return "";
	}
}

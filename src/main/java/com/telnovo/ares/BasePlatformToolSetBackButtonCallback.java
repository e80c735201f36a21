/*
 * Stores the name of a Lua global function on ares for the back key to run; the name is not
 * checked here.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"value": LUA_GLOBAL_FUNCTION}: the back key runs it; "" clears it.
 */
public class BasePlatformToolSetBackButtonCallback implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		ares.getSharedAres().luaCallbackOnClickBackButton = params.getString("value");
		return "";
	}
}

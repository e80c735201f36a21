/*
 * Registers a Lua callback for a lifecycle hook. It wraps the callback name in a new action object
 * and stores it in one of ares's three hook fields, replacing any earlier hook there.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"listener": "quit" | "closeWebView" | "jumpWebView", "callback": LUA_GLOBAL_FUNCTION}: the
 * named Lua function runs when that hook fires, with the hook's params as a JSON string when it
 * has any.
 */
public class BasePlatformToolAddActionListener implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		// Read first, so a missing "callback" throws JSONException before any hook is replaced.
		final String callback = params.getString("callback");
		BasePlatformToolActionListener hook = new BasePlatformToolActionListener() {
			@Override
			public String run(JSONObject hookParams) throws JSONException {
				// Null hook params run the function with no arguments; otherwise the params go
				// over as their JSON text, e.g. {"url":"..."}.
				if (hookParams == null) {
					ares.nativeExecuteGlobalFunction(callback);
				} else {
					ares.nativeExecuteGlobalFunctionWithString(callback, hookParams.toString());
				}
				return "";
			}
		};
		String listener = params.getString("listener");
		// An unknown listener name stores nothing and still returns "".
		if ("quit".equals(listener)) {
			ares.getSharedAres().quitListener = hook;
		} else if ("closeWebView".equals(listener)) {
			ares.getSharedAres().closeWebViewListener = hook;
		} else if ("jumpWebView".equals(listener)) {
			ares.getSharedAres().jumpWebViewListener = hook;
		}
		return "";
	}
}

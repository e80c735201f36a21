/*
 * Passes the request's integer "style" to ares.showProgress; a missing or non-numeric style throws
 * JSONException.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"style": 1 | 2 | other}: see ares.showProgress.
 */
public class BasePlatformToolShowLoading implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		ares.getSharedAres().showProgress(params.getInt("style"));
		return "";
	}
}

/*
 * Answers with the absolute path of the shared external storage directory; the request's params
 * are ignored.
 */
package com.telnovo.ares;

import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the external storage path.
 */
public class BasePlatformToolGetExternalStoragePath implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}

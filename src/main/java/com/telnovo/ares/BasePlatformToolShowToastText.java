/*
 * Shows the request's text as a short toast, posting the toast to the UI thread so the action can
 * be called from any thread.
 */
package com.telnovo.ares;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"text": TEXT}: shows it as a toast.
 */
public class BasePlatformToolShowToastText implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		// Read before posting, so a missing "text" throws to the caller rather than on the UI
		// thread.
		final String text = params.getString("text");
		ares.getSharedAres().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ares.getSharedAres(), text, Toast.LENGTH_SHORT).show();
			}
		});
		return "";
	}
}

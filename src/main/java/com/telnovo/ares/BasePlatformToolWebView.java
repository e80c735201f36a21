/*
 * Lays a full-screen WebView with a close button over the game activity, building the views on the
 * UI thread. Page changes and closing are reported through the hooks that
 * BasePlatformToolAddActionListener stores on ares. Each hook is read when its event happens, so a
 * hook set after the view opens still fires. runHook skips absent hooks and only prints their JSON
 * errors.
 */
package com.telnovo.ares;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"url": URL}: shows the page in a WebView over the game with a close button. Closing runs
 * closeWebViewListener; moving to another page runs jumpWebViewListener with {"url": NEW_URL}.
 */
public class BasePlatformToolWebView implements BasePlatformToolActionListener {
	@Override
	public String run(JSONObject params) throws JSONException {
		// Read on the calling thread, so a missing "url" throws JSONException to the caller before
		// any view is built.
		final String url = params.getString("url");
		final ares act = ares.getSharedAres();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final FrameLayout layer = new FrameLayout(act);
				final WebView webView = new WebView(act);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
						try {
							runHook(act.jumpWebViewListener, new JSONObject().put("url", newUrl));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Returning false lets the WebView load the new page itself after the hook
						// has run.
						return false;
					}
				});
				webView.loadUrl(url);
				layer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				Button close = new Button(act);
				// The id is looked up by name from resources, so the button can be found as
				// "webview_close".
				close.setId(act.rs.getIdentifier("webview_close", "id", act.packageName));
				close.setText("关闭");
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ViewGroup) layer.getParent()).removeView(layer);
						// Destroyed after the layer is removed; the close hook then runs with null
						// params, which calls the Lua function with no arguments.
						webView.destroy();
						runHook(act.closeWebViewListener, null);
					}
				});
				layer.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
				act.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
		return "";
	}

	/**
	 * A null hook does nothing, and JSON errors from a hook are printed rather than thrown, so
	 * they never escape a UI callback.
	 */
	private static void runHook(BasePlatformToolActionListener hook, JSONObject hookParams) {
		if (hook != null) {
			try {
				hook.run(hookParams);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Builds the shared Bifrost in Application.onCreate; that constructor throws IllegalStateException
 * if bifrost.json is missing or malformed.
 */
package com.telnovo.ares;

import android.app.Application;

import com.telnovo.bifrost.Bifrost;

/**
 * Creates the channel layer before any activity, so ares and BasePlatformTool find it ready.
 */
public class TelnovoApplication extends Application {
	public static Bifrost bf;

	@Override
	public void onCreate() {
		super.onCreate();
		bf = new Bifrost(this);
	}
}

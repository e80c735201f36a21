/*
 * Registers a broadcast receiver for connectivity changes and rewrites ares.networkStatus from the
 * active network, once at start and again on each broadcast. stopListening does nothing without a
 * prior start, or when called twice, because it clears mContext.
 */
package com.telnovo.ares;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps ares.networkStatus at "wifi", "mobile" or "none" while listening.
 */
public class NetworkConnectivityListener {
	/**
	 * Set only while registered; it marks whether there is a receiver to unregister.
	 */
	private Context mContext;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update(context);
		}
	};

	public void startListening(Context context) {
		mContext = context;
		context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Called once directly, so the status is current without waiting for the first broadcast.
		update(context);
	}

	public void stopListening() {
		if (mContext != null) {
			mContext.unregisterReceiver(mReceiver);
			mContext = null;
		}
	}

	private void update(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		String status = "none";
		if (info != null && info.isConnected()) {
			// Any connected network type other than Wi-Fi counts as "mobile".
			status = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		}
		ares.getSharedAres().networkStatus = status;
	}
}

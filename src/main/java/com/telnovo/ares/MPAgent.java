/*
 * flush writes one debug log line and holds no state, so repeated calls are harmless.
 */
package com.telnovo.ares;

import android.util.Log;

/**
 * The game's analytics agent. ares flushes it whenever the app leaves the foreground or quits;
 * nothing queues events in it yet, so a flush has nothing to write out.
 */
public class MPAgent {
	public static void flush() {
		Log.d("MPAgent", "flush");
	}
}

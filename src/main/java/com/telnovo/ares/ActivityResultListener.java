/*
 * A callback for activity results, run by ares after the bifrost components have each received
 * theirs.
 */
package com.telnovo.ares;

import android.content.Intent;

/**
 * Optional hook that ares.onActivityResult calls after the bifrost components.
 */
public interface ActivityResultListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}

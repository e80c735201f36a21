/*
 * Writes bifrost's debug messages to logcat under the tag "bifrost".
 */
package com.telnovo.bifrost.utils;

import android.util.Log;

public class BifrostLog {
    public static void d(String msg) {
        Log.d("bifrost", msg);
    }
}

/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell;

import android.util.Log;

/**
 * The SDK's log. Its lines also go to standard output, where the host's console shows them.
 */
public class YSDKLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        System.out.println("I/" + tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        System.out.println("D/" + tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        System.out.println("E/" + tag + ": " + msg);
    }
}

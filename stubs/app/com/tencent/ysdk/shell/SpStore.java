/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.SdkFramework;

import java.util.Map;

/**
 * The SDK's persistent store for Boolean and Long values.
 */
public class SpStore {
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    public static Object get(String key, Object defaultValue) {
        Map<String, ?> all = prefs().getAll();
        return all.containsKey(key) ? all.get(key) : defaultValue;
    }

    private static SharedPreferences prefs() {
        return SdkFramework.getInstance().getContext().getSharedPreferences("ysdk_shell", Context.MODE_PRIVATE);
    }
}

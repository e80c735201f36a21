/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.SdkFramework;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read from assets/ysdkconf.ini (KEY=VALUE lines).
 */
public class ConfigUtils {
    private static Properties settings;

    public static String getString(String key, String defaultValue) {
        return load().getProperty(key, defaultValue).trim();
    }

    public static int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private static synchronized Properties load() {
        if (settings == null) {
            Properties p = new Properties();
            try {
                InputStream in = SdkFramework.getInstance().getContext().getAssets().open("ysdkconf.ini");
                p.load(in);
                in.close();
            } catch (IOException e) {
                YSDKLog.e("YSDK.ConfigUtils", "no ysdkconf.ini: " + e);
            }
            settings = p;
        }
        return settings;
    }
}

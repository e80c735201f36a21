/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.ysdk.shell.ConfigUtils;

/**
 * The SDK's context (the application), its app id from the settings, and whether the app is a
 * debug build.
 */
public class SdkFramework {
    private static final SdkFramework instance = new SdkFramework();
    private Context context;

    public static SdkFramework getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return ConfigUtils.getString("QQ_APP_ID", "");
    }

    public boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

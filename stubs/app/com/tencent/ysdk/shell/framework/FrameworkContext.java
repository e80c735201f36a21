/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;

/**
 * The activity the SDK last saw resumed, and the SDK's context.
 */
public class FrameworkContext {
    private static final FrameworkContext instance = new FrameworkContext();
    private Activity topActivity;

    public static FrameworkContext getInstance() {
        return instance;
    }

    public void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public Context getContext() {
        return SdkFramework.getInstance().getContext();
    }

    public boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

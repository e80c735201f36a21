/*
 * Registers a lifecycle-callback object with the activity's application and removes it again.
 * register and release must be paired, since the application keeps the callback until release.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.app.Application;

/**
 * Watches one activity's lifecycle through its application while registered.
 */
public class ActivityHelper {
    private final Application application;
    private final Application.ActivityLifecycleCallbacks callback;

    public ActivityHelper(Activity activity, Application.ActivityLifecycleCallbacks callback) {
        // The application is held instead of the activity, so register and release use the same
        // application.
        this.application = activity.getApplication();
        this.callback = callback;
    }

    public void register() {
        application.registerActivityLifecycleCallbacks(callback);
    }

    public void release() {
        application.unregisterActivityLifecycleCallbacks(callback);
    }
}

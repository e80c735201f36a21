/*
 * Only onActivityStopped does anything: when the watched activity itself stops, it asks
 * SelfUpdateManager to record a state snapshot, and stops of other activities are ignored.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * When the player leaves the game's activity (for the store app or the installer), records the
 * download states that the next resume compares against.
 */
public class ActivityHelperCallback implements Application.ActivityLifecycleCallbacks {
    private final SelfUpdateManager manager;
    private final Activity activity;

    public ActivityHelperCallback(SelfUpdateManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onActivityStopped(Activity a) {
        // This is an identity check, so another instance of the same activity class does not
        // trigger a snapshot.
        if (a == activity) {
            manager.recordStateSnapshot();
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}

/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.shell.framework.SdkFramework;

/**
 * The app's resource ids by name.
 */
public class ResourceUtil {
    public static int getLayoutId(String name) {
        return id(name, "layout");
    }

    public static int getViewId(String name) {
        return id(name, "id");
    }

    public static int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public static int getColorId(String name) {
        return id(name, "color");
    }

    private static int id(String name, String type) {
        Context c = SdkFramework.getInstance().getContext();
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }
}

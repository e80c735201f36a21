/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell.framework;

/**
 * The shell's feature switch; on here.
 */
public class Features {
    public static boolean isEnabled() {
        return true;
    }
}

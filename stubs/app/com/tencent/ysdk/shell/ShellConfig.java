/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell;

/**
 * The shell's remote switches. No switch server here: self-update is allowed.
 */
public class ShellConfig {
    private static final ShellConfig instance = new ShellConfig();

    public static ShellConfig getInstance() {
        return instance;
    }

    public boolean isSelfUpdateAllowed() {
        return true;
    }
}

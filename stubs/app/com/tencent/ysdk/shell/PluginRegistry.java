/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugins the SDK has loaded.
 */
public class PluginRegistry {
    private static final List<String> plugins = new ArrayList<String>();

    public static synchronized void register(String name) {
        if (!plugins.contains(name)) {
            plugins.add(name);
        }
    }

    public static synchronized List<String> getPlugins() {
        return new ArrayList<String>(plugins);
    }
}

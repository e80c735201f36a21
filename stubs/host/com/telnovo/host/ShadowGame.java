/*
 * Stand-in for the game's native library "game" (the cocos2d-x engine and the Lua game), which
 * is not rebuilt: each native call of ares is printed as one line, the function's name and its
 * string, and kept so that a test can read what the game received.
 */
package com.telnovo.host;

import com.telnovo.ares.ares;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ares.class)
public class ShadowGame extends ShadowActivity {
    public static final List<String> received = new ArrayList<>();

    @Implementation
    protected static void nativeExecuteFunctionByHandler(int handler) {
        receive("handler:" + handler);
    }

    @Implementation
    protected static void nativeExecuteFunctionByHandlerWithString(int handler, String str) {
        receive("handler:" + handler + " " + str);
    }

    @Implementation
    protected static void nativeExecuteGlobalFunction(String funName) {
        receive(funName);
    }

    @Implementation
    protected static void nativeExecuteGlobalFunctionWithString(String funName, String str) {
        receive(funName + " " + str);
    }

    @Implementation
    protected static void nativePurgeCacheData() {
        receive("PurgeCacheData");
    }

    private static void receive(String line) {
        received.add(line);
        System.out.println(line);
    }
}

/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell;

import java.util.Map;

/**
 * The SDK's event reporter. The report server is not rebuilt: events go to the log.
 */
public class YsdkReporter {
    public static void report(String eventName, int ret, String msg, Map<String, String> params, long time,
                              boolean realTime, ReportPolicy policy, String extra) {
        YSDKLog.i("YSDK.Report", eventName + " " + params);
    }
}

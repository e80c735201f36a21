/*
 * Builds analytics parameters for the self-update flow and sends them as named events through
 * YsdkReporter. Each public report method starts from buildCommonParams, which reads
 * SelfUpdateManager and SdkFramework state at the moment of the call. It then adds the report
 * element and any button title or close type, and hands the map to sendEvent. Nothing is kept
 * between calls.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import com.tencent.ysdk.shell.ReportPolicy;
import com.tencent.ysdk.shell.YSDKLog;
import com.tencent.ysdk.shell.YsdkReporter;
import com.tencent.ysdk.shell.framework.SdkFramework;

import java.util.HashMap;
import java.util.Map;

public class UpdateReporter {
    public static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("position", "-1");
        params.put("small_position", "-1");
        params.put("appid", SdkFramework.getInstance().getAppId());
        // One of two fixed scene codes, chosen by whether the app-store path is in use.
        params.put("scene", SelfUpdateManager.isUseYYB() ? "10765" : "10766");
        // 更新资源
        // update_yyb 更新应用宝
        // update_game 更新游戏
        params.put("loadResult", SelfUpdateManager.getInstance().hasInstalledYyb() || !SelfUpdateManager.isUseYYB() ? "update_game" : "update_yyb");
        if (SelfUpdateManager.getInstance().isMustUpdate()) {
            params.put("type", "must_update");
        } else {
            params.put("type", "hint_update");
        }
        return params;
    }
    public static void reportButtonClick(String title) {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildCommonParams());
        params.put("report_element", "button");
        params.put("uni_button_title", title);
        sendEvent("YSDK_Pop_Button_Updatet_Click", params);
    }

    /**
     * Stamps the event with the current wall-clock time in milliseconds. The map is logged only
     * when the framework reports debug mode.
     */
    private static void sendEvent(String eventName, Map<String, String> params) {
        YsdkReporter.report(eventName,
                0,
                "",
                params,
                System.currentTimeMillis(),
                true,
                ReportPolicy.Default,
                "");
        if (SdkFramework.getInstance().isDebug()) YSDKLog.d("YSDK.SelfUpdateReport", "eventName:" + eventName + ", params:" + params);
    }

    public static void reportInstallBegin() {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildCommonParams());
        params.put("report_element", "app");
        sendEvent("YSDK_App_BeginInstall", params);
    }
    public static void reportButtonExposure(String title) {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildCommonParams());
        params.put("report_element", "button");
        params.put("uni_button_title", title);
        sendEvent("YSDK_Pop_Button_Updatet_Exposure", params);
    }

    public static void reportPageIn() {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildCommonParams());
        params.put("report_element", "page_pop");
        sendEvent("YSDK_H5_Pop_PageIn", params);
    }

    /**
     * closeType is passed through unchanged; the dialog sends "1" both from its cancel button and
     * from a system cancel.
     */
    public static void reportPageOut(String closeType) {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildCommonParams());
        params.put("report_element", "page_pop");
        params.put("closeType", closeType);
        sendEvent("YSDK_H5_Pop_PageOut", params);
    }

    public static void reportDownloadStart() {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildCommonParams());
        params.put("report_element", "app");
        sendEvent("YSDK_App_StartDownload", params);
    }

    public static void reportDownloadSuccess() {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildCommonParams());
        params.put("report_element", "app");
        sendEvent("YSDK_App_SuccDownload", params);
    }

    public static void reportInstallSuccess() {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildCommonParams());
        params.put("report_element", "app");
        sendEvent("YSDK_App_SuccInstall", params);
    }
}

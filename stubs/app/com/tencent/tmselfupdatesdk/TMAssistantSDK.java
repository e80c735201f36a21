/*
 * Stand-in for the app store's self-update SDK (not served by any registry). The store's
 * answers (the update, whether the store app is installed, how a download ends) are set by the
 * host's console or a test; downloads report their states and progress on the main thread.
 */
package com.tencent.tmselfupdatesdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public class TMAssistantSDK {
    public static final int YYB_INSTALLED = 0;
    public static final int YYB_NOT_INSTALLED = 1;
    public static final int DOWNLOAD_SUCCEED = 100;
    public static final int DOWNLOADING = 101;
    public static final int DOWNLOAD_FAILED = 102;
    public static final int PATCHING = 103;
    public static final int PATCH_FAILED = 104;
    public static final int YYB_DOWNLOADING = 2;
    public static final int YYB_DOWNLOAD_SUCCEED = 4;
    public static final int YYB_DOWNLOAD_FAILED = 5;
    /** Time between two download reports. */
    public static final long STEP_MILLIS = 500;
    private static final String YYB_URL = "https://a.app.qq.com/yyb.apk";
    private static final long YYB_SIZE = 12L * 1024 * 1024;

    private static TMAssistantSDK instance;
    private static TMSelfUpdateUpdateInfo updateAnswer;
    private static int yybInstallState = YYB_NOT_INSTALLED;
    private static boolean downloadFails;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITMSelfUpdateListener listener;
    private YYBDownloadListener yybListener;
    private TMSelfUpdateUpdateInfo checked;

    public static synchronized TMAssistantSDK get() {
        if (instance == null) {
            instance = new TMAssistantSDK();
        }
        return instance;
    }

    /** The store's answer to the next checks; null means no update. */
    public static void setUpdateAnswer(TMSelfUpdateUpdateInfo info) {
        updateAnswer = info;
    }

    public static void setYYBInstallState(int state) {
        yybInstallState = state;
    }

    /** Whether the next downloads fail (a patch update then fails at patching). */
    public static void setDownloadFails(boolean fails) {
        downloadFails = fails;
    }

    public void initSelfUpdate(Context context, String channelId, ITMSelfUpdateListener listener,
                               YYBDownloadListener yybListener, Bundle extra) {
        this.listener = listener;
        this.yybListener = yybListener;
    }

    public void checkSelfUpdate() {
        checked = updateAnswer != null ? updateAnswer : new TMSelfUpdateUpdateInfo(0, 0, 0, 0, "", "", 0);
        if (listener != null) {
            listener.onUpdateInfoReceived(checked);
        }
    }

    public int checkYYBInstallState() {
        return yybInstallState;
    }

    /**
     * Downloads the checked update (through the store app when useYyb), reporting its states and
     * progress, then patches it when it is a patch.
     */
    public void startSelfUpdate(boolean useYyb) {
        // useYyb is ignored in this stub, which reports the same download either way. This is
        // unlike the store SDK, which hands the update to the installed store app when it is true.
        if (checked == null || checked.getUpdateMethod() == 0) {
            return;
        }
        final boolean patch = checked.getUpdateMethod() == 2;
        final long total = patch ? checked.getPatchSize() : checked.getNewApkSize();
        final boolean fails = downloadFails;
        step(0, new Runnable() {
            public void run() {
                if (listener != null) listener.onDownloadAppStateChanged(DOWNLOADING, 0, "");
            }
        });
        for (int i = 1; i <= 4; i++) {
            final long received = total * i / 4;
            final boolean last = i == 4;
            step(i, new Runnable() {
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (last && fails && !patch) {
                        listener.onDownloadAppStateChanged(DOWNLOAD_FAILED, 1, "network error");
                        return;
                    }
                    listener.onDownloadAppProgressChanged(received, total);
                    if (!last) {
                        return;
                    }
                    if (patch) {
                        listener.onDownloadAppStateChanged(PATCHING, 0, "");
                    }
                    if (patch && fails) {
                        listener.onDownloadAppStateChanged(PATCH_FAILED, 2, "patch failed");
                    } else {
                        listener.onDownloadAppStateChanged(DOWNLOAD_SUCCEED, 0, "");
                    }
                }
            });
        }
    }

    /** Downloads the store app, reporting its states and progress. */
    public void startPreDownloadYYB(boolean showNotification) {
        final boolean fails = downloadFails;
        for (int i = 0; i <= 4; i++) {
            final long received = YYB_SIZE * i / 4;
            final boolean last = i == 4;
            step(i, new Runnable() {
                public void run() {
                    if (yybListener == null) {
                        return;
                    }
                    if (last && fails) {
                        yybListener.onDownloadYYBStateChanged(YYB_URL, YYB_DOWNLOAD_FAILED, 1, "network error");
                        return;
                    }
                    if (received == 0) {
                        yybListener.onDownloadYYBStateChanged(YYB_URL, YYB_DOWNLOADING, 0, "");
                    }
                    yybListener.onDownloadYYBProgressChanged(YYB_URL, received, YYB_SIZE);
                    if (last) {
                        yybListener.onDownloadYYBStateChanged(YYB_URL, YYB_DOWNLOAD_SUCCEED, 0, "");
                        yybListener.onCheckDownloadYYBState(YYB_URL, YYB_DOWNLOAD_SUCCEED, YYB_SIZE, YYB_SIZE);
                    }
                }
            });
        }
    }

    public void destroy() {
        listener = null;
        yybListener = null;
    }

    private void step(int index, Runnable report) {
        handler.postDelayed(report, index * STEP_MILLIS);
    }
}

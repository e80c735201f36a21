/*
 * Runs an in-app self-update flow on top of the external TMAssistantSDK. checkUpdate initialises
 * the SDK with two listeners and asks it to check; the update-info listener turns the reply into
 * an UpdateInfo and, when an update is needed, shows a progress dialog on the top activity. Dialog
 * buttons come back through the DialogListener: update either goes through YYB (already installed,
 * or pre-downloaded first) or lets the SDK download the apk itself, while exit and cancel tear the
 * SDK down. Both download listeners write shared state fields, which onResume compares with
 * snapshots to restart an update once a download has finished. SpStore keeps the last check time
 * and a per-version downloaded flag, and config keys decide whether updating is on, whether it is
 * mandatory, and which path it takes.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMAssistantSDK;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;
import com.tencent.ysdk.shell.SpStore;
import com.tencent.ysdk.shell.ShellConfig;
import com.tencent.ysdk.shell.ConfigUtils;
import com.tencent.ysdk.shell.YSDKLog;
import com.tencent.ysdk.shell.ThreadPool;
import com.tencent.ysdk.shell.PluginRegistry;
import com.tencent.ysdk.shell.framework.Features;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.Locale;

public class SelfUpdateManager {

    /**
     * Lazily created singleton, set only by getInstance.
     */
    private static SelfUpdateManager instance;
    /**
     * Latest update reply, converted by handleUpdateInfo and null until one arrives;
     * onDownloadAppStateChanged later overwrites its state.
     */
    private UpdateInfo updateInfo;

    private UpdateCallback uiCallback;

    /**
     * True from a successful initSdk until a successful destroyYybSdk; onResume schedules a check
     * only while this is false.
     */
    private boolean sdkInitialized = false;
    /**
     * Dialog currently in use; onExit clears it, and the progress callbacks skip their update
     * while it is null.
     */
    private UpdateProgressDialog dialog;

    /**
     * YYB download state, written by yybDownloadListener.
     */
    private UpdateState yybState = UpdateState.unknow;
    /**
     * lastYybState and lastApkState are snapshots taken by recordStateSnapshot and by the delayed
     * task in refreshDownloadState. A move from downloading in a snapshot to downloadSuccess in
     * the current state is what triggers an automatic restart.
     */
    private UpdateState lastYybState = UpdateState.unknow;
    private UpdateState lastApkState = UpdateState.unknow;

    /**
     * isMustUpdate ORs this with the KEY_IS_MUST_UPDATE config flag.
     */
    private boolean mustUpdate = false;

    /**
     * Set by showNetworkError and not cleared in this class; once it is set, isUseYYB returns
     * true, so every later update goes through YYB.
     */
    private boolean networkError = false;
    /**
     * Blocks a second interval-based check in the same process after one has started; a mandatory
     * update bypasses it.
     */
    private boolean checkedInSession = false;

    /**
     * Rebuilt on each checkUpdate that passes its gates, registered when a new dialog is shown,
     * and released by the exit and cancel callbacks.
     */
    private ActivityHelper activityHelper;

    /**
     * Receives the apk check result and the state of the direct apk download from the SDK.
     */
    private ITMSelfUpdateListener selfUpdateListener = new ITMSelfUpdateListener() {

        @Override
        public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
            YSDKLog.i(TAG,
                    "onDownloadAppProgressChanged receiveDataLen:"
                            + receiveDataLen + ", totalDataLen:" + totalDataLen);
            // Percent of the download so far, e.g. 5242880 of 10485760 bytes gives 50.0. The
            // division is done in double, so a total of 0 gives NaN or Infinity instead of
            // throwing. A closed dialog has nothing to show it on.
            if (dialog != null) {
                dialog.setProgress((float) (receiveDataLen * 100.0 / totalDataLen));
            }
        }

        @Override
        public void onDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
            YSDKLog.i(TAG, "onDownloadAppStateChanged state="
                    + state + ",errorCode=" + errorCode + ",errorMsg=" + errorMsg);
            UpdateState updateState = UpdateState.unknow;
            // Codes not listed below leave the state as unknow, and that value is still written
            // into updateInfo.
            switch (state) {
                case 100:
                    // 下载安装包成功
                    updateState = UpdateState.downloadSuccess;
                    UpdateReporter.reportDownloadSuccess();
                    saveDownloadFlag(true);
                    // With Features enabled, install begin and install success are reported the
                    // moment the download succeeds.
                    if (Features.isEnabled()) {
                        UpdateReporter.reportInstallBegin();
                        UpdateReporter.reportInstallSuccess();
                    }
                    break;
                case 101:
                    // 下载安装包状态变化
                    updateState = UpdateState.downloading;
                    UpdateReporter.reportDownloadStart();
                    break;
                case 102:
                    // 下载安装包失败
                    updateState = UpdateState.downloadFailed;
                    showNetworkError();
                    break;
                case 103:
                    // 正在合成补丁
                    updateState = UpdateState.composing;
                    break;
                case 104:
                    // 合成补丁失败
                    updateState = UpdateState.composeFailed;
                    showNetworkError();
                    break;
                default:
            }
            if (updateInfo != null) {
                updateInfo.setState(updateState);
            }
        }

        @Override
        public void onUpdateInfoReceived(final TMSelfUpdateUpdateInfo info) {
            YSDKLog.i(TAG, "onUpdateInfoReceived:" + info.toString());
            handleUpdateInfo(info);
            UpdateState state = updateInfo.getState();
            if (uiCallback != null) {
                uiCallback.onStateChanged(updateInfo);
            }
            // Only needUpdate opens the dialog. It is posted to ThreadPool rather than built
            // inside the listener call.
            if (state == UpdateState.needUpdate) {
                ThreadPool.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showNormalUpdateDialog(info.getNewApkSize());
                    }
                });
            }
        }

    };

    /**
     * Tracks YYB's own download; state changes go to yybState, and progress goes to the dialog
     * only when Features is enabled.
     */
    private YYBDownloadListener yybDownloadListener = new YYBDownloadListener() {

        @Override
        public void onCheckDownloadYYBState(String url, final int state, long receiveDataLen,
                                            long totalDataLen) {
            YSDKLog.i(TAG, "onCheckDownloadYYBState s:" + url + ", i:"
                    + state + ", l:" + receiveDataLen + ", l1:" + totalDataLen);
            ThreadPool.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (Features.isEnabled() && dialog != null) {
                        // State 4 is handled as finished: the bar is set to full and the cancel
                        // button text changes to a preparing-install label.
                        if (state == 4) {
                            dialog.setProgress(100f);
                            dialog.setCancelButtonText("准备安装中");
                        }
                    }
                }
            });
        }

        @Override
        public void onDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen) {
            YSDKLog.i(TAG, "onDownloadYYBProgressChanged s:" + url + ", l:"
                    + receiveDataLen + ", l1:" + totalDataLen);
            // Computed once because it feeds both yybState and the dialog. For example, 10 of 10
            // bytes gives exactly 100.0 and sets downloadSuccess, while anything short of the
            // total sets downloading.
            final float progress = (float) (receiveDataLen * 100.0 / totalDataLen);
            // 进度为百分比
            if (progress == 100.0) {
                yybState = UpdateState.downloadSuccess;
            } else {
                yybState = UpdateState.downloading;
            }
            ThreadPool.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (Features.isEnabled() && dialog != null) {
                        dialog.setProgress(progress);
                    }
                }
            });
        }

        @Override
        public void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg) {
            YSDKLog.i(TAG, "onDownloadYYBStateChanged url:" + url
                    + ", state:" + state + ", errorCode:" + errorCode + "errorMsg:" + errorMsg);
            // Only codes 4, 11 and 12 are mapped; any other code leaves yybState unchanged.
            if (state == 4) {
                // 下载成功
                yybState = UpdateState.downloadSuccess;
            } else if (state == 11) {
                yybState = UpdateState.beginInstall;
            } else if (state == 12) {
                yybState = UpdateState.installSuccess;
            }
        }

    };

    private static final String KEY_IS_MUST_UPDATE = "YSDK_SELFUPDATE_IS_MUST";
    /**
     * Mode 0 turns self-update off, and mode 1 (also the default when unset) forces the YYB path.
     */
    private static final String KEY_UPDATE_MODE = "YSDK_SELFUPDATE_MODE";
    private static final String KEY_UPDATE_USE_AX = "YSDK_SELFUPDATE_ANDROIDX";

    /**
     * Days between interval-based checks, default 2.
     */
    static final String KEY_CHECK_UPDATE_INTERVAL = "YSDK_SELFUPDATE_CHECK_INTERVAL";

    /**
     * Dialog button handlers; the dialog gets this through its callback field.
     */
    private DialogListener callback = new DialogListener() {
        @Override
        public void onExit() {
            if (uiCallback != null) {
                uiCallback.onDismiss();
            }
            // destroyYybSdk does nothing while either download is running, so exiting mid-download
            // keeps the SDK alive.
            destroyYybSdk();
            activityHelper.release();
            // 强制更新下，点击取消 退出游戏
            if (isMustUpdate()) {
                YSDKLog.e(TAG, "cancel update");
                System.exit(1);
            }
            dialog = null;
        }

        @Override
        public void onUpdate() {
            startUpdate();
            if (uiCallback != null) {
                uiCallback.onStatusChanged(UpdateStatus.updating);
            }
        }

        // Unlike onExit, this leaves dialog and uiCallback alone and never exits the process.
        @Override
        public void onCancel() {
            destroyYybSdk();
            activityHelper.release();
        }
    };

    /**
     * Converts bytes to MiB and switches to GiB above 1024 MiB. For example, 52428800 bytes shows
     * as 50.0M and 2147483648 bytes as 2.00G. Needs a non-null updateInfo on the singleton.
     */
    private String formatSizeText() {
        UpdateInfo info = SelfUpdateManager.getInstance().updateInfo;
        float size = info.getNewApkSize() / (1024.0f * 1024.0f);
        if (size > 1024) {
            size = size / 1024.0f;
            return String.format(Locale.getDefault(), "%.2fG", size);
        } else {
            return String.format(Locale.getDefault(), "%.1fM", size);
        }

    }

    /**
     * A dialog that is already showing is reset and reused. The last check time is saved and
     * activityHelper registered only when a new dialog is created. The detail text reads size |
     * version name.code, plus a Wi-Fi hint when the apk is downloaded directly rather than through
     * YYB.
     */
    private void showNormalUpdateDialog(long size) {
        Activity a = FrameworkContext.getInstance().getTopActivity();
        // instanceof also rejects a null top activity, in which case nothing is shown.
        if (a instanceof Activity) {
            if (dialog != null && dialog.isShowing()) {
                dialog.resetState();
            } else {
                dialog = new UpdateProgressDialog(a);
                dialog.callback = callback;
                dialog.show();
                saveLastCheckTime();
                activityHelper.register();
            }
            String text = formatSizeText() + " | 版本"
                    + updateInfo.getVersionName() + "."
                    + updateInfo.getVersionCode();
            if (!isUseYYB()) {
                text += " | 建议切换Wi-Fi环境";
            }
            dialog.setDetailText(text);
            YSDKLog.i(TAG, "showNormalUpdateDialog titleDetail:"
                    + text + ", download status:"
                    + updateInfo.getState() + ", isMustUpdate:" + isMustUpdate());
        }
    }


    private void initActivityHelper(Activity activity) {
        activityHelper = new ActivityHelper(activity, new ActivityHelperCallback(this, activity));
    }

    public SelfUpdateManager() {
    }

    /**
     * Update method 0 maps to noUpdate, 1 or 2 to needUpdate, and anything else to unknow. A null
     * info leaves the previous updateInfo in place.
     */
    private void handleUpdateInfo(TMSelfUpdateUpdateInfo info) {
        UpdateState state = UpdateState.unknow;
        if (info != null) {
            YSDKLog.i(TAG, "onUpdateInfoReceived=" + info.toString());
            if (info.getStatus() == 1) {
                state = UpdateState.unknow;
            }
            switch (info.getUpdateMethod()) {
                case 0:
                    state = UpdateState.noUpdate;
                    // 不需要升级
                    break;
                case 1:
                case 2:
                    state = UpdateState.needUpdate;
                    break;
            }

            YSDKLog.i(TAG, "updateState:" + state);
            updateInfo = new UpdateInfo(state, info.getNewApkSize(),
                    info.getPatchSize(), info.getUpdateDownloadUrl(),
                    info.versionname, info.versioncode);
        }
    }

    /**
     * Exceptions from the SDK are logged and swallowed, so a failed start leaves the dialog as it
     * was.
     */
    private void startSelfUpdate(boolean useYyb) {
        try {
            TMAssistantSDK.get().startSelfUpdate(useYyb);
        } catch (Exception e) {
            YSDKLog.e(TAG, "startUpdate Exception:" + e);
        }
    }

    /**
     * The key is versionName followed directly by versionCode, e.g. "1.2.3" and 45 give "1.2.345".
     * Nothing is stored without updateInfo.
     */
    private void saveDownloadFlag(boolean done) {
        String key = buildVersionKey();
        if (key != null) {
            SpStore.put(key, done);
        }
    }

    public static boolean isSelfUpdateEnabled() {
        // Both conditions must hold; an unset mode defaults to 1, which counts as enabled.
        return ShellConfig.getInstance().isSelfUpdateAllowed()
                && ConfigUtils.getInt(KEY_UPDATE_MODE, 1) != 0;
    }

    private boolean loadDownloadFlag() {
        String key = buildVersionKey();
        if (key == null) {
            return false;
        } else {
            Object o = SpStore.get(key, false);
            // A missing or non-Boolean stored value reads as not downloaded.
            return o instanceof Boolean ? (Boolean) o : false;
        }
    }

    private static final String TAG = "YSDK.SelfUpdateManager";

    private String buildVersionKey() {
        // The ternary binds looser than +, so the whole concatenation is skipped when updateInfo
        // is null.
        return updateInfo == null ? null : updateInfo.getVersionName()
                + updateInfo.getVersionCode();
    }

    /**
     * Creation is synchronized so concurrent first calls share one instance.
     */
    public static SelfUpdateManager getInstance() {
        synchronized (SelfUpdateManager.class) {
            if (instance == null) {
                instance = new SelfUpdateManager();
            }
        }
        return instance;
    }

    /**
     * After a download goes from downloading to downloadSuccess, the update restarts 1500 ms
     * later. The task refreshes both snapshots first, so the same transition cannot fire twice.
     * Needs a non-null updateInfo.
     */
    private void refreshDownloadState() {
        if ((yybState == UpdateState.downloadSuccess && lastYybState == UpdateState.downloading)
                || (updateInfo.getState() == UpdateState.downloadSuccess && lastApkState == UpdateState.downloading)) {
            // 延时后记录状态并重新发起更新
            ThreadPool.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastYybState = yybState;
                    lastApkState = updateInfo.getState();
                    startUpdate();
                }
            }, 1500);
        }
    }

    public static boolean isUseYYB() {
        // YYB is used on an earlier network error, a missing FileProvider, or mode 1. A direct
        // download therefore needs a mode other than 0 and 1, a ready provider, and no error.
        return getInstance().networkError
                || !isFileProviderReady()
                || ConfigUtils.getInt(KEY_UPDATE_MODE, 1) == 1;
    }

    private void startUpdate() {
        YSDKLog.i(TAG, "startUpdate isUseYYB:" + isUseYYB());
        if (isUseYYB()) {
            updateByYYB();
        } else {
            // 不使用yyb时，由自更新的sdk下载apk
            YSDKLog.i(TAG, "startSelfUpdate apk status" + updateInfo.getState());
            // Set by an earlier successful download of the same version, so a reinstall is still
            // reported.
            if (loadDownloadFlag()) {
                // 如果之前已经下载好过了，也打一下点
                UpdateReporter.reportInstallBegin();
                UpdateReporter.reportInstallSuccess();
            }
            startSelfUpdate(false);
        }
    }

    private void updateByYYB() {
        try {
            // Code 0 lets the SDK update through YYB, 1 or 2 pre-downloads YYB first, and any
            // other code does nothing.
            int state = TMAssistantSDK.get().checkYYBInstallState();
            YSDKLog.i(TAG, "updateByYYB yyb state:" + state);
            if (state == 0) {
                // 已安装yyb
                startSelfUpdate(true);
            } else if (state == 2 || state == 1) {
                startPreDownloadYyb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the app's declared content providers for the androidx FileProvider class. The result
     * also needs KEY_UPDATE_USE_AX, which defaults to true, and an unknown package counts as not
     * ready.
     */
    public static boolean isFileProviderReady() {
        Context c = FrameworkContext.getInstance().getContext();
        String pkgName = c.getPackageName();
        boolean gotIt = false;
        try {
            PackageInfo pkg = c.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_PROVIDERS);
            if (pkg.providers != null) {
                for (ProviderInfo p : pkg.providers) {
                    if ("androidx.core.content.FileProvider".equals(p.name)) {
                        gotIt = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            gotIt = false;
        }
        return gotIt && ConfigUtils.getBoolean(KEY_UPDATE_USE_AX, true);
    }

    private int getCheckInterval() {
        return ConfigUtils.getInt(KEY_CHECK_UPDATE_INTERVAL, 2);
    }

    /**
     * Proceeds only when self-update is enabled, at least one plugin is registered, and
     * shouldCheckUpdate agrees. The helper and SDK are set up before checkSelfUpdate, and
     * uiCallback is stored before it, because the result comes later through onUpdateInfoReceived.
     */
    public void checkUpdate(Activity activity, UpdateCallback callback) {
        YSDKLog.i(TAG, "checkUpdate activity:" + activity + ", updateCheckInterval:"
                + getCheckInterval() + ", canSelfUpdate:" + isSelfUpdateEnabled());

        if (isSelfUpdateEnabled()
                && !PluginRegistry.getPlugins().isEmpty()) {
            if (shouldCheckUpdate()) {
                initActivityHelper(activity);
                initSdk();
                checkedInSession = true;
                uiCallback = callback;
                try {
                    TMAssistantSDK.get().checkSelfUpdate();
                } catch (Exception e) {
                    YSDKLog.e(TAG, "initSDK exception:" + e);
                }
            }
        }
    }

    public void onResume(final Activity activity) {
        YSDKLog.i(TAG, "onResume:" + activity);
        // A null or finishing activity is only logged.
        if (activity == null || activity.isFinishing()) {
            YSDKLog.i(TAG, "onResume act is null or finishing");
        } else {
            if (dialog != null && dialog.isShowing()) {
                // 不在下载中时刷新状态
                if (updateInfo.getState() != UpdateState.downloading
                        && yybState != UpdateState.downloading) {
                    dialog.resetState();
                    refreshDownloadState();
                }
            }
            // The delayed check passes a null callback, which replaces any uiCallback stored
            // earlier.
            if (FrameworkContext.getInstance().isActivityValid(activity) && !sdkInitialized) {
                // 延时2s检查一下更新
                ThreadPool.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkUpdate(activity, null);
                    }
                }, 2000);
            }
        }

    }

    /**
     * With the default 2 days the gap must be at least 172800000 ms. A stored time of 0 always
     * passes, and a mandatory update skips both the session flag and the interval.
     */
    boolean shouldCheckUpdate() {
        return isMustUpdate() || (!checkedInSession && (System.currentTimeMillis()
                - getLastCheckTime()) >= getCheckInterval() * 24L * 60 * 60 * 1000);
    }

    public void destroyYybSdk() {
        // sdkInitialized is cleared only when destroy does not throw, so a failed destroy can be
        // retried.
        if (sdkInitialized
                && updateInfo.getState() != UpdateState.downloading
                && yybState != UpdateState.downloading) {
            try {
                TMAssistantSDK.get().destroy();
                sdkInitialized = false;
            } catch (Exception e) {
                YSDKLog.e(TAG, "initSDK exception:" + e);
            }
        }
    }

    /**
     * Called before leaving for an install or download so refreshDownloadState can spot a finished
     * download on return. It reports a button click with code "2".
     */
    public void recordStateSnapshot() {
        lastYybState = yybState;
        if (updateInfo != null) {
            lastApkState = updateInfo.getState();
        }
        UpdateReporter.reportButtonClick("2");
    }


    long getLastCheckTime() {
        Object o = SpStore.get("check_self_update_last_time_key", 0L);
        // Written by saveLastCheckTime; a missing or non-Long value reads as 0, so the interval
        // counts as expired.
        return o instanceof Long ? (Long) o : 0;
    }

    public boolean hasInstalledYyb() {
        try {
            // Uses the same installed code 0 as updateByYYB, and any SDK exception counts as not
            // installed.
            return TMAssistantSDK.get().checkYYBInstallState() == 0;
        } catch (Exception e) {
            YSDKLog.e(TAG, "hasInstallYyb:" + e);
        }
        return false;
    }

    /**
     * Must run before checkSelfUpdate. sdkInitialized becomes true only when initSelfUpdate does
     * not throw.
     */
    public void initSdk() {
        Bundle bundle = new Bundle();
        bundle.putString("scene", "FOO");
        try {
            TMAssistantSDK.get().initSelfUpdate(FrameworkContext.getInstance().getContext(), "YOUR_CHANNEL_ID",
                    selfUpdateListener, yybDownloadListener, bundle);
            sdkInitialized = true;
        } catch (Exception e) {
            YSDKLog.e(TAG, "initSDK exception:" + e);
        }
    }

    void openAppStorePage() {
        // Reads the context from dialog, so a dialog must exist when this is called.
        Context c = dialog.getContext();
        if (c != null) {
            Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname="
                    + c.getPackageName()
                    + "&g_f=YOUR_CHANNEL_ID&via=ANDROIDPT.OTHERS.YSDK_ZIGENGXIN");
            c.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public boolean isMustUpdate() {
        // The config flag takes priority over the field.
        if (ConfigUtils.getBoolean(KEY_IS_MUST_UPDATE, false)) {
            return true;
        }
        return mustUpdate;
    }

    /**
     * Besides the toast, it sets networkError so later updates take the YYB path, and puts a
     * showing dialog back into its after-error state.
     */
    public void showNetworkError() {
        Toast.makeText(FrameworkContext.getInstance().getTopActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        networkError = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.resetStateAfterError();
        }

    }

    void startPreDownloadYyb() {
        // Without a ready FileProvider, the app store page opens instead of pre-downloading YYB.
        if (isFileProviderReady()) {
            try {
                TMAssistantSDK.get().startPreDownloadYYB(true);
            } catch (Exception e) {
                YSDKLog.e(TAG, "startPreDownloadYYB:" + e);
            }
        } else {
            // FileProvider 未就绪时打开应用商店页面
            openAppStorePage();
        }
    }

    /**
     * Called when a new update dialog is created, which starts a new check interval.
     */
    public void saveLastCheckTime() {
        SpStore.put("check_self_update_last_time_key", System.currentTimeMillis());
    }
}

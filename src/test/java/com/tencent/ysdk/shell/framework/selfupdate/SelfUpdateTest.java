/*
 * Exercises the self-update flow. An update answer is set on TMAssistantSDK, the manager checks it
 * after the game resumes, and it opens a progress dialog whose buttons start, decline or redirect
 * the update. TMAssistantSDK reports each download in five steps 500 ms apart, from 0 to 2 s, so a
 * 3 s wait always sees a download through to its end. State is checked by reading the manager's
 * private fields through reflection and by reading report events from the log. The manager is a
 * singleton that remembers checking in this session and stores the last check time. A second
 * dialog within one test therefore needs recheck, which resets both.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnovo.ares.GameTestBase;
import com.tencent.tmselfupdatesdk.TMAssistantSDK;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;
import com.tencent.ysdk.shell.SpStore;

import java.time.Duration;
import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SelfUpdateTest extends GameTestBase {

    /** The store answers a needed update; the check runs 2 s after the game's resume. */
    private UpdateProgressDialog offer(int method, long size) {
        // The patch size is a quarter of the full size, and the version is name 1.1 with code 2.
        // After the 2 s wait the showing dialog must be an UpdateProgressDialog, or the cast
        // throws. The result is null if nothing shows.
        TMAssistantSDK.setUpdateAnswer(new TMSelfUpdateUpdateInfo(0, method, size, size / 4, "", "1.1", 2));
        host.waitFor(Duration.ofSeconds(2));
        return (UpdateProgressDialog) host.showingDialog();
    }

    private String text(UpdateProgressDialog dialog, String name) {
        // Views are looked up by resource name in the game's package. A renamed id therefore fails
        // here at run time, not at compile time.
        return ((TextView) dialog.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()))).getText().toString();
    }

    private FlikerProgressBar bar(UpdateProgressDialog dialog) {
        return dialog.findViewById(game.getResources().getIdentifier("selfupdate_progress_bar", "id", game.getPackageName()));
    }

    /** A new check, as at the next start of the game, with the store's new answer. */
    private UpdateProgressDialog recheck(int method, long size) {
        // Clearing the singleton drops the session's checked flag and the dialog, and zeroing the
        // stored time lifts the interval, so checkUpdate runs at once. settle then lets the answer
        // arrive and the dialog show.
        ReflectionHelpers.setStaticField(SelfUpdateManager.class, "instance", null);
        SpStore.put("check_self_update_last_time_key", 0L);
        TMAssistantSDK.setUpdateAnswer(new TMSelfUpdateUpdateInfo(0, method, size, size / 4, "", "1.1", 2));
        SelfUpdateManager.getInstance().checkUpdate(game, null);
        host.settle();
        return (UpdateProgressDialog) host.showingDialog();
    }

    private void declareProvider(String className) {
        // Replaces all of the package's providers with a single one of the given class, whose
        // authority is the package name plus .fileprovider.
        PackageInfo pkg = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName());
        ProviderInfo provider = new ProviderInfo();
        provider.name = className;
        provider.packageName = game.getPackageName();
        provider.authority = game.getPackageName() + ".fileprovider";
        provider.applicationInfo = pkg.applicationInfo;
        pkg.providers = new ProviderInfo[] {provider};
    }

    private List<String> reports() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK.Report")) {
            // Every message under this tag must contain a space. The event name is the text before
            // the first one, and a message without a space makes substring throw.
            events.add(item.msg.substring(0, item.msg.indexOf(' ')));
        }
        return events;
    }

    @Test
    public void neededUpdateOpensDialogWithSizeAndVersion() {
        UpdateProgressDialog dialog = offer(1, 50L * 1024 * 1024);
        // 50 MiB shows as 50.0M, and the version as name 1.1 joined with code 2.
        assertEquals("50.0M | 版本1.1.2", text(dialog, "selfupdate_detail"));
        assertEquals("暂不更新", text(dialog, "selfupdate_cancel_button"));
        assertTrue(reports().contains("YSDK_H5_Pop_PageIn"));
    }

    @Test
    public void sizeTextSwitchesToGigabytesAbove1024M() {
        UpdateProgressDialog dialog = offer(1, 1024L * 1024 * 1024);
        // Exactly 1024 MiB still shows in megabytes. The text switches to gigabytes only above
        // that.
        assertTrue(text(dialog, "selfupdate_detail").startsWith("1024.0M |"));
        dialog.dismiss();
        // The recheck offers a patch update of 2048 MiB. The text reads 2.00G with two decimals,
        // which is the full size, not the quarter-size patch.
        assertTrue(text(recheck(2, 2048L * 1024 * 1024), "selfupdate_detail").startsWith("2.00G |"));
    }

    @Test
    public void noUpdateOpensNothing() {
        // With no answer set, the check finds no update. Nothing opens, and the last check time
        // stays 0.
        host.waitFor(Duration.ofSeconds(2));
        assertNull(host.showingDialog());
        assertEquals(0L, SelfUpdateManager.getInstance().getLastCheckTime());
    }

    @Test
    public void checkWaitsForIntervalUnlessMustUpdate() {
        offer(1, 1024).dismiss();
        SelfUpdateManager manager = SelfUpdateManager.getInstance();
        // Right after a check, the session flag blocks another one.
        assertFalse(manager.shouldCheckUpdate());
        ReflectionHelpers.setField(manager, "checkedInSession", false);
        // With the session flag cleared, the stored time of the check just made still blocks a new
        // one.
        assertFalse(manager.shouldCheckUpdate());
        // A last check two days back lies beyond the interval, so checking is allowed again.
        SpStore.put("check_self_update_last_time_key", System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);
        assertTrue(manager.shouldCheckUpdate());
        ReflectionHelpers.setField(manager, "checkedInSession", true);
        // mustUpdate overrides both the session flag and the interval.
        ReflectionHelpers.setField(manager, "mustUpdate", true);
        assertTrue(manager.shouldCheckUpdate());
    }

    @Test
    public void updateThroughInstalledStoreAppReportsEachStep() {
        // With the store app installed, the update goes through it. While downloading, the cancel
        // button is disabled and its text changes.
        TMAssistantSDK.setYYBInstallState(TMAssistantSDK.YYB_INSTALLED);
        UpdateProgressDialog dialog = offer(1, 4096);
        host.tap("selfupdate_button");
        Button cancel = dialog.findViewById(game.getResources().getIdentifier("selfupdate_cancel_button", "id", game.getPackageName()));
        assertFalse(cancel.isEnabled());
        assertEquals("正在下载更新包", cancel.getText().toString());
        // The 3 s wait covers the whole 2 s download. In the expected report order, the update
        // button's exposure is reported twice before its click.
        host.waitFor(Duration.ofSeconds(3));
        assertEquals(UpdateState.downloadSuccess, ReflectionHelpers.<UpdateInfo>getField(SelfUpdateManager.getInstance(), "updateInfo").getState());
        assertEquals(List.of("YSDK_H5_Pop_PageIn", "YSDK_Pop_Button_Updatet_Exposure", "YSDK_Pop_Button_Updatet_Exposure",
                "YSDK_Pop_Button_Updatet_Click", "YSDK_App_StartDownload", "YSDK_App_SuccDownload",
                "YSDK_App_BeginInstall", "YSDK_App_SuccInstall"), reports());
    }

    /** The player taps update and leaves the game until the download ends; the update starts again. */
    private void updateAndReturnAfterDownload() {
        offer(1, 4096);
        host.tap("selfupdate_button");
        // The game is paused and stopped for 3 s, longer than the 2 s download. It is then brought
        // back through restart, start and resume, and the update starts again, as the second
        // StartDownload report in the next test shows.
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(game);
        device.callActivityOnStop(game);
        host.waitFor(Duration.ofSeconds(3));
        device.callActivityOnRestart(game);
        device.callActivityOnStart(game);
        device.callActivityOnResume(game);
        host.waitFor(Duration.ofMillis(1600));
    }

    @Test
    public void returningAfterDownloadFinishedAwayStartsUpdateAgainAndNotNowLetsItRun() {
        TMAssistantSDK.setYYBInstallState(TMAssistantSDK.YYB_INSTALLED);
        updateAndReturnAfterDownload();
        // Tapping not now after the return does not stop the restarted download, which still ends
        // in downloadSuccess.
        assertEquals(2, Collections.frequency(reports(), "YSDK_App_StartDownload"));
        host.tap("selfupdate_cancel_button");
        host.waitFor(Duration.ofSeconds(3));
        assertEquals(UpdateState.downloadSuccess, ReflectionHelpers.<UpdateInfo>getField(SelfUpdateManager.getInstance(), "updateInfo").getState());
    }

    @Test
    public void notNowDuringStoreAppDownloadStartedAgainOnReturnLetsItRun() {
        // The store app is not installed here by default, so the update begins by downloading the
        // store app. Not now leaves that download running until it succeeds.
        updateAndReturnAfterDownload();
        host.tap("selfupdate_cancel_button");
        assertEquals(UpdateState.downloading, ReflectionHelpers.getField(SelfUpdateManager.getInstance(), "yybState"));
        host.waitFor(Duration.ofSeconds(3));
        assertEquals(UpdateState.downloadSuccess, ReflectionHelpers.getField(SelfUpdateManager.getInstance(), "yybState"));
    }

    @Test
    public void missingStoreAppOpensStorePageWithoutFileProvider() {
        // Clearing the providers leaves no file provider. The store app then cannot be downloaded
        // inside the game, so tapping update opens its store page in another app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).providers = null;
        offer(1, 4096);
        host.tap("selfupdate_button");
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.tmgp.yybtestsdk&g_f=YOUR_CHANNEL_ID&via=ANDROIDPT.OTHERS.YSDK_ZIGENGXIN",
                host.elsewhere.get(0).getDataString());
    }

    @Test
    public void missingStoreAppIsPreDownloadedWithFileProvider() {
        // The package as set up declares a ready file provider. The store app is therefore
        // downloaded inside the game with the progress bar visible, and no other app is opened.
        assertTrue(SelfUpdateManager.isFileProviderReady());
        UpdateProgressDialog dialog = offer(1, 4096);
        host.tap("selfupdate_button");
        assertEquals("正在下载应用宝", text(dialog, "selfupdate_cancel_button"));
        assertEquals(View.VISIBLE, bar(dialog).getVisibility());
        host.waitFor(Duration.ofSeconds(3));
        assertTrue(host.elsewhere.isEmpty());
        assertEquals("准备安装中", text(dialog, "selfupdate_cancel_button"));
        assertEquals(UpdateState.downloadSuccess, ReflectionHelpers.getField(SelfUpdateManager.getInstance(), "yybState"));
    }

    @Test
    public void failedDownloadOrPatchShowsErrorAndResetsForStore() {
        TMAssistantSDK.setYYBInstallState(TMAssistantSDK.YYB_INSTALLED);
        // Every download fails. A whole package fails at its last step, giving downloadFailed, and
        // a patch fails while patching, giving composeFailed. Both show the network toast, switch
        // the update button to the store fallback and restore the cancel text.
        TMAssistantSDK.setDownloadFails(true);
        for (int method : new int[] {1, 2}) {
            // The first round's check already marked the session, so the second round must use
            // recheck.
            UpdateProgressDialog dialog = method == 1 ? offer(method, 4096) : recheck(method, 4096);
            host.tap("selfupdate_button");
            host.waitFor(Duration.ofSeconds(3));
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            assertEquals("更新异常，跳转到应用宝更新", text(dialog, "selfupdate_button"));
            assertEquals("暂不更新", text(dialog, "selfupdate_cancel_button"));
            assertEquals(method == 1 ? UpdateState.downloadFailed : UpdateState.composeFailed,
                    ReflectionHelpers.<UpdateInfo>getField(SelfUpdateManager.getInstance(), "updateInfo").getState());
            assertTrue(SelfUpdateManager.isUseYYB());
            dialog.dismiss();
        }
    }

    @Test
    public void notNowClosesOptionalUpdate() {
        UpdateProgressDialog dialog = offer(1, 4096);
        host.tap("selfupdate_cancel_button");
        assertFalse(dialog.isShowing());
        // Not now on an optional update also drops the manager's dialog reference and reports the
        // page leaving.
        assertNull(ReflectionHelpers.getField(SelfUpdateManager.getInstance(), "dialog"));
        assertTrue(reports().contains("YSDK_H5_Pop_PageOut"));
    }

    @Test
    public void mustUpdateOffersExitGameAndCannotBeCancelled() {
        // Set before the offer so the dialog opens in must-update mode: cancel becomes exit game,
        // and back is ignored.
        ReflectionHelpers.setField(SelfUpdateManager.getInstance(), "mustUpdate", true);
        UpdateProgressDialog dialog = offer(1, 4096);
        assertEquals("退出游戏", text(dialog, "selfupdate_cancel_button"));
        host.back();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void useYybRuleAndFileProviderNeedsExactClass() {
        assertTrue(SelfUpdateManager.isUseYYB());
        // A provider under another class name makes readiness false, so one particular class is
        // required, not just any provider.
        declareProvider("com.example.MyFileProvider");
        assertFalse(SelfUpdateManager.isFileProviderReady());
    }

    @Test
    public void progressBarClampsAtHundredAndFinishes() {
        FlikerProgressBar bar = bar(offer(1, 4096));
        bar.setProgress(37.46f);
        // 37.46 is shown rounded to one decimal.
        assertEquals("下载中37.5%", ReflectionHelpers.callInstanceMethod(bar, "getStatusText"));
        // Values above 100 clamp to 100 and mark the bar finished. After that, a lower value is
        // ignored and progress stays at 100.
        bar.setProgress(150f);
        assertEquals(100f, (float) ReflectionHelpers.getField(bar, "progress"), 0f);
        assertEquals("下载完成", ReflectionHelpers.callInstanceMethod(bar, "getStatusText"));
        bar.setProgress(10f);
        assertEquals(100f, (float) ReflectionHelpers.getField(bar, "progress"), 0f);
        bar.setPaused(true);
        // finished is cleared by hand so that the paused text can be checked.
        ReflectionHelpers.setField(bar, "finished", false);
        assertEquals("继续", ReflectionHelpers.callInstanceMethod(bar, "getStatusText"));
    }

    @Test
    public void progressBarTakesDefaultHeightWhenParentLeavesItOpen() {
        FlikerProgressBar bar = new FlikerProgressBar(game);
        // An exact width with an unspecified height makes the bar fall back to 48 dp, converted
        // with the screen density.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals((int) (48 * game.getResources().getDisplayMetrics().density), bar.getMeasuredHeight());
    }
}

/*
 * Stand-in for Tencent YSDK (sign-in and billing service, not served by any registry). Sign-in
 * keeps a login record in the app's preferences as the SDK does; payment always answers unpaid
 * unless a test sets the next answer; anti-addiction instructions and wakeups come from the
 * host's console. It also joins YSDK's shell framework to the app, as the SDK does.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.PluginRegistry;
import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.framework.SdkFramework;
import com.tencent.ysdk.shell.framework.selfupdate.SelfUpdateManager;

import java.util.UUID;

public class YSDKApi {
    /** Flag of a wakeup by another account than the signed-in one. */
    public static final int WAKEUP_DIFFERENT_ACCOUNT = 3303;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    private static boolean antiAddictLogEnable;
    private static boolean antiAddictGameStarted;
    private static AntiAddictRet executedInstruction;
    private static long executedTime;
    private static Activity activity;
    private static PayRet nextPayRet;
    /** The zone id and amount of the last recharge. */
    public static String rechargedZoneId;
    public static String rechargedValue;
    private static int nextLoginFlag;

    public static void init() {
        SdkFramework.getInstance().setContext(ActivityThread.currentApplication());
        PluginRegistry.register("YSDK");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLogEnable = enable;
    }

    /**
     * Only a flag is set in this stub, and no time limit ever starts from it. This is unlike YSDK,
     * which begins its anti-addiction checks here. Instructions arrive only through
     * deliverAntiAddictInstruction.
     */
    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        executedInstruction = ret;
        executedTime = time;
    }

    /**
     * Signs the player in on the platform: the answer comes to the user listener. The open id of
     * the platform's last record is kept; the tokens are new.
     */
    public static void login(final ePlatform platform) {
        // Answered at once from the stored record in this stub, with no QQ or WeChat app involved.
        // This is unlike YSDK, which opens the platform's sign-in.
        final int flag = nextLoginFlag;
        nextLoginFlag = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                UserLoginRet ret = new UserLoginRet();
                ret.flag = flag;
                ret.ret = flag == 0 ? 0 : 1;
                ret.platform = platform.val();
                if (flag == 0) {
                    UserLoginRet old = new UserLoginRet();
                    getLoginRecord(old);
                    String openId = old.ret == 0 && old.platform == platform.val() ? old.open_id : newToken();
                    saveRecord(platform.val(), openId);
                    getLoginRecord(ret);
                }
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    /**
     * Fills ret from the stored record (ret 0), or sets a non-zero ret when nobody is signed in.
     */
    public static void getLoginRecord(UserLoginRet ret) {
        SharedPreferences sp = records();
        if (!sp.contains("open_id")) {
            ret.ret = 1;
            ret.flag = -1;
            return;
        }
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = sp.getInt("platform", 0);
        ret.open_id = sp.getString("open_id", "");
        ret.accessToken = sp.getString("access_token", "");
        ret.payToken = sp.getString("pay_token", "");
        ret.pf = sp.getString("pf", "");
        ret.pf_key = sp.getString("pf_key", "");
    }

    public static void logout() {
        records().edit().clear().commit();
    }

    /**
     * Unpaid: the player leaves the payment page without paying, unless a test set the answer.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, final PayListener listener) {
        // No payment screen opens in this stub. The call only records the zone and amount, then
        // posts the preset answer or an unpaid one. This is unlike YSDK, which shows its payment
        // page.
        rechargedZoneId = zoneId;
        rechargedValue = saveValue;
        PayRet answer = nextPayRet;
        nextPayRet = null;
        if (answer == null) {
            answer = new PayRet();
            answer.ret = 0;
            answer.flag = 0;
            answer.payState = 1;
        }
        final PayRet ret = answer;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    /**
     * An intent from QQ or WeChat ("platform" 1 or 2, "openid" of the account signed in there)
     * wakes the game: flag 0 when it is the recorded account (it becomes the record when there is
     * none), WAKEUP_DIFFERENT_ACCOUNT otherwise. Other intents are not wakeups.
     */
    public static void handleIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("platform") || userListener == null) {
            return;
        }
        WakeupRet ret = new WakeupRet();
        ret.platform = intent.getIntExtra("platform", 0);
        ret.open_id = intent.getStringExtra("openid");
        UserLoginRet record = new UserLoginRet();
        getLoginRecord(record);
        if (record.ret != 0) {
            if (ret.open_id == null) {
                ret.flag = -1;
            } else {
                saveRecord(ret.platform, ret.open_id);
                ret.flag = 0;
            }
        } else if (ret.open_id != null && (!ret.open_id.equals(record.open_id) || ret.platform != record.platform)) {
            ret.flag = WAKEUP_DIFFERENT_ACCOUNT;
        } else {
            ret.open_id = record.open_id;
            ret.flag = 0;
        }
        userListener.OnWakeupNotify(ret);
    }

    /**
     * Empty in this stub, so activity results are dropped. This is unlike YSDK, which passes them
     * on to its QQ sign-in handling.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onRestart(Activity act) {
        activity = act;
    }

    public static void onResume(Activity act) {
        activity = act;
        FrameworkContext.getInstance().setTopActivity(act);
        SelfUpdateManager.getInstance().onResume(act);
    }

    public static void onPause(Activity act) {
        activity = act;
    }

    public static void onStop(Activity act) {
        activity = act;
    }

    public static void onDestroy(Activity act) {
        activity = null;
    }

    /** The anti-addiction service's instruction, as the service sends it during play. */
    public static void deliverAntiAddictInstruction(int type, int modal, String title, String content) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ret = 0;
        ret.type = type;
        ret.modal = modal;
        ret.title = title;
        ret.content = content;
        if (antiAddictListener != null) {
            antiAddictListener.onTimeLimitNotify(ret);
        }
    }

    /** For tests only: the answer of the next recharge. */
    public static void setNextPayRet(PayRet ret) {
        nextPayRet = ret;
    }

    /** For tests only: the flag of the next login, as a failing QQ or WeChat sign-in gives it. */
    public static void setNextLoginFlag(int flag) {
        nextLoginFlag = flag;
    }

    private static void saveRecord(int platform, String openId) {
        records().edit()
                .putInt("platform", platform)
                .putString("open_id", openId)
                .putString("access_token", newToken())
                .putString("pay_token", newToken())
                .putString("pf", "desktop_m_" + (platform == 1 ? "qq" : "wx"))
                .putString("pf_key", newToken())
                .commit();
    }

    private static SharedPreferences records() {
        return SdkFramework.getInstance().getContext().getSharedPreferences("ysdk_login_record", Context.MODE_PRIVATE);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}

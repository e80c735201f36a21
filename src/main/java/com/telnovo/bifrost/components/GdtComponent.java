/*
 * Connects the Bifrost account component to YSDK for login, logout, recharge and anti-addiction
 * notices, and reports results through the base class callbacks. onCreate must run first: it opens
 * the activity's private preferences, initialises YSDK and registers a YSDKCallback as the user
 * and anti-addiction listener. A boolean "isLogin" preference decides whether login shows
 * LoginSelectActivity or reuses YSDK's stored login record. onActivityResult turns the selection
 * into YSDKApi.login, and OnLoginNotify saves the flag and calls letUserLogin, which ends in
 * gdtLoginSuccess. charge stores transaction_id on the instance so that OnPayNotify can report it,
 * and a static flag keeps only one anti-addiction dialog open at a time.
 */
package com.telnovo.bifrost.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telnovo.bifrost.BifrostAccountComponent;
import com.telnovo.bifrost.utils.BifrostLog;
import com.tencent.activity.LoginSelectActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtComponent extends BifrostAccountComponent {
    /**
     * Request code passed when starting LoginSelectActivity; onActivityResult below branches on
     * resultCode only, not on this value.
     */
    private static final int LOGIN_SELECT = 10001;
    /**
     * Static, so it is shared by every YSDKCallback instance; it is true while an anti-addiction
     * dialog is showing and is reset only when that dialog's button is pressed.
     */
    public static boolean mAntiAddictExecuteState = false;
    private static Activity mActivity = null;
    /**
     * Set in onCreate from the game activity's private preferences; saveToSP and readFromSP
     * dereference it, so they need onCreate to have run.
     */
    private SharedPreferences sp;
    /**
     * Both are overwritten by each charge call; transaction_id is read back later by OnPayNotify,
     * so a second charge before the first payment result replaces it.
     */
    private String zoneId = "";
    private String transaction_id = "";
    /**
     * Preference key for the remembered login: true after a successful YSDK login, false after
     * logout or a failed login.
     */
    private String spTag = "isLogin";
    private int isLogout = 0;
    /**
     * Shows toasts on the main thread; OnLoginNotify sends what 2000 for login flags 2000 and
     * 2001, and any other what is ignored.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1004:
                    Toast.makeText(bf.gameAct, "请安装腾讯QQ客户端", Toast.LENGTH_SHORT).show();
                    break;
                case 2000:
                    Toast.makeText(bf.gameAct, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void init(JSONObject jsonMsg) throws JSONException {
        // Reports initSuccess on the UI thread without calling YSDK; YSDKApi.init runs in onCreate
        // instead.
        bf.gameAct.runOnUiThread(new Runnable() {
            public void run() {
                initSuccess(null);
            }
        });
    }

    @Override
    public void login(JSONObject jsonMsg) throws JSONException {

        if (bf.gameAct == null) {
            BifrostLog.d("gameAct is null");
        }

        bf.gameAct.runOnUiThread(new Runnable() {
            public void run() {
                // With no saved value readFromSP returns false, so the first start shows the
                // selection screen; a saved true skips it and rebuilds the session from YSDK's
                // stored login record.
                boolean isLogin = readFromSP(spTag);
                if (!isLogin) {

                    Intent intent = new Intent(bf.gameAct, LoginSelectActivity.class);
                    // The selection comes back through onActivityResult, which starts the QQ or
                    // WeChat login.
                    bf.gameAct.startActivityForResult(intent, LOGIN_SELECT);

                } else {
                    letUserLogin();
                }
            }
        });

    }

    @Override
    public void chargeDetail(JSONObject jsonMsg) throws JSONException {
    }

    @Override
    public void charge(JSONObject jsonMsg) throws JSONException {

        bf.gameAct.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Kept on the instance rather than in a local so OnPayNotify, called later by
                    // YSDK, can pass it to chargeSuccess.
                    transaction_id = jsonMsg.optString("transaction_id", "");
                    // Zone id is the first digit run in "sec" minus one, so "s12" gives "11". With
                    // no digits, parseInt("") throws, the catch below logs it and reports
                    // chargeFail, and no recharge is started.
                    zoneId = (Integer.parseInt(getNumbers(jsonMsg.optString("sec"))) - 1) + "";

                    String cash;
                    // The "cash" amount is scaled by version: v2 integer-divides by 10 and other
                    // versions multiply by 10, so cash 65 becomes "6" under v2 and "650"
                    // otherwise; a missing cash gives "0".
                    if ("v2".equals(bf.getVersion())) {
                        cash = String.valueOf(jsonMsg.optInt("cash", 0) / 10);
                    } else {
                        cash = String.valueOf(jsonMsg.optInt("cash", 0) * 10);
                    }
                    // A new YSDKCallback receives the payment result in OnPayNotify; nothing is
                    // reported here unless an exception reaches the catch.
                    YSDKApi.recharge(zoneId, cash, false, null, "ysdkExt",
                            new YSDKCallback(bf.gameAct)); // 应用宝充值调用接口
                } catch (Exception e) {
                    e.printStackTrace();
                    chargeFail();
                }
            }
        });

    }

    /**
     * Logs out of YSDK, clears the saved login flag so the next login shows the selection screen
     * again, and reports logoutSuccess; jsonMsg is not read, so internal callers pass null.
     */
    public void logout(JSONObject jsonMsg) {
        BifrostLog.d("这里调用了logout函数");
        YSDKApi.logout();
        saveToSP(spTag, false);
        logoutSuccess();
    }

    /**
     * Builds the login payload from YSDK's stored login record rather than from a callback
     * argument, so the same path serves a fresh login and a login restored from the saved flag.
     */
    public void letUserLogin() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        JSONObject json = new JSONObject();
        // A non-zero ret means there is no usable record; logging out resets the flag so the next
        // login call asks the player to choose again.
        if (0 != ret.ret) {
            BifrostLog.d("UserLogin error!!!");
            this.logout(null);
            return;
        }
        try {
            json.put("userId", ret.open_id);
            json.put("userkey", ret.getAccessToken());
            json.put("payKey", ret.getPayToken());
            json.put("pf", ret.pf);
            json.put("pfKey", ret.pf_key);
            // Platform 1 maps to "qq" and 2 to "wx"; any other value leaves "platform" out of the
            // payload.
            if (ret.platform == 1) {
                json.put("platform", "qq");
            } else if (ret.platform == 2) {
                json.put("platform", "wx");
            }
            gdtLoginSuccess(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must happen before login, charge or logout, which all read or write the login flag
        // through sp.
        sp = bf.gameAct.getPreferences(Activity.MODE_PRIVATE);
        YSDKApi.init();/////应用宝SDK中的方法ysdk.init();

        // One callback object serves the user, anti-addiction and register-window listeners; each
        // recharge creates its own instance for pay results.
        YSDKCallback callback = new YSDKCallback(bf.gameAct);
        YSDKApi.setUserListener(callback);
        YSDKApi.setAntiAddictListener(callback);
        YSDKApi.setAntiRegisterWindowCloseListener(callback);
        YSDKApi.setAntiAddictLogEnable(false); 				//可以打开每个点的反沉迷相关日志
        mActivity = bf.gameAct;
    }

    @Override
    public void onRestart() {
        YSDKApi.onRestart(bf.gameAct);
    }

    @Override
    public void onResume() {
        super.onResume();
        YSDKApi.onResume(bf.gameAct);
    }

    @Override
    public void onPause() {
        super.onPause();
        YSDKApi.onPause(bf.gameAct);
    }

    @Override
    public void onStop() {
        super.onStop();
        YSDKApi.onStop(bf.gameAct);////应用宝SDK中的方法
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YSDKApi.onDestroy(bf.gameAct);////应用宝SDK中的方法
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);//在onNewIntent中调用处理异业微信跳转游戏的情况
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to YSDK before the selection-screen codes are checked, and
        // resultCode is tested without looking at requestCode.
        YSDKApi.onActivityResult(requestCode, resultCode, data);

        // 登录选择页的返回结果：2402 QQ登录，2401 微信登录，999 退出游戏
        if (resultCode == LoginSelectActivity.Tencent_QQ_LOGIN) {
            bf.gameAct.runOnUiThread(new Runnable() {
                public void run() {
                    YSDKApi.login(ePlatform.QQ);
                }
            });

        } else if (resultCode == LoginSelectActivity.Tencent_WEIXIN_LOGIN) {
            bf.gameAct.runOnUiThread(new Runnable() {
                public void run() {
                    YSDKApi.login(ePlatform.WX);
                }
            });
        } else if(resultCode == LoginSelectActivity.Tencent_EXIT){
            // Exit from the selection screen quits the game without reporting any login result.
            quitGame();
        }
    }

    private void gdtLoginSuccess(JSONObject userInfoJson) {
        String pid = userInfoJson.optString("userId");
        try {
            BifrostLog.d("登录成功");
            // Envelope that tells the game which component and action the callback answers; player
            // carries the login fields.
            JSONObject json = new JSONObject("{'component':'account','action':'login'}");
            JSONObject player = new JSONObject();
            String prefix = getConfig("prefix");
            // v2 always prepends the channel, and other versions prepend the configured "prefix"
            // only when it is not empty; for example open_id "abc" with channel "yyb" gives
            // "yyb_abc" under v2, and stays "abc" otherwise when the prefix is empty.
            if ("v2".equals(bf.getVersion())) {
                pid = bf.channel + "_" + pid;
            } else {
                if (!"".equals(prefix)) {
                    pid = prefix + "_" + pid;
                }
            }

            player.put("pid", pid);
            player.put("token", userInfoJson.opt("userkey"));
            player.put("pay_token", userInfoJson.opt("payKey"));
            player.put("appid", getConfig("qqAppid"));
            player.put("pf", userInfoJson.opt("pf"));
            player.put("pfkey", userInfoJson.opt("pfKey"));
            player.put("platform", userInfoJson.opt("platform"));
            BifrostLog.d("登录成功" + pid);
            bf.callBack(json, "success", player);
            // Runs after the success callback for every login type, including type 2, which
            // OnLoginNotify skips.
            YSDKApi.setAntiAddictGameStart();//成功登录这句必须加
        } catch (JSONException e) {
            // Only a JSONException reports loginFail; the player fields are read with opt, so
            // missing ones do not throw.
            loginFail();
            e.printStackTrace();
        }
    }

    /**
     * commit writes synchronously, so a readFromSP right after sees the new value.
     */
    private void saveToSP(String key, boolean value) {
        if (sp == null) {
            BifrostLog.d("SharedPreferences is null");
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    private boolean readFromSP(String key) {
        if (sp == null) {
            BifrostLog.d("SharedPreferences is null");
        }
        // A missing key reads as false, meaning not logged in.
        return sp.getBoolean(key, false);
    }

    /**
     * Inner class bound to one GdtComponent: its handlers call the outer component's report
     * methods and share its sp and transaction_id fields.
     */
    public class YSDKCallback implements UserListener, PayListener, AntiAddictListener, AntiRegisterWindowCloseListener {

        public YSDKCallback(Activity activity) {
        }

        // 关系链回调
        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("flag:").append(relationRet.flag).append("\n").
                    append("msg:").append(relationRet.msg).append("\n").
                    append("platform:").append(relationRet.platform)
                    .append("\n");
            if (null != relationRet.persons && relationRet.persons.size() > 0) {
                PersonInfo person = relationRet.persons.firstElement();
                stringBuilder.append("UserInfoResponse json:").append("\n")
                        .append("nick_name: ").append(person.nickName).append("\n")
                        .append("open_id: ").append(person.openId).append("\n")
                        .append("userId: ").append(person.userId).append("\n")
                        .append("gender: ").append(person.gender).append("\n")
                        .append("picture_small: ").append(person.pictureSmall).append("\n")
                        .append("picture_middle: ").append(person.pictureMiddle).append("\n")
                        .append("picture_large: ").append(person.pictureLarge).append("\n")
                        .append("provice: ").append(person.province).append("\n")
                        .append("city: ").append(person.city).append("\n")
                        .append("country: ").append(person.country).append("\n");
            } else {
                stringBuilder.append("relationRet.persons is bad");
            }
        }

        // 登录回调
        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            Message msg = new Message();
            switch (userLoginRet.flag) {
                case 0:     // 登录成功
                    // Login type 2 skips the game-start call here, but letUserLogin still reaches
                    // gdtLoginSuccess, which makes it.
                    if (2 != userLoginRet.getLoginType()) {
                        YSDKApi.setAntiAddictGameStart();//成功登录这句必须加
                    }
                    // Saved before letUserLogin, so if the login record turns out unusable, its
                    // logout clears the flag again.
                    saveToSP(spTag, true);
                    letUserLogin();
                    break;
                // Flags 1001 and 2002 clear the flag and report loginFail without a toast; flags
                // not listed do nothing.
                case 1001:
                case 2002:
                    saveToSP(spTag, false);
                    loginFail();
                    break;
                case 2000:
                case 2001:
                    // Also shows the WeChat-install toast through mhandler before reporting the
                    // failure.
                    msg.what = 2000;
                    mhandler.sendMessage(msg);
                    saveToSP(spTag, false);
                    loginFail();
                    break;
                case 3101:
                    // Flag 3101 logs out, which clears the saved flag and reports logoutSuccess
                    // instead of loginFail.
                    logout(null);
                    break;
            }
        }

        // 唤醒回调
        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            // Flag 0 rebuilds the session from the stored record on the UI thread; flag 3303 logs
            // out; other flags are ignored.
            if (wakeupRet.flag == 0) {
                bf.gameAct.runOnUiThread(new Runnable() {
                    public void run() {
                        letUserLogin();
                    }
                });
            } else if (3303 == wakeupRet.flag) {
                logout(null);
            }

        }

        // 防沉迷相关回调
        @Override
        public void onTimeLimitNotify(AntiAddictRet ret) {
            if (ret.ret == 0) {
                // Every listed rule family only breaks, so any notice with ret 0 reaches
                // executeInstruction whatever its ruleFamily.
                switch (ret.ruleFamily) {
                    case "xg_alltime_noplaytime":
                        break;
                    case "xg_holiday_noplay": // 弹出节假日禁玩休息游戏
                        break;
                    case "xg_holiday_tip": // 弹出节假日限玩警告
                        break;
                    case "xg_work_noplay"://弹出工作日禁玩休息游戏
                        break;
                    case "xg_work_tip": //弹出工作日限玩警告
                        break;
                }
                executeInstruction(ret);
            }
        }

        @Override
        public void onLoginLimitNotify(AntiAddictRet ret) {
            // Handled the same way as onTimeLimitNotify, for limits raised at login.
            if (ret.ret == 0) {
                switch (ret.ruleFamily) {
                    case "xg_alltime_noplaytime":
                        break;
                    case "xg_holiday_noplay": // 弹出节假日禁玩休息游戏
                        break;
                    case "xg_holiday_tip": // 弹出节假日限玩警告
                        break;
                    case "xg_work_noplay"://弹出工作日禁玩休息游戏
                        break;
                    case "xg_work_tip": //弹出工作日限玩警告
                        break;
                }
                executeInstruction(ret);
            }
        }

        @Override
        public void onWindowClose() {
        }

        // 防沉迷
        public void executeInstruction(AntiAddictRet ret) {
            // Copied to a final local so the click listener, which runs later, can read it.
            final int modal = ret.modal;
            switch (ret.type) {
                case 0:
                    break;
                case 1:
                case 2:
                    // Types 1 and 2 show a non-cancelable dialog with the SDK's title and text;
                    // while one is open, further notices are dropped rather than queued.
                    if (!mAntiAddictExecuteState) {
                        mAntiAddictExecuteState = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(bf.gameAct);
                        builder.setTitle(ret.title);
                        builder.setMessage(ret.content);
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Any other modal value only closes the dialog; the flag is reset
                                // after the optional logout so the next notice can show.
                                if (modal == 1) {//如果该字段值为1，提示后强制玩家下线
                                    logout(null);
                                }
                                changeExecuteState(false);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();

                        // Reported right after the dialog is shown, not after the button press,
                        // and only when a dialog was actually opened.
                        YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());//上报防沉迷指令的执行情况
                    }

                case 4:
                    break;
            }

        }

        private void changeExecuteState(boolean state) {
            mAntiAddictExecuteState = state;
        }

        // 支付回调
        @Override
        public void OnPayNotify(PayRet ret) {
            // With ret 0 the payState decides: 0 reports chargeSuccess with the transaction_id of
            // the latest charge, 1, -1 and 2 report chargeFail, and other states report nothing.
            if (ret.ret == 0) {
                switch (ret.payState) {
                    case 0:
                        chargeSuccess(transaction_id);
                        break;
                    case 1:
                        BifrostLog.d("支付取消");
                        chargeFail();
                        break;
                    case -1:
                        BifrostLog.d("支付错误");
                        chargeFail();
                        break;
                    case 2:
                        BifrostLog.d("支付错误");
                        chargeFail();
                        break;

                    default:
                        break;
                }
            } else {
                // With a non-zero ret the flag decides: -1, 4001 and 4002 report chargeFail, 3100
                // logs out without any charge result, and other flags report nothing.
                switch (ret.flag) {
                    case -1:
                        chargeFail();
                        break;
                    case 3100:
                        BifrostLog.d("登录状态过期");
                        saveToSP(spTag, false);
                        logout(null);
                        break;
                    case 4001:      // 用户取消支付
                        BifrostLog.d("用户取消支付");
                        chargeFail();
                        break;
                    case 4002:        // 参数错误
                        BifrostLog.d("支付参数错误");
                        chargeFail();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Returns the first run of digits, so "s12_3" gives "12", or "" when there is none, which
     * charge's parseInt then rejects.
     */
    private static String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
}

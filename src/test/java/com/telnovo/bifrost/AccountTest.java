/*
 * Drives the account component end to end through the game's message channel: each test sends a
 * JSON command, acts on the screens the host shows, then reads the game's last callback, a JSON
 * event with an optional data object. Sign-in, payment, anti-addiction and wakeups are answered by
 * YSDKApi. It keeps its login record in preferences, makes new tokens on every platform login, and
 * uses up one preset login flag or pay answer per call. Order inside a test therefore matters: a
 * preset must come before the call it targets. Whether the selector screen appears depends on
 * whether a record is already stored.
 */
package com.telnovo.bifrost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.telnovo.ares.GameTestBase;
import com.telnovo.ares.TelnovoApplication;
import com.tencent.activity.LoginSelectActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends GameTestBase {
    private static final String LOGIN = "{\"component\":\"account\",\"action\":\"login\"}";

    /** The last callback the game received, as JSON. */
    private JSONObject callback() throws Exception {
        String last = lastReceived();
        // Every callback must start with this prefix and a space. The received text doubles as the
        // assertion message, so a failure shows what came instead. Only the last message is read,
        // so earlier ones go unchecked.
        assertTrue(last, last.startsWith("PlatformToolCallback "));
        return new JSONObject(last.substring("PlatformToolCallback ".length()));
    }

    private JSONObject loginWith(String button) throws Exception {
        send(LOGIN);
        // Valid only while no login record is stored: the login command must bring up the selector
        // before the named button is tapped.
        assertTrue(host.top() instanceof LoginSelectActivity);
        host.tap(button);
        return callback();
    }

    private JSONObject charge(String sec, int cash) throws Exception {
        // The transaction id is always T9. sec and cash are spliced into the JSON unescaped, so
        // sec must not contain quotes.
        send("{\"component\":\"account\",\"action\":\"charge\",\"transaction_id\":\"T9\",\"sec\":\"" + sec + "\",\"cash\":" + cash + "}");
        return callback();
    }

    @Test
    public void initSucceeds() throws Exception {
        send("{\"component\":\"account\",\"action\":\"init\"}");
        assertEquals("INIT_SUCCESS", callback().getString("event"));
    }

    @Test
    public void firstLoginUsesSelectorThenStoredRecord() throws Exception {
        JSONObject info = loginWith("weixin_login_button");
        assertEquals("LOGIN_SUCCESS", info.getString("event"));
        // After a successful sign-in the selector has closed and the game is back on top.
        assertTrue(host.top() == game);
        JSONObject player = info.getJSONObject("data");
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        // The pid is the record's open id with the yyb_ prefix, and the tokens are the stored
        // record's, read back from preferences.
        assertEquals("yyb_" + record.open_id, player.getString("pid"));
        assertEquals("wx", player.getString("platform"));
        assertEquals(record.getAccessToken(), player.getString("token"));
        assertEquals(record.getPayToken(), player.getString("pay_token"));
        assertEquals("1000000000", player.getString("appid"));

        // YSDKApi.login writes new access and pay tokens on every platform sign-in. Identical data
        // on this second login therefore shows it was answered from the stored record, with no
        // selector and no new platform sign-in.
        send(LOGIN);
        assertTrue(host.top() == game);
        assertEquals(player.toString(), callback().getJSONObject("data").toString());
    }

    @Test
    public void qqLoginWithV2VersionPrefixesChannel() throws Exception {
        // bf.version and bf.channel are static fields changed in place. With v2 and no channel
        // set, the pid keeps the yyb_ prefix. Once a channel is set, the next login, answered from
        // the record, prefixes the pid with that channel.
        TelnovoApplication.bf.version = "v2";
        JSONObject player = loginWith("qq_login_button").getJSONObject("data");
        assertEquals("qq", player.getString("platform"));
        assertTrue(player.getString("pid").startsWith("yyb_"));
        TelnovoApplication.bf.channel = "c";
        send(LOGIN);
        assertTrue(callback().getJSONObject("data").getString("pid").startsWith("c_"));
    }

    @Test
    public void backOnSelectorAsksAndQuitsTheGame() {
        send(LOGIN);
        // Back on the selector raises a confirmation dialog. Its positive button ends the game and
        // leaves no activity on top.
        host.back();
        AlertDialog dialog = (AlertDialog) host.showingDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage());
        host.pressDialogButton(true);
        assertNull(host.top());
    }

    @Test
    public void loginFailuresReportFailOrLogout() throws Exception {
        // YSDKApi resets the flag to zero when a login reads it, so each preset affects exactly
        // one sign-in. Flag 2002 gives LOGIN_FAIL alone.
        YSDKApi.setNextLoginFlag(2002);
        assertEquals("LOGIN_FAIL", loginWith("weixin_login_button").getString("event"));

        // Flag 2000 also gives LOGIN_FAIL, and in addition shows the toast checked below.
        YSDKApi.setNextLoginFlag(2000);
        assertEquals("LOGIN_FAIL", loginWith("weixin_login_button").getString("event"));
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Flag 3101 is reported as LOGOUT_SUCCESS rather than a failure. A non-zero flag never
        // saves a record, which is why the selector returns.
        YSDKApi.setNextLoginFlag(3101);
        assertEquals("LOGOUT_SUCCESS", loginWith("qq_login_button").getString("event"));
        // Still no record: the selector comes back.
        send(LOGIN);
        assertTrue(host.top() instanceof LoginSelectActivity);
    }

    @Test
    public void chargeIsUnpaidUnlessPaidAndComputesZoneAndCash() throws Exception {
        loginWith("qq_login_button");
        // With no preset, YSDKApi answers unpaid, giving CHARGE_FAIL. It still records the
        // request: sec s12 with cash 65 becomes zone 11 and amount 650.
        assertEquals("CHARGE_FAIL", charge("s12", 65).getString("event"));
        assertEquals("11", YSDKApi.rechargedZoneId);
        assertEquals("650", YSDKApi.rechargedValue);

        // Under version v2, sec zone3 with the same cash 65 becomes zone 2 and amount 6. A paid
        // answer (ret 0, payState 0) gives CHARGE_SUCCESS and echoes the transaction id.
        TelnovoApplication.bf.version = "v2";
        PayRet paid = new PayRet();
        paid.ret = 0;
        paid.payState = 0;
        YSDKApi.setNextPayRet(paid);
        JSONObject info = charge("zone3", 65);
        assertEquals("CHARGE_SUCCESS", info.getString("event"));
        assertEquals("T9", info.getJSONObject("data").getString("transaction_id"));
        assertEquals("2", YSDKApi.rechargedZoneId);
        assertEquals("6", YSDKApi.rechargedValue);

        // A sec of none fails with exactly one new callback, so a rejected charge sends no second
        // event.
        int before = received().size();
        assertEquals("CHARGE_FAIL", charge("none", 10).getString("event"));
        assertEquals(before + 1, received().size());
    }

    @Test
    public void payResultCodes() throws Exception {
        loginWith("qq_login_button");
        PayRet error = new PayRet();
        error.ret = 0;
        error.payState = -1;
        // ret 0 with payState -1 counts as a failed charge. The next answer, ret 1 with flag 3100,
        // is reported as a logout instead.
        YSDKApi.setNextPayRet(error);
        assertEquals("CHARGE_FAIL", charge("s1", 10).getString("event"));

        PayRet expired = new PayRet();
        expired.ret = 1;
        expired.flag = 3100;
        YSDKApi.setNextPayRet(expired);
        assertEquals("LOGOUT_SUCCESS", charge("s1", 10).getString("event"));
    }

    @Test
    public void logoutShowsRestartDialogThatRelaunches() throws Exception {
        loginWith("qq_login_button");
        send("{\"component\":\"account\",\"action\":\"logout\"}");
        assertEquals("LOGOUT_SUCCESS", callback().getString("event"));
        // The logout event arrives first, followed by a restart dialog that back does not dismiss.
        AlertDialog dialog = (AlertDialog) host.showingDialog();
        assertEquals("账号已退出，请重新启动游戏。", shadowOf(dialog).getMessage());
        host.back();
        assertTrue(dialog.isShowing());

        // The positive button finishes the game and starts another activity. YSDKApi.logout
        // cleared the record, so the next login needs the selector again.
        host.pressDialogButton(true);
        assertTrue(game.isFinishing());
        assertTrue(host.top() != game && host.top() != null);
        send(LOGIN);
        assertTrue(host.top() instanceof LoginSelectActivity);
    }

    @Test
    public void antiAddictionModalInstructionLogsOut() throws Exception {
        // Instructions come straight from YSDKApi, not through a command, and settle lets the
        // dialog appear. A type 1, modal 0 instruction shows its content.
        YSDKApi.deliverAntiAddictInstruction(1, 0, "提醒", "休息一下");
        host.settle();
        assertEquals("休息一下", shadowOf((AlertDialog) host.showingDialog()).getMessage());
        // A second instruction arrives while the first dialog is still up. One positive press then
        // leaves no dialog showing and sends the game nothing.
        YSDKApi.deliverAntiAddictInstruction(2, 1, "提醒", "第二条");
        host.settle();
        host.pressDialogButton(true);
        assertNull(host.showingDialog());
        assertTrue(received().isEmpty());

        // Delivered with no dialog showing, this type 2, modal 1 instruction ends in
        // LOGOUT_SUCCESS after the positive press.
        YSDKApi.deliverAntiAddictInstruction(2, 1, "禁玩", "今日时间已用完");
        host.settle();
        host.pressDialogButton(true);
        assertEquals("LOGOUT_SUCCESS", callback().getString("event"));
    }

    @Test
    public void wakeupSignsInSameAccountAndLogsOutOther() throws Exception {
        loginWith("qq_login_button");
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        // Platform 1 matches the QQ record the login stored. YSDKApi therefore answers flag 0, and
        // the game reports a sign-in.
        host.deliverNewIntent(new Intent().putExtra("platform", 1).putExtra("openid", record.open_id));
        assertEquals("LOGIN_SUCCESS", callback().getString("event"));

        // A different open id makes YSDKApi answer WAKEUP_DIFFERENT_ACCOUNT, which the game turns
        // into a logout.
        host.deliverNewIntent(new Intent().putExtra("platform", 1).putExtra("openid", "SOMEONE_ELSE"));
        assertEquals("LOGOUT_SUCCESS", callback().getString("event"));
    }
}

/*
 * Drives the platform actions end to end through send, as the Lua side would, and then checks
 * their visible effects: intents that were started, views found by resource name, dialogs, toasts
 * and the calls recorded into Lua. Host.settle after each send runs posted UI work, so the
 * assertions see its result. Some tests change device state through Robolectric shadows and a
 * connectivity broadcast to check the values the app reports.
 */
package com.telnovo.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class PlatformToolTest extends GameTestBase {

    /**
     * Looks a view up by resource name, the way the WebView close button and the loading views get
     * their ids; gives null when the view is absent.
     */
    private View view(String name) {
        return game.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    @Test
    public void dispatchGivesEmptyResultForBadRequestsAndHandsUnknownActionsToBifrost() {
        // Text that is not JSON and a request with no action both answer "" instead of throwing.
        assertEquals("", send("not json"));
        assertEquals("", send("{\"url\":\"x\"}"));
        // A component name with an action that no platform tool claims reaches Bifrost, and the
        // event that comes back is INIT_SUCCESS.
        assertEquals("", send("{\"component\":\"account\",\"action\":\"init\"}"));
        assertTrue(lastReceived().contains("\"event\":\"INIT_SUCCESS\""));
    }

    @Test
    public void quitGameOpensUrlRunsQuitListenerAndEndsTheGame() {
        // The URL and the quit hook must be set before quitting, since quitting ends both the
        // activity and the process.
        send("{\"action\":\"BasePlatformToolSetOpenURLBeforeQuit\",\"url\":\"https://example.com/bye\"}");
        send("{\"action\":\"BasePlatformToolAddActionListener\",\"listener\":\"quit\",\"callback\":\"onQuit\"}");
        send("{\"action\":\"BasePlatformToolQuitGame\"}");
        // The first intent in host.elsewhere is the browser one, carrying the stored URL.
        assertEquals("https://example.com/bye", host.elsewhere.get(0).getDataString());
        // The quit hook had null params, so the recorded call is the bare function name.
        assertEquals("onQuit", lastReceived());
        assertNull(host.top());
        // Both the activity and the process have ended.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void openUrlOpensTheBrowser() {
        send("{\"action\":\"BasePlatformToolOpenURL\",\"url\":\"https://example.com/news\"}");
        Intent it = host.elsewhere.get(0);
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("https://example.com/news", it.getDataString());
    }

    @Test
    public void webViewShowsPageReportsJumpAndCloses() {
        send("{\"action\":\"BasePlatformToolAddActionListener\",\"listener\":\"jumpWebView\",\"callback\":\"onJump\"}");
        send("{\"action\":\"BasePlatformToolAddActionListener\",\"listener\":\"closeWebView\",\"callback\":\"onClose\"}");
        send("{\"action\":\"BasePlatformToolWebView\",\"url\":\"https://example.com/a\"}");
        View close = view("webview_close");
        // The WebView is the layer's first child, because it is added before the button.
        WebView web = (WebView) ((ViewGroup) close.getParent()).getChildAt(0);
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());

        // Calling the client directly simulates a page change, and false means the WebView loads
        // the page itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/b"));
        // The jump hook sends its params as JSON text, and org.json escapes each slash, hence the
        // \/ in the expected string.
        assertEquals("onJump {\"url\":\"https:\\/\\/example.com\\/b\"}", lastReceived());

        // Tapping close removes the layer, so the button is gone and the close hook runs without
        // params.
        host.tap("webview_close");
        assertNull(view("webview_close"));
        assertEquals("onClose", lastReceived());
    }

    @Test
    public void externalStoragePath() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                send("{\"action\":\"BasePlatformToolGetExternalStoragePath\"}"));
    }

    @Test
    public void backKeyAsksToQuitByDefaultAndYesQuits() {
        host.back();
        AlertDialog dialog = (AlertDialog) host.showingDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage());
        // With false, the dialog closes and the game stays on top.
        host.pressDialogButton(false);
        assertFalse(dialog.isShowing());
        assertTrue(host.top() == game);

        host.back();
        // The other button finishes the activity.
        host.pressDialogButton(true);
        assertTrue(game.isFinishing());
    }

    @Test
    public void backKeyRunsLuaCallbackUntilCleared() {
        // While a callback name is set, back runs it and shows no dialog; setting "" brings the
        // quit dialog back.
        send("{\"action\":\"BasePlatformToolSetBackButtonCallback\",\"value\":\"onBack\"}");
        host.back();
        assertEquals("onBack", lastReceived());
        assertNull(host.showingDialog());

        send("{\"action\":\"BasePlatformToolSetBackButtonCallback\",\"value\":\"\"}");
        host.back();
        assertTrue(host.showingDialog() instanceof AlertDialog);
    }

    @Test
    public void backKeyInHideModeGoesHome() {
        // Hide mode starts the home screen and leaves the activity running.
        send("{\"action\":\"BasePlatformToolSetBackButtonAction\",\"value\":\"hide\"}");
        host.back();
        assertTrue(host.elsewhere.get(0).hasCategory(Intent.CATEGORY_HOME));
        assertFalse(game.isFinishing());
    }

    @Test
    public void switchToBackgroundGoesHome() {
        send("{\"action\":\"BasePlatformToolSwitchToBackground\"}");
        assertEquals(Intent.ACTION_MAIN, host.elsewhere.get(0).getAction());
        assertTrue(host.elsewhere.get(0).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void showLoadingStylesAndNestedCount() {
        // The loading frame starts hidden.
        assertEquals(View.GONE, view("loadingFrame").getVisibility());
        // Style 1 shows the frame without the image, and style 2 then shows the image as well.
        send("{\"action\":\"BasePlatformToolShowLoading\",\"style\":1}");
        assertEquals(View.VISIBLE, view("loadingFrame").getVisibility());
        assertEquals(View.GONE, view("loadingImage").getVisibility());
        send("{\"action\":\"BasePlatformToolShowLoading\",\"style\":2}");
        assertEquals(View.VISIBLE, view("loadingImage").getVisibility());
        // One style-0 call after two shows leaves the frame visible; after three, the frame and
        // the image are both hidden, and a later style 1 shows the frame again.
        send("{\"action\":\"BasePlatformToolShowLoading\",\"style\":0}");
        assertEquals(View.VISIBLE, view("loadingFrame").getVisibility());
        send("{\"action\":\"BasePlatformToolShowLoading\",\"style\":0}");
        send("{\"action\":\"BasePlatformToolShowLoading\",\"style\":0}");
        assertEquals(View.GONE, view("loadingFrame").getVisibility());
        assertEquals(View.GONE, view("loadingImage").getVisibility());
        send("{\"action\":\"BasePlatformToolShowLoading\",\"style\":1}");
        assertEquals(View.VISIBLE, view("loadingFrame").getVisibility());
    }

    @Test
    public void showToastText() {
        send("{\"action\":\"BasePlatformToolShowToastText\",\"text\":\"hello\"}");
        // The toast is posted to the UI thread, and the settle in send lets it run before this
        // check.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equipInfoTellsNetworkAndEmulator() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network; the broadcast makes NetworkConnectivityListener read it
        // again.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        JSONObject info = new JSONObject(send("{\"action\":\"BasePlatformToolGetEquipInfo\"}"));
        assertEquals("wifi", info.getString("network"));
        assertEquals(game.isEmulator(), info.getBoolean("isEmulator"));

        // With no active network the status reads "none".
        shadowOf(cm).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        assertEquals("none", game.networkStatus);

        // Stopped behind the login selector and restarted, the game still follows the network.
        send("{\"component\":\"account\",\"action\":\"login\"}");
        host.tap("weixin_login_button");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        assertEquals("wifi", game.networkStatus);
    }

    @Test
    public void getMacGivesTheWifiAddress() {
        // The request names the action "PlatformTool_GetMac", not the class name, and still gets
        // the address set on the shadow WifiInfo.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("11:22:33:44:55:66");
        shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("11:22:33:44:55:66", send("{\"action\":\"PlatformTool_GetMac\"}"));
    }

    @Test
    public void permissionCheckAndGrantedResult() {
        // GetRequestPermission answers "0" before WRITE_EXTERNAL_STORAGE is granted and "1" after.
        assertEquals("0", send("{\"action\":\"GetRequestPermission\"}"));
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("1", send("{\"action\":\"GetRequestPermission\"}"));
        assertEquals("", send("{\"action\":\"requestPermission\"}"));

        // A denied result sends nothing to Lua, while a granted one with request code 1 sends the
        // PlatformToolCallback event PERSSION_SUCCESS.
        game.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        host.settle();
        assertTrue(received().isEmpty());
        game.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        host.settle();
        assertEquals("PlatformToolCallback {\"event\":\"PERSSION_SUCCESS\"}", lastReceived());
    }
}

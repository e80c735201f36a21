/*
 * Base for Robolectric tests. Before each test it clears static state left by earlier tests,
 * including the recorded Lua calls, the self-update singleton and the canned answers of the test
 * SDK doubles, and then launches the game through Host. send mirrors a Lua call and lets Host
 * settle, so posted UI work has run before a test asserts.
 */
package com.telnovo.ares;

import com.telnovo.bifrost.components.GdtComponent;
import com.telnovo.host.Host;
import com.telnovo.host.ShadowGame;
import com.tencent.tmselfupdatesdk.TMAssistantSDK;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.shell.framework.selfupdate.SelfUpdateManager;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as the launcher does, with the singletons of an earlier test dropped. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected Host host;
    protected ares game;

    @Before
    public void launch() {
        ShadowGame.received.clear();
        // Reflection resets the private singleton, so each test builds a fresh manager.
        ReflectionHelpers.setStaticField(SelfUpdateManager.class, "instance", null);
        GdtComponent.mAntiAddictExecuteState = false;
        TMAssistantSDK.setUpdateAnswer(null);
        TMAssistantSDK.setYYBInstallState(TMAssistantSDK.YYB_NOT_INSTALLED);
        TMAssistantSDK.setDownloadFails(false);
        YSDKApi.setNextPayRet(null);
        YSDKApi.setNextLoginFlag(0);
        host = new Host(System.out);
        game = (ares) host.launch();
    }

    /** What the Lua game sends: the returned string, after the app has handled it. */
    protected String send(String json) {
        // The return value is taken before settling, so it is the action's immediate result and
        // not anything posted later.
        String ret = ares.doPlatformAction(json);
        host.settle();
        return ret;
    }

    protected List<String> received() {
        return ShadowGame.received;
    }

    /**
     * Gives null when nothing has been received yet.
     */
    protected String lastReceived() {
        return received().isEmpty() ? null : received().get(received().size() - 1);
    }
}

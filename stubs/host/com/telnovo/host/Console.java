/*
 * Stand-in for the device and the Lua game at a console: starts the app under Robolectric as
 * Android does, then reads commands from standard input until its end (see the README).
 */
package com.telnovo.host;

import android.content.Intent;

import com.telnovo.ares.ares;
import com.tencent.tmselfupdatesdk.TMAssistantSDK;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;
import com.tencent.ysdk.api.YSDKApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Console {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Console.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host(System.out);
        host.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (host.top() != null && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 5);
            try {
                if (line.startsWith("{")) {
                    String ret = ares.doPlatformAction(line);
                    System.out.println("=> \"" + ret + "\"");
                    // Work the call posted to the main thread runs only here, at settle, while a
                    // device runs it as soon as the thread is free.
                    host.settle();
                } else if (w[0].equals("back")) {
                    host.back();
                } else if (w[0].equals("tap")) {
                    host.tap(w[1]);
                } else if (w[0].equals("dialog")) {
                    host.pressDialogButton(w[1].equals("yes"));
                } else if (w[0].equals("wait")) {
                    // Advances the looper clock at once, so "wait 1.5" runs 1500 ms of due
                    // main-thread tasks with no real waiting, unlike a device.
                    host.waitFor(Duration.ofMillis((long) (Double.parseDouble(w[1]) * 1000)));
                } else if (w[0].equals("antiaddict")) {
                    YSDKApi.deliverAntiAddictInstruction(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w[3], w[4]);
                    host.settle();
                } else if (w[0].equals("wakeup")) {
                    Intent wakeup = new Intent(Intent.ACTION_VIEW);
                    wakeup.putExtra("platform", w[1].equals("qq") ? 1 : 2);
                    if (w.length > 2) {
                        wakeup.putExtra("openid", w[2]);
                    }
                    host.deliverNewIntent(wakeup);
                } else if (w[0].equals("update")) {
                    int method = Integer.parseInt(w[1]);
                    TMAssistantSDK.setUpdateAnswer(method == 0 ? null : new TMSelfUpdateUpdateInfo(0, method,
                            Long.parseLong(w[2]), Long.parseLong(w[2]) / 4, "", w[3], Integer.parseInt(w[4])));
                } else if (w[0].equals("store")) {
                    TMAssistantSDK.setYYBInstallState(w[1].equals("installed") ? TMAssistantSDK.YYB_INSTALLED : TMAssistantSDK.YYB_NOT_INSTALLED);
                } else if (w[0].equals("download")) {
                    TMAssistantSDK.setDownloadFails(w[1].equals("fail"));
                } else {
                    System.out.println("unknown command");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        if (host.top() == null) {
            System.out.println("the game has ended");
        }
    }
}

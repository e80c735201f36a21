/*
 * Base class for channel account components. Bifrost creates a subclass by reflection, fills in bf
 * and config, and then calls the four abstract actions by name from doAction. The lifecycle hooks
 * do nothing by default. The success and fail helpers all build a request naming component
 * "account" and hand it to Bifrost.callBack, so the game sees events such as CHARGE_SUCCESS.
 */
package com.telnovo.bifrost;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the "account" component: sign-in and payment through a channel's SDK. Results go to
 * the game through bf.callBack.
 */
public abstract class BifrostAccountComponent {
    public Bifrost bf;
    /**
     * Package-private and set by Bifrost.init; it is null until then, which getConfig treats as
     * empty.
     */
    JSONObject config;

    /**
     * The abstract actions receive the full request from doAction, so each reads its own keys from
     * it.
     */
    public abstract void init(JSONObject jsonMsg) throws JSONException;

    public abstract void login(JSONObject jsonMsg) throws JSONException;

    public abstract void charge(JSONObject jsonMsg) throws JSONException;

    public abstract void chargeDetail(JSONObject jsonMsg) throws JSONException;

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This component's value for key in the settings, "" when unset.
     */
    public String getConfig(String key) {
        return config == null ? "" : config.optString(key, "");
    }

    /**
     * Whether the channel showed its own exit UI for the back key; none here.
     */
    public boolean isExit() {
        return false;
    }

    public void initSuccess(JSONObject data) {
        report("init", "success", data);
    }

    public void loginFail() {
        report("login", "fail", null);
    }

    public void logoutSuccess() {
        report("logout", "success", null);
    }

    /**
     * The id reaches the game as data {"transaction_id": ...}.
     */
    public void chargeSuccess(String transactionId) {
        JSONObject data = new JSONObject();
        try {
            data.put("transaction_id", transactionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report("charge", "success", data);
    }

    public void chargeFail() {
        report("charge", "fail", null);
    }

    /**
     * Ends the game: the activity, then the process.
     */
    public void quitGame() {
        // Needs init to have run, since bf.gameAct is set there.
        bf.gameAct.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void report(String action, String status, JSONObject data) {
        JSONObject request = new JSONObject();
        try {
            request.put("component", "account");
            request.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The component name is always "account" here, whatever key the component was registered
        // under in the settings.
        bf.callBack(request, status, data);
    }
}

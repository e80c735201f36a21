/*
 * Loads the channel settings once from the bundled asset. For each activity, init then builds
 * every configured component by reflection from its "class" name, keeping them in the order the
 * settings list them. doAction routes game requests to a public method of the named component,
 * callBack returns results to the listener given to init, and the lifecycle methods pass each
 * activity event to every component in that same order. init must run before doAction or callBack,
 * since the listener and the component map are empty until then.
 */
package com.telnovo.bifrost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telnovo.bifrost.utils.BifrostLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel layer. Its settings come from assets/bifrost.json: "version", "channel" and, under
 * "components", each component's name with its "class" and the values its getConfig reads.
 */
public class Bifrost {
    private static final String CONFIG_FILE = "bifrost.json";

    public Activity gameAct;
    public String channel;
    String version;
    private JSONObject components;
    private BifrostComponentListener listener;
    /**
     * LinkedHashMap keeps insertion order, so components receive lifecycle calls in the order
     * components.keys() gave their names.
     */
    private final Map<String, BifrostAccountComponent> componentMap = new LinkedHashMap<String, BifrostAccountComponent>();

    public Bifrost(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the asset in 4096-byte chunks until read reports end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8, so non-ASCII setting values survive.
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            version = config.getString("version");
            channel = config.getString("channel");
            components = config.getJSONObject("components");
        } catch (IOException | JSONException e) {
            // Any read or parse failure, or a missing "version", "channel" or "components" key,
            // stops construction with IllegalStateException.
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
    }

    public String getVersion() {
        return version;
    }

    /**
     * Creates the configured components for this activity; each reports through listener.
     */
    public void init(Activity act, BifrostComponentListener listener) {
        // gameAct is the activity that quitGame finishes, so it must be the one passed to the
        // latest init.
        this.gameAct = act;
        this.listener = listener;
        // Cleared first, so calling init again for a new activity replaces the old components
        // instead of adding to them.
        componentMap.clear();
        Iterator<String> names = components.keys();
        while (names.hasNext()) {
            String name = names.next();
            // optJSONObject gives null for an entry that is not an object; the resulting exception
            // is caught below and that component is skipped.
            JSONObject config = components.optJSONObject(name);
            try {
                // The class needs a public no-argument constructor and must extend
                // BifrostAccountComponent; otherwise the failure is logged and the other
                // components still load.
                BifrostAccountComponent component = (BifrostAccountComponent) Class.forName(config.getString("class")).newInstance();
                // bf and config are set before the component is stored, so getConfig and the
                // report helpers work from its first lifecycle call.
                component.bf = this;
                component.config = config;
                componentMap.put(name, component);
            } catch (Exception e) {
                BifrostLog.d("cannot create component " + name + ": " + e);
            }
        }
    }

    public BifrostAccountComponent getComponent(String name) {
        return componentMap.get(name);
    }

    /**
     * Calls the public method named by the request's "action" on the component named by its
     * "component", with the request. Returns "" as the action's immediate result.
     */
    public String doAction(JSONObject params) throws JSONException {
        String action = params.getString("action");
        // optString gives "" for a missing component name, which matches nothing, so such a
        // request is logged and dropped.
        BifrostAccountComponent component = getComponent(params.optString("component"));
        if (component == null) {
            BifrostLog.d("no component for " + params);
            return "";
        }
        try {
            // The method must be public and take exactly one JSONObject, e.g. "login" calls
            // login(params) with the whole request.
            component.getClass().getMethod(action, JSONObject.class).invoke(component, params);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            BifrostLog.d("no action " + action + " in " + params.optString("component"));
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof JSONException) {
                throw (JSONException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        }
        return "";
    }

    /**
     * Tells the listener the outcome of a request: its component and action, the status, the
     * data, and "event" as ACTION_STATUS in capitals (e.g. "LOGIN_SUCCESS").
     */
    public void callBack(JSONObject request, String status, JSONObject data) {
        JSONObject info = new JSONObject();
        try {
            info.put("component", request.optString("component"));
            info.put("action", request.optString("action"));
            info.put("status", status);
            // Putting a null data removes the key, so "data" is absent rather than null in failure
            // events.
            info.put("data", data);
            // E.g. action "charge" with status "fail" gives "CHARGE_FAIL".
            info.put("event", (request.optString("action") + "_" + status).toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // listener is the one given to the latest init; before any init it is null.
        listener.finish(info);
    }

    /**
     * Each lifecycle method forwards to all components in map order, so it must be called from the
     * matching activity callback after init.
     */
    public void onCreate(Bundle savedInstanceState) {
        for (BifrostAccountComponent c : componentMap.values()) c.onCreate(savedInstanceState);
    }

    public void onStart() {
        for (BifrostAccountComponent c : componentMap.values()) c.onStart();
    }

    public void onRestart() {
        for (BifrostAccountComponent c : componentMap.values()) c.onRestart();
    }

    public void onResume() {
        for (BifrostAccountComponent c : componentMap.values()) c.onResume();
    }

    public void onPause() {
        for (BifrostAccountComponent c : componentMap.values()) c.onPause();
    }

    public void onStop() {
        for (BifrostAccountComponent c : componentMap.values()) c.onStop();
    }

    public void onDestroy() {
        for (BifrostAccountComponent c : componentMap.values()) c.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (BifrostAccountComponent c : componentMap.values()) c.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BifrostAccountComponent c : componentMap.values()) c.onActivityResult(requestCode, resultCode, data);
    }
}

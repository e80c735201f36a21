/*
 * The single sink for component outcomes; finish receives the info object that Bifrost.callBack
 * builds.
 */
package com.telnovo.bifrost;

import org.json.JSONObject;

/**
 * Receives every event a component reports through Bifrost.callBack.
 */
public interface BifrostComponentListener {
    void finish(JSONObject info);
}

/*
 * The common shape of every platform action: each takes the parsed request and returns a string
 * that goes back to the game as the action's result.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One platform action the game can send through ares.doPlatformAction. params is the whole
 * request; ares.directQuit runs its quit hook with null params.
 */
public interface BasePlatformToolActionListener {
	String run(JSONObject params) throws JSONException;
}

/*
 * Routes JSON action requests from the game to Java handlers. A static table maps each action name
 * to a listener: the static initializer fills it with the built-in handlers, and addActionListener
 * can add or replace entries at run time. doAction parses a request, reads its "action" field and
 * runs the matching listener. When no entry matches, it hands the whole parsed object to
 * TelnovoApplication.bf.
 */
package com.telnovo.ares;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BasePlatformTool {
	
	/**
	 * Static, so every instance shares one table. Keys are exact, case-sensitive strings, so
	 * "requestPermission" and "DynamicRequestPermission" are separate entries.
	 */
	private static HashMap<String, BasePlatformToolActionListener> eventMap;
	
	static {
		eventMap = new HashMap<String, BasePlatformToolActionListener>();
		
		addActionListener("BasePlatformToolAddActionListener", new BasePlatformToolAddActionListener());
		addActionListener("BasePlatformToolOpenURL", new BasePlatformToolOpenURL());
		addActionListener("BasePlatformToolWebView", new BasePlatformToolWebView());
		addActionListener("BasePlatformToolGetExternalStoragePath", new BasePlatformToolGetExternalStoragePath());
		addActionListener("BasePlatformToolQuitGame", new BasePlatformToolQuitGame());
		addActionListener("BasePlatformToolSetBackButtonAction", new BasePlatformToolSetBackButtonAction());
		addActionListener("BasePlatformToolSetBackButtonCallback", new BasePlatformToolSetBackButtonCallback());
		addActionListener("BasePlatformToolSetOpenURLBeforeQuit", new BasePlatformToolSetOpenURLBeforeQuit());
		addActionListener("BasePlatformToolShowLoading", new BasePlatformToolShowLoading());
		addActionListener("BasePlatformToolShowToastText", new BasePlatformToolShowToastText());
		addActionListener("BasePlatformToolSwitchToBackground", new BasePlatformToolSwitchToBackground());
		addActionListener("BasePlatformToolGetEquipInfo", new BasePlatformToolGetEquipInfo());
		addActionListener("PlatformTool_GetMac", new BasePlatformToolGetMac());
		
		
		// 不做任何处理
		addActionListener("DynamicRequestPermission", new BasePlatformToolActionListener() {
			@Override
			public String run(JSONObject params) throws JSONException {
				// Registering this action, even with an empty handler, keeps it from falling
				// through to the fallback in doAction.
				return "";
				
			}
		});
		
		// 检查权限是否获取
		addActionListener("GetRequestPermission", new BasePlatformToolActionListener() {
			@Override
			public String run(JSONObject params) throws JSONException {
				// Returns "1" when write-storage permission is granted and "0" otherwise.
				return ares.getSharedAres().getRequestPermission();

			}
		});
		
		// 不做任何处理
		addActionListener("requestPermission", new BasePlatformToolActionListener() {
			@Override
			public String run(JSONObject params) throws JSONException {
				return "";

			}
		});
		
		// 隐藏导航栏
		addActionListener("hideDaohanglan", new BasePlatformToolActionListener() {
			@Override
			public String run(JSONObject params) throws JSONException {
				ares.getSharedAres().hideDaohanglan();
				return "";

			}
		});
		
	}
	
	// platform related
	public ares sharedAres;
	
	public static void addActionListener(String action, BasePlatformToolActionListener listener) {
		// HashMap.put replaces any listener already stored under the same name, so a later call
		// overrides a built-in handler.
		eventMap.put(action, listener);
	}
	
	public static BasePlatformToolActionListener getActionListener(String action) {
		return eventMap.get(action);
	}
	
	/**
	 * argumentsString must be non-null. Malformed JSON is caught here and yields an empty string
	 * instead of a result.
	 */
	public String doAction(String argumentsString) {
		try {
			if ( argumentsString.indexOf("app_key") == -1 ) {
				Log.d("ares", "PlatformTool.doAction: \n" + argumentsString);
			} else {
				// Only the logged copy is masked. The non-greedy pattern blanks each app_key
				// value, so "app_key":"abc" is logged as "app_key":"", while parsing below still
				// uses the full string.
				Log.d("ares", "PlatformTool.doAction: \n" + argumentsString.replaceAll("\"app_key\":\".*?\"", "\"app_key\":\"\""));
			}
			JSONObject params = new JSONObject(new JSONTokener(argumentsString));
			// getString throws JSONException when "action" is absent, and the catch below then
			// returns "".
			String event = params.getString("action");
			
			// Actions registered here take precedence. Any action name not in eventMap is passed
			// whole to TelnovoApplication.bf.doAction.
			BasePlatformToolActionListener listener = eventMap.get(event);
			if (listener != null) {
				return listener.run(params);
			} else {
				return TelnovoApplication.bf.doAction(params);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
}

/*
 * Hosts the Cocos2d-x game view and bridges native game code to Android. onCreate looks up layout
 * views and strings by name, publishes the activity in a static field and creates the
 * BasePlatformTool that doPlatformAction uses for requests from C++. Results and platform events
 * go back to the game through platformToolCallback, which queues them on the GL thread. Lifecycle
 * callbacks are forwarded to TelnovoApplication.bf. Quitting, backgrounding, the loading overlay
 * and system UI flags are all driven through the shared instance on the UI thread.
 */
package com.telnovo.ares;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.telnovo.bifrost.BifrostAccountComponent;
import com.telnovo.bifrost.BifrostComponentListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class ares extends Cocos2dxActivity{
	

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult reacts only to this
     * value.
     */
    private static final int REQUEST_PERMISSION = 1;
    //要申请的权限
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    // share data for all lua scripts
    public Bundle sharedData;

    // platform related
    public BasePlatformTool mPlatformTool;

    // platform back button action: `quit` or `hide`, default to `quit`
    public String backButtonAction;
    // default is "", if not null, it will invoke this function when back button clicked, takes priority over backButtonAction above
    public String luaCallbackOnClickBackButton;

    /**
     * Built in onCreate with a fixed message and no cancel. It is separate from the loadingFrame
     * overlay that showProgress toggles.
     */
    public ProgressDialog mDialog;

    // member objects
    private Context mCon = this;

    /**
     * Set by setSharedAres in onCreate. Static entry points such as doPlatformAction and
     * platformToolCallback reach the activity only through this field, so they depend on onCreate
     * having run.
     */
    private static ares sharedAres = null;
    private View decorView;
    // will open url with native browser before quit game
    public String openUrlbeforeQuit = "";
    /**
     * Run with null params by directQuit just before the process is killed.
     */
    public BasePlatformToolActionListener quitListener = null;
    public BasePlatformToolActionListener closeWebViewListener = null;
    public BasePlatformToolActionListener jumpWebViewListener = null;
    private NetworkConnectivityListener mNetworkListener;
    public String networkStatus = "none";

    /**
     * Toggles loadingFrame from a Message whose Bundle carries "visible" and
     * "showBackgroundImage". The no-argument Handler binds to the looper of the thread running
     * onCreate.
     */
    private Handler progressBarHandler;
    
    // 显示或隐藏 loadingFrame 的次数，防止动画嵌套显示或隐藏loadingFrame
    public int loadingShowCount = 0;

    private Cocos2dxGLSurfaceView mGLView;
    private FrameLayout loadingFrame;

    public String packageName;
    public ActivityResultListener activityResultListener = null;
    static {
       // Runs when the class is first loaded, before any native method declared below can be
       // called.
       System.loadLibrary("game");
    }

    Resources rs;
    BifrostAccountComponent bfac;

    
    /**
     * Returns true when ANDROID_ID is null or empty, or when Build.PRODUCT is exactly "google_sdk"
     * or "sdk".
     */
    public boolean isEmulator()
    {
        String android_id=Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("ares","ANDROID_ID: "+android_id);
        Log.d("ares","Build.PRODUCT: "+Build.PRODUCT);

        return TextUtils.isEmpty(android_id)||"google_sdk".equals(Build.PRODUCT)||"sdk".equals(Build.PRODUCT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // packageName and rs must be set before the init call below, because its listener and
        // every getIdentifier lookup in this method use them.
        packageName = this.getPackageName();
        rs = getResources();

        // Every event this listener receives is passed to the game through platformToolCallback. A
        // LOGOUT_SUCCESS event first shows a dialog as well.
        TelnovoApplication.bf.init(this, new BifrostComponentListener() {
            @Override
            public void finish(JSONObject info) {
                String event = info.optString("event");
                if ("LOGOUT_SUCCESS".equals(event)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ares.getSharedAres())
                            .setTitle(rs.getIdentifier("quit_title", "string", packageName))
                            .setMessage(rs.getIdentifier("pc_logout_message", "string", packageName))

                            .setPositiveButton(rs.getIdentifier("quit_yes", "string", packageName), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // Starts a fresh launch of this package before directQuit
                                    // kills the current process, so the game comes back up after
                                    // logout.
                                    Intent i = getBaseContext().getPackageManager()
                                            .getLaunchIntentForPackage( getBaseContext().getPackageName() );
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);

                                    directQuit();
                                }

                            }).create();
                    // Together these make the single button the only way to close the dialog.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }

                platformToolCallback(info.toString());
            }
        });

        bfac = TelnovoApplication.bf.getComponent("account");

        sharedData = new Bundle();
        backButtonAction = "quit";
        super.setPackageName(packageName);
        luaCallbackOnClickBackButton = "";

        // Layout and view ids are found by name at run time, so resources named game_demo,
        // game_gl_surfaceview, textField and loadingFrame must exist in this package.
        setContentView(rs.getIdentifier("game_demo", "layout", packageName));

        mGLView = (Cocos2dxGLSurfaceView)findViewById(rs.getIdentifier("game_gl_surfaceview", "id", packageName));
        mGLView.setTextField((Cocos2dxEditText)findViewById(rs.getIdentifier("textField", "id", packageName)));
        loadingFrame=(FrameLayout)findViewById(rs.getIdentifier("loadingFrame", "id", packageName));

        // Published after the views exist and before the platform tool is created. showProgress
        // and hideDaohanglan skip their work while this is still null.
        setSharedAres(this);
        mNetworkListener = new NetworkConnectivityListener();
        // Paired with stopListening in onStop and with startListening again in onRestart.
        mNetworkListener.startListening(this);

        // init platform related
        mPlatformTool = new BasePlatformTool();
        // Back-reference that lets the tool's handlers reach this activity.
        mPlatformTool.sharedAres = this;

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);

        progressBarHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // getBoolean returns false for a missing key, so a message without "visible" hides
                // the frame.
                boolean visible = msg.getData().getBoolean("visible");
                boolean showBackgroundImage = msg.getData().getBoolean("showBackgroundImage");
                Log.d("ares", "\n\nprogress bar handler: " + visible);

                int id_loadingFrame = rs.getIdentifier("loadingFrame", "id",packageName);
                FrameLayout fl=(FrameLayout)findViewById(id_loadingFrame);
                if (visible) {
                    fl.setVisibility(android.view.View.VISIBLE);

                    int id_loadingImage = rs.getIdentifier("loadingImage", "id",packageName);
                    if (showBackgroundImage) {
                        sharedAres.findViewById(id_loadingImage).setVisibility(android.view.View.VISIBLE);
                    } else {
                        sharedAres.findViewById(id_loadingImage).setVisibility(android.view.View.GONE);
                    }
                } else {
                    fl.setVisibility(android.view.View.GONE);
                }
            }
        };
        
        TelnovoApplication.bf.onCreate(savedInstanceState);
    }
    
    // style:1 显示loadingFrame，不显示loadingImage（只显示Loading...)   style:2 显示loadingFrame，显示loadingImage  其他 不显示loadingFrame，不显示loadingImage
    public void showProgress(final int style) {

        // Callable from any thread: the work is posted to the UI thread, and it is skipped
        // entirely while no activity has been published.
        if (sharedAres != null)  {
            sharedAres.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // Below API level 19 this whole block is skipped, including the counter
                    // update, so the overlay is left as it was.
                    if (android.os.Build.VERSION.SDK_INT >= 19)
                    {

                        // Immersive sticky full screen: the status and navigation bars are hidden
                        // and reappear only briefly after a swipe.
                        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN         // 布局延伸到状态栏下
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION        // 布局延伸到导航栏下
                                | View.SYSTEM_UI_FLAG_FULLSCREEN                   // 全屏
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE                // 保持布局稳定
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION              // 隐藏虚拟按键(导航栏)
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        decorView = getWindow().getDecorView();
                        if (android.os.Build.VERSION.SDK_INT >= 21) getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));

                        decorView.setSystemUiVisibility(flag);

                        boolean checkShowCount = true;

                        int id_loadingFrame = rs.getIdentifier("loadingFrame", "id", packageName);
                        int id_loadingImage = rs.getIdentifier("loadingImage", "id", packageName);

                        // Show and hide calls are counted so that nested calls balance. Two style
                        // 1 calls raise the count to 2, the first hide call lowers it to 1 and
                        // leaves the frame visible, and only the second hide call, at 0, hides it.
                        if (style == 1) {
                            sharedAres.loadingShowCount++;
                            if(checkShowCount == false || sharedAres.loadingShowCount > 0 ) {
                                sharedAres.findViewById(id_loadingFrame).setVisibility(android.view.View.VISIBLE);
                            }
                        } else if (style == 2) {
                            sharedAres.loadingShowCount++;
                            if(checkShowCount == false || sharedAres.loadingShowCount > 0 ) {
                                sharedAres.findViewById(id_loadingFrame).setVisibility(android.view.View.VISIBLE);
                                sharedAres.findViewById(id_loadingImage).setVisibility(android.view.View.VISIBLE);
                            }
                        } else {
                            // The clamp keeps the count at 0 on an extra hide call, so the next
                            // show call still raises it to 1 and makes the frame visible.
                            sharedAres.loadingShowCount--;
                            if(sharedAres.loadingShowCount < 0){
                                sharedAres.loadingShowCount = 0;
                            }

                            if(checkShowCount == false || sharedAres.loadingShowCount == 0) {
                                sharedAres.findViewById(id_loadingFrame).setVisibility(android.view.View.GONE);
                                sharedAres.findViewById(id_loadingImage).setVisibility(android.view.View.GONE);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Returns "1" when write-storage permission is granted and "0" otherwise. An exception from
     * the check also yields "0".
     */
    public String getRequestPermission()
    {
        String result = "0";
        try {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                result = "1";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;


    }

    public void requestPermission()
    {
        try {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The user's answer arrives later in onRequestPermissionsResult, with
                // REQUEST_PERMISSION as its code.
                ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,REQUEST_PERMISSION);
            }else{
                // When the permission is already granted, the game is told at once with the same
                // event the result callback would send.
                JSONObject json = new JSONObject();
                try {
                    json.put("event", "PERSSION_SUCCESS");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                platformToolCallback(json.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied request sends nothing to the game; only the all-granted case produces an event.
        switch (requestCode) {
            case REQUEST_PERMISSION:
                boolean isAllGranted = true;

                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    // 如果所有的权限都授予了, 则通知游戏
                    JSONObject json = new JSONObject();
                    try {
                        json.put("event", "PERSSION_SUCCESS");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    platformToolCallback(json.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same immersive flags and navigation bar colour as onResume, posted to the UI
     * thread because window views must be changed there.
     */
    public void hideDaohanglan()
    {

        if (sharedAres != null)  {
            sharedAres.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (android.os.Build.VERSION.SDK_INT >= 19)
                    {

                        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN         // 布局延伸到状态栏下
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION        // 布局延伸到导航栏下
                                | View.SYSTEM_UI_FLAG_FULLSCREEN                   // 全屏
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE                // 保持布局稳定
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION              // 隐藏虚拟按键(导航栏)
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        decorView = getWindow().getDecorView();
                        if (android.os.Build.VERSION.SDK_INT >= 21) getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));

                        decorView.setSystemUiVisibility(flag);

                    }}
            });


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Flushed on pause, on stop and again in directQuit before the process is killed.
        MPAgent.flush();
        mGLView.onPause();
        TelnovoApplication.bf.onPause();
         Log.i("ares", "ares in onPause  ");

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Re-applied on every resume so the game returns to full screen after being paused.
        if (android.os.Build.VERSION.SDK_INT >= 19)
        {

            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN         // 布局延伸到状态栏下
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION        // 布局延伸到导航栏下
                    | View.SYSTEM_UI_FLAG_FULLSCREEN                   // 全屏
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE                // 保持布局稳定
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION              // 隐藏虚拟按键(导航栏)
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView = getWindow().getDecorView();
            if (android.os.Build.VERSION.SDK_INT >= 21) getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));

            decorView.setSystemUiVisibility(flag);
        }

        TelnovoApplication.bf.onResume();
        mGLView.onResume();
        Log.i("ares","ares in onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        TelnovoApplication.bf.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when returning from the stopped state, so this restarts the listener
        // that onStop stopped and never doubles the start done in onCreate.
        mNetworkListener.startListening(this);
        TelnovoApplication.bf.onRestart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        MPAgent.flush();

        // Stops the listener that onCreate started; onRestart starts it again.
        mNetworkListener.stopListening();

        TelnovoApplication.bf.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        TelnovoApplication.bf.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TelnovoApplication.bf.onNewIntent(intent);
    }

    /**
     * Implemented in the library loaded above. The WithString variants pass one string to the
     * given handler or named global function.
     */
    public static native void nativeExecuteFunctionByHandler(int handler);
    
    public static native void nativeExecuteFunctionByHandlerWithString(int handler, String str);
    
    public static native void nativeExecuteGlobalFunction(String funName);
    
    public static native void nativeExecuteGlobalFunctionWithString(String funName, String str);

    public static native void nativePurgeCacheData();

    public static ares getSharedAres() {
        return sharedAres;
    }
    
    public static void setSharedAres(ares sharedAres) {
        ares.sharedAres = sharedAres;
    }
    
    /**
     * Order matters here: the optional URL is opened and quitListener is run first, then the
     * activity finishes and the process is killed, so nothing queued after this runs.
     */
    public void directQuit() {
        getSharedAres().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty openUrlbeforeQuit launches an ACTION_VIEW intent, so the URL opens
                // in another app while this process exits.
                if (getSharedAres().openUrlbeforeQuit.length() > 0) {
                    Uri uri = Uri.parse(getSharedAres().openUrlbeforeQuit);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    getSharedAres().startActivity(it);
                }

                if ( getSharedAres().quitListener != null ) {
                    try {
                        getSharedAres().quitListener.run(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                MPAgent.flush();
                getSharedAres().finish();
                // Ends the whole process, native game included, right after finish.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
    
    /**
     * Shows a quit confirmation on the UI thread. The positive button calls directQuit, and the
     * negative button only closes the dialog.
     */
    public void askQuit() {
        getSharedAres().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(ares.getSharedAres())
                    .setTitle(rs.getIdentifier("quit_title", "string", packageName))
                    .setMessage(rs.getIdentifier("quit_message", "string", packageName))

                    .setPositiveButton(rs.getIdentifier("quit_yes", "string", packageName), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            directQuit();
                        }

                    }).setNegativeButton(rs.getIdentifier("quit_no", "string", packageName), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).create();

                alertDialog.show();
            }
        });
    }

    /**
     * Opens the home screen with a HOME intent instead of finishing, so the activity stays alive
     * in the background.
     */
    public void switchToBackground() {
        getSharedAres().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent setIntent = new Intent(Intent.ACTION_MAIN);
                setIntent.addCategory(Intent.CATEGORY_HOME);
                setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getSharedAres().startActivity(setIntent);
            }
        });
    }
    
    /**
     * Priority order: a non-empty Lua callback name wins, then backButtonAction decides between
     * confirming a quit and backgrounding.
     */
    public void onBackKeyPressed() {
        if ( luaCallbackOnClickBackButton.length() > 0 ) {
            nativeExecuteGlobalFunction(luaCallbackOnClickBackButton);
        } else if ( backButtonAction.equals("quit") ) {
            // When bfac.isExit() returns true, this branch does nothing at all.
            if (!bfac.isExit()) {
                askQuit();
            }

        } else if ( backButtonAction.equals("hide") ) {
            switchToBackground();
        } else {
            // Any value other than "quit" or "hide" also sends the app to the background.
            switchToBackground();
        }
    }

    @Override
    public void onBackPressed() {
        onBackKeyPressed();
    }

    // invoke from C++
    public static String doPlatformAction(String arguments) {
        // Relies on onCreate having set both the shared instance and its mPlatformTool.
        return ares.getSharedAres().mPlatformTool.doAction(arguments);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Lets the native side drop its cached data when the system runs low on memory.
        nativePurgeCacheData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bf sees the result first, then any registered activityResultListener, and the base class
        // last.
        TelnovoApplication.bf.onActivityResult(requestCode, resultCode, data);

    	if(null != activityResultListener) {
    		activityResultListener.onActivityResult(requestCode, resultCode, data);
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * A helper method to run function in game thread, cocos2d lua only
     * @param json string
     */
    public static void platformToolCallback(final String json) {
        // queueEvent runs the call on the GL thread, so this can be called from the UI thread or
        // any other. The json string reaches the global function PlatformToolCallback unchanged.
        getSharedAres().mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeExecuteGlobalFunctionWithString("PlatformToolCallback", json);
            }
        });
    }

}

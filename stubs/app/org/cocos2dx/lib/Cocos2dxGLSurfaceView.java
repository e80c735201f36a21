/*
 * Stand-in for the cocos2d-x engine's GL view: there is no renderer or GL thread here, so queued
 * events run on the app's main looper.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Cocos2dxEditText textField;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextField(Cocos2dxEditText textField) {
        this.textField = textField;
    }

    public void queueEvent(Runnable event) {
        handler.post(event);
    }

    /**
     * Empty here; the engine's view passes the pause to its renderer on the GL thread.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}

/*
 * Stand-in for the Cocos2d-x game engine's CocosLoadActivity (org.cocos2dx.javascript, not served):
 * the activity that hosts a game. startGamePath loads the unpacked game package at the path given;
 * when it is there the engine reports onCocosInitFinish to the CocosBizListener given to
 * CocosGameApi.initCocos. Nothing is rendered.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import java.io.File;

public class CocosLoadActivity extends AppCompatActivity {

    private static final String TAG = "CocosLoadActivity";

    private Cocos2dxGLSurfaceView mGLSurfaceView;
    private String gamePath;

    public void setmGLSurfaceView(Cocos2dxGLSurfaceView view) {
        mGLSurfaceView = view;
    }

    /**
     * Loads the game unpacked at path; a path that is not a directory is only logged.
     */
    public void startGamePath(String path, String entry) {
        if (path == null || !new File(path).isDirectory()) {
            Log.e(TAG, "no game package at " + path);
            return;
        }
        gamePath = path;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CocosBizListener listener = CocosGameApi.getListener();
                if (listener != null && !isFinishing()) {
                    listener.onCocosInitFinish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Cocos2dxHelper.setActivityVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Cocos2dxHelper.setActivityVisible(false);
    }
}

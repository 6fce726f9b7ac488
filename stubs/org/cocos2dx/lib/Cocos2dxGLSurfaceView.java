/*
 * Stand-in for the Cocos2d-x game engine's Cocos2dxGLSurfaceView (org.cocos2dx.lib, not served):
 * the view the game draws in. The stand-in draws nothing; no renderer is set.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

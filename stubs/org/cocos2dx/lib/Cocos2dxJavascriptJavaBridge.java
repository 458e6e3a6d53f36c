// Stand-in for the Cocos2d-x script engine's entry point: there is no game script here, so each
// script sent to it is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.i(TAG, "evalString:" + value);
        return 0;
    }
}

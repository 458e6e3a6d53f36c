// Stand-in for the Cocos2d-x engine's helper: there is no GL thread, so work handed to it runs at
// once on the caller's thread, and the writable path is the app's files folder.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    private static Context sContext;

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getWritablePath() {
        return sContext.getFilesDir().getAbsolutePath();
    }

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}

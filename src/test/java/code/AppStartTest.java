/*
 * Checks what one activity start sets up, and when the hot-update cache under Cocos2dxHelper's
 * writable path is deleted. The helpers create both cache folders, and cacheKept tells whether
 * both still exist. Across several starts, the cache survives a start with the same stored
 * versionCode. It goes when the stored versionCode differs, or when the game does not call
 * clientready within 5 s.
 */
package code;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import code.view.ViewMgr;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {
    private static File cacheDir(String name) {
        return new File(Cocos2dxHelper.getWritablePath(), name);
    }

    private static void makeCache() {
        // mkdirs returns false when a folder already exists, so this also asserts that the earlier
        // cleanup removed it.
        assertTrue(new File(cacheDir("hotupdate-remotecache-path"), "game").mkdirs());
        assertTrue(cacheDir("hotupdate-remotecache-path_temp").mkdirs());
    }

    private static boolean cacheKept() {
        return cacheDir("hotupdate-remotecache-path").exists() && cacheDir("hotupdate-remotecache-path_temp").exists();
    }

    @Test
    public void startLaysOutTheGameAndRunsTheInitChain() {
        MainActivity activity = start();

        FrameLayout frame = ViewMgr.getInst().getFrameLayout();
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The frame must belong to this start's activity, not to one left from an earlier start.
        assertSame(activity, frame.getContext());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(i -> i.msg.equals("HbbxDQQApi init complete")));
        assertFalse(ShadowLog.getLogsForTag("ATSDK").isEmpty());
    }

    @Test
    public void hotUpdateCacheIsDeletedOncePerVersionCode() {
        start();
        makeCache();
        // Each start is torn down before the next, just as the app process would end an activity.
        controller.pause().stop().destroy();

        // Same versionCode as the last start: the cache stays.
        start();
        assertTrue(cacheKept());
        controller.pause().stop().destroy();

        // Another versionCode was stored: the cache goes.
        MainActivity.Inst.getSharedPreferences("game_data", 0).edit().putString("hotdelet_versioncode", "0").commit();
        start();
        assertFalse(cacheDir("hotupdate-remotecache-path").exists());
        assertFalse(cacheDir("hotupdate-remotecache-path_temp").exists());
    }

    @Test
    public void watchdogDeletesTheCacheWhenTheGameIsNotReadyIn5s() {
        start();
        makeCache();
        // At 4900 ms the cache must still be there, and 100 ms later, at the 5 s mark, it must be
        // gone.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertTrue(cacheKept());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(cacheKept());
    }

    @Test
    public void watchdogKeepsTheCacheWhenTheGameSaidReady() {
        start();
        makeCache();
        JSBridge.jsbridge_clientready();
        // clientready must come before the 5 s have run; the watchdog then leaves the cache alone.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(cacheKept());
    }
}

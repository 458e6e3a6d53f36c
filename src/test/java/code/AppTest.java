package code;

import android.provider.Settings;

import code.system.SystemMgr;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MainActivity the way Android does. Each test is a new app process, so the managers that
 * keep state across a start (SystemMgr) begin anew.
 */
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    private long startedAt;

    @Before
    public void newProcess() throws Exception {
        Field inst = SystemMgr.class.getDeclaredField("_inst");
        inst.setAccessible(true);
        inst.set(null, null);

        // A device's Settings.System hands android_id, which DeviceUuidUtil reads there, on to
        // Settings.Secure; Robolectric's has it only where it is put.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2b8c1d9e3a7064");
    }

    /** SystemMgr.onResume sends its notice from a timer 500 ms on: it must not reach the next test. */
    @After
    public void letResumeTimerFire() throws InterruptedException {
        Thread.sleep(Math.max(0, startedAt + 700 - System.currentTimeMillis()));
    }

    protected MainActivity start() {
        startedAt = System.currentTimeMillis();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** The scripts that reached the game's script engine, in order. */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg.substring("evalString:".length()));
        }
        return scripts;
    }

    protected static String lastScript() {
        return scripts().get(scripts().size() - 1);
    }
}

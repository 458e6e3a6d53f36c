/*
 * Drives JSBridge's calls from the game and checks the scripts that come back through the log of
 * Cocos2dxJavascriptJavaBridge. Scripts are dropped before clientready. They are queued while the
 * app is paused, and after a resume they are sent from a timer 500 ms later on another thread,
 * which is why some tests sleep or poll. Other tests check the clipboard, toast, app launching,
 * install checks, permission results and the navigation-bar flags.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest extends AppTest {
    private static final String INSTALLED = "com.example.installed";

    private MainActivity startGame() {
        MainActivity activity = start();
        JSBridge.jsbridge_clientready();
        return activity;
    }

    /**
     * Registers a package together with a launcher activity, so that a launch intent for INSTALLED
     * resolves and one for any other package does not.
     */
    private static void installLauncherApp(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = INSTALLED;
        ComponentName main = new ComponentName(INSTALLED, INSTALLED + ".Main");
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg).collect(Collectors.toList());
    }

    /** Waits up to 5 s for the resume timer's thread to send scripts. */
    private static void awaitScripts(int count) throws InterruptedException {
        // Polls every 100 ms for at most 50 rounds, that is 5 s, and then returns even if fewer
        // scripts arrived.
        for (int i = 0; i < 50 && scripts().size() < count; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void clientReadyRepliesGameParamsAndScriptsBeforeItAreDropped() throws Exception {
        start();
        JSBridge.jsbridge_setclipboarddata("early");
        // The clipboard reply sent before clientready is dropped, not queued.
        assertEquals(Arrays.asList(), scripts());

        JSBridge.jsbridge_clientready();
        assertEquals(1, scripts().size());
        String reply = lastScript();
        assertTrue(reply, reply.startsWith("jsbridge_clientreadyback('") && reply.endsWith("')"));
        // 26 is the length of "jsbridge_clientreadyback('", and the trailing 2 strips "')", which
        // leaves just the JSON argument.
        JSONObject param = new JSONObject(reply.substring(26, reply.length() - 2));
        assertEquals("2", param.getString("gameid"));
        assertEquals("2", param.getString("gamepath"));
        assertEquals("", param.getString("hotupdateurl"));
        assertEquals(1, param.getInt("versionCode"));
    }

    @Test
    public void scriptsSentWhilePausedAreReplayedAfterResume() throws Exception {
        startGame();
        // The resume notice of the first start goes out from its 500 ms timer, so it is sent
        // before the pause.
        Thread.sleep(700); // the start's own resume notice goes out first
        controller.pause();
        assertEquals("jsbridge_onpause()", lastScript());
        int sent = scripts().size();

        JSBridge.jsbridge_setclipboarddata("paused");
        controller.resume();
        // 300 ms is still inside the 500 ms delay, so neither the resume notice nor the queued
        // replies have been sent yet.
        Thread.sleep(300);
        assertEquals(sent, scripts().size());

        awaitScripts(sent + 3);
        // The resume notice comes first, and then the queued clipboard replies in the order they
        // were sent.
        assertEquals(Arrays.asList("jsbridge_onresume()", "jsbridge_clipback('success')", "jsbridge_clipback('complete')"),
                scripts().subList(sent, scripts().size()));
    }

    @Test
    public void pausedAgainBeforeTheReplayKeepsTheQueueForTheNextResume() throws Exception {
        startGame();
        Thread.sleep(700);
        controller.pause();
        JSBridge.jsbridge_setclipboarddata("paused");
        controller.resume();
        // This pause comes before the first resume's timer fires, so that timer sends nothing and
        // the queue is kept.
        controller.pause();
        int sent = scripts().size();
        Thread.sleep(700); // the first resume's replay finds the app paused again
        assertEquals(sent, scripts().size());

        controller.resume();
        awaitScripts(sent + 4);
        // The first resume's notice and the queued replies go out together with the second
        // resume's own notice.
        assertEquals(Arrays.asList("jsbridge_onresume()", "jsbridge_clipback('success')", "jsbridge_clipback('complete')",
                "jsbridge_onresume()"), scripts().subList(sent, scripts().size()));
    }

    @Test
    public void showToastShowsTheText() {
        startGame();
        JSBridge.jsbridge_showtoast("领取成功");
        ShadowLooper.idleMainLooper();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipboardGetsTheTextAndRepliesSuccessThenComplete() {
        MainActivity activity = startGame();
        JSBridge.jsbridge_setclipboarddata("invite-42");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Index 0 is the clientready reply, so the clipboard's two replies are the scripts at
        // indexes 1 and 2.
        assertEquals(Arrays.asList("jsbridge_clipback('success')", "jsbridge_clipback('complete')"),
                scripts().subList(1, 3));
    }

    @Test
    public void jumpOtherAppStartsAnInstalledAppOnly() {
        MainActivity activity = startGame();
        installLauncherApp(activity);

        // A package with no launchable activity starts nothing.
        JSBridge.jsbridge_jumpotherapp("com.example.missing");
        assertNull(shadowOf(activity).getNextStartedActivity());
        JSBridge.jsbridge_jumpotherapp(INSTALLED);
        assertEquals(INSTALLED, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void checkAppInstallRepliesPerPackageAndIgnoresBadInput() throws Exception {
        MainActivity activity = startGame();
        installLauncherApp(activity);

        // The index from the request, 3 here, becomes part of the reply's function name, and each
        // listed package maps to whether it is installed.
        JSBridge.jsbridge_checkappinstall("{\"index\":3,\"pkgnamelist\":\"" + INSTALLED + ",com.example.missing\"}");
        String reply = lastScript();
        assertTrue(reply, reply.startsWith("jsbridge_checkappinstallcomplete_3('"));
        JSONObject result = new JSONObject(reply.substring(reply.indexOf('\'') + 1, reply.length() - 2));
        assertEquals(true, result.getBoolean(INSTALLED));
        assertEquals(false, result.getBoolean("com.example.missing"));

        int sent = scripts().size();
        // Both malformed JSON and a list made only of commas produce no reply script.
        JSBridge.jsbridge_checkappinstall("{index:");
        JSBridge.jsbridge_checkappinstall("{\"index\":4,\"pkgnamelist\":\",,\"}");
        assertEquals(sent, scripts().size());
    }

    @Test
    public void permissionResultsFor999ReachPermissionsSettingAndTheSdk() {
        MainActivity activity = startGame();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};

        // Only request code 999 reaches PermissionsSetting, but the SDK logs one line per
        // permission for every code, which is 2 here.
        activity.onRequestPermissionsResult(998, permissions, results);
        assertTrue(logs("PermissionsSetting").isEmpty());
        assertEquals(2, logs("HbbxDQQApi").stream().filter(m -> m.startsWith("onRequestPermissionsResult 998")).count());

        activity.onRequestPermissionsResult(999, permissions, results);
        assertEquals(Arrays.asList("权限申请:android.permission.CAMERA, 结果:1", "权限申请:android.permission.RECORD_AUDIO, 结果:0"),
                logs("PermissionsSetting"));
        assertEquals(2, logs("HbbxDQQApi").stream().filter(m -> m.startsWith("onRequestPermissionsResult 999")).count());
    }

    @Test
    public void focusHidesTheNavigationBarOnlyWhereThereIsOne() {
        MainActivity activity = startGame();
        View decor = activity.getWindow().getDecorView();
        activity.onWindowFocusChanged(true);
        // With no override set, Robolectric reports no navigation bar, so no system UI flags are
        // set.
        assertEquals(0, decor.getSystemUiVisibility());

        // "0" makes AndroidWorkaround report a navigation bar, so focus now sets the immersive
        // flags.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        activity.onWindowFocusChanged(true);
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // Only these three flags are compared, so other bits in the visibility value do not affect
        // the check.
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
    }
}

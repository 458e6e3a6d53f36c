/*
 * Runs each TopOn ad type from the game's bridge calls through to what the SDK logs and what the
 * frame holds, under Robolectric. Every test starts the app and calls clientready first, so that
 * reply scripts reach the game. The logged helper runs pending main-thread work before it reads
 * AdChannelMgr's log lines, because SDK callbacks arrive posted to the main looper.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import code.view.ViewMgr;

import com.anythink.nativead.api.ATNativeAdView;
import com.dxy.bwdtr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdChannelTest extends AppTest {
    private FrameLayout frame;

    @Before
    public void startGame() {
        start();
        // The game must signal that it is ready; scripts sent earlier are dropped, and lastScript
        // would miss the reply.
        JSBridge.jsbridge_clientready();
        frame = ViewMgr.getInst().getFrameLayout();
    }

    private static boolean logged(String msg) {
        // The main looper is drained first, so that callbacks posted by the SDK have logged before
        // the check.
        ShadowLooper.idleMainLooper();
        return ShadowLog.getLogsForTag("AdChannelMgr").stream().anyMatch(i -> i.msg.equals(msg));
    }

    @Test
    public void interstitialLoadThenShowIsShown() {
        JSBridge.jsbridge_loadinterstitialad("{}");
        assertTrue(logged("onInterstitialAdLoaded"));
        JSBridge.jsbridge_showinterstitialad("{}");
        assertTrue(logged("onInterstitialAdShow"));
    }

    @Test
    public void rewardVideoLoadThenShowRepliesTheReward() {
        JSBridge.jsbridge_loadrewardvideoad("{}");
        ShadowLooper.idleMainLooper();
        JSBridge.jsbridge_showrewardvideo("{\"code\":\"coin_x2\"}");
        ShadowLooper.idleMainLooper();
        // The code from the show call comes back inside the reply, together with reward true from
        // onReward.
        assertEquals("jsbridge_rewardvideoback('{\"code\":\"coin_x2\",\"reward\":true}')", lastScript());
    }

    @Test
    public void expressAdShowsAtTopAndCloses() {
        JSBridge.jsbridge_loadexpressad("{}");
        ShadowLooper.idleMainLooper();
        JSBridge.jsbridge_showexpressad("{\"top\":120,\"code\":\"home\"}");
        ShadowLooper.idleMainLooper();

        // The game's surface view is child 0, so the ad view that was just added is the last
        // child.
        View adView = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(adView instanceof ATNativeAdView);
        // The top value 120 from the bridge call becomes the layout's top margin.
        assertEquals(120, ((FrameLayout.LayoutParams) adView.getLayoutParams()).topMargin);
        FrameLayout imageArea = adView.findViewById(R.id.native_ad_content_image_area);
        assertTrue(imageArea.getChildAt(0) instanceof ImageView);

        JSBridge.jsbridge_closeexpressad("{}");
        ShadowLooper.idleMainLooper();
        // Once the ad is closed, only the game's own view is left in the frame.
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void showWithoutCodeShowsNothing() {
        JSBridge.jsbridge_loadrewardvideoad("{}");
        JSBridge.jsbridge_loadexpressad("{}");
        ShadowLooper.idleMainLooper();

        JSBridge.jsbridge_showrewardvideo("{}");
        JSBridge.jsbridge_showexpressad("{\"top\":120}");
        // Without a "code" field, neither the video nor the native ad is shown, even though both
        // were loaded.
        assertFalse(logged("onRewardedVideoAdPlayStart"));
        assertEquals(1, frame.getChildCount());
    }
}

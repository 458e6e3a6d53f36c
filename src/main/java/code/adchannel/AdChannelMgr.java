/*
 * Wraps the TopOn SDK's interstitial, rewarded video and native ads behind a singleton, and
 * reports outcomes back to the game as scripts run through SystemMgr. Init creates all three ad
 * objects and their listeners, so it must come before any load, show or close call. Load methods
 * only start a request. Show methods play an ad that is ready, or start a new load when none is.
 * Rewarded video state (the game's code and whether the reward was earned) lives in fields that
 * the show call sets and the SDK callbacks read. At most one native ad view sits in ViewMgr's
 * frame at a time.
 */
package code.adchannel;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import code.MainActivity;
import code.adchannel.topon.weight.NativeRender;
import code.config.PackageConfig;
import code.system.SystemMgr;
import code.view.ViewMgr;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TopOn 广告. Init must run before any other call. When a rewarded video closes, the game gets
 * jsbridge_rewardvideoback('{"code":<code>,"reward":<true|false>}').
 */
public class AdChannelMgr {
    private static final String TAG = "AdChannelMgr";
    /**
     * Created on the first getInst call and kept for the life of the process.
     */
    private static AdChannelMgr _inst;

    private ATInterstitial _interstitialAd; //插屏广告
    private ATRewardVideoAd _rewardVideoAd; //激励视频广告
    /**
     * Set by showRewardedVideoAd only when a video really starts, and echoed back unchanged in the
     * close callback.
     */
    private String _rewardCodeId;
    /**
     * Reset to false before each show, and set to true by onReward; a video closed early therefore
     * replies "reward":false.
     */
    private boolean _rewarded;
    private ATNative _atNative; //原生模板广告
    private NativeRender _nativeRender;
    private NativeAd _nativeAd;
    /**
     * The view currently attached to the game's frame, or null; closeExpressAd relies on it to
     * detach the previous ad.
     */
    private ATNativeAdView _nativeAdView;

    public static AdChannelMgr getInst() {
        if (_inst == null) {
            _inst = new AdChannelMgr();
        }
        return _inst;
    }

    public void Init() {
        ATSDK.init(MainActivity.Inst, PackageConfig.TOPON_APP_ID, PackageConfig.TOPON_APP_KEY);

        _interstitialAd = new ATInterstitial(MainActivity.Inst, PackageConfig.INTERSTITIALAD_ID);
        _interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.i(TAG, "onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                Log.e(TAG, "onInterstitialAdLoadFail: " + error.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdShow() {
                Log.i(TAG, "onInterstitialAdShow");
            }

            @Override
            public void onInterstitialAdClose() {
                Log.i(TAG, "onInterstitialAdClose");
            }
        });

        _rewardVideoAd = new ATRewardVideoAd(MainActivity.Inst, PackageConfig.REWARDAD_ID);
        _rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError error) {
                Log.e(TAG, "onRewardedVideoAdFailed: " + error.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart() {
                Log.i(TAG, "onRewardedVideoAdPlayStart");
            }

            @Override
            public void onReward() {
                _rewarded = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.i(TAG, "onRewardedVideoAdClosed reward: " + _rewarded);
                try {
                    // With code "coin_x2" and the reward earned, this builds
                    // {"code":"coin_x2","reward":true}, which is wrapped in single quotes as the
                    // script's argument.
                    JSONObject result = new JSONObject().put("code", _rewardCodeId).put("reward", _rewarded);
                    SystemMgr.getInst().runJS("jsbridge_rewardvideoback('" + result + "')");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        _nativeRender = new NativeRender(MainActivity.Inst);
        // The listener only logs; showExpressAd later takes the loaded ad through getNativeAd.
        _atNative = new ATNative(MainActivity.Inst, PackageConfig.EXPRESSAD_ID, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.i(TAG, "onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError error) {
                Log.e(TAG, "onNativeAdLoadFail: " + error.getFullErrorInfo());
            }
        });
    }

    public void loadInterstitialAd(String param) {
        _interstitialAd.load();
    }

    public void showInterstitialAd(String param) {
        // When no ad is ready, a load is started so that a later show can succeed, but the game
        // gets no reply for this call.
        if (_interstitialAd.isAdReady()) {
            _interstitialAd.show(MainActivity.Inst);
        } else {
            Log.e(TAG, "showInterstitialAd: 插屏广告未加载好");
            _interstitialAd.load();
        }
    }

    public void loadRewardVideoAd(String param) {
        _rewardVideoAd.load();
    }

    public void showRewardedVideoAd(String codeId) {
        if (_rewardVideoAd.isAdReady()) {
            // The code and the flag are written before show, so that the SDK's onReward and close
            // callbacks see values for this video.
            _rewardCodeId = codeId;
            _rewarded = false;
            _rewardVideoAd.show(MainActivity.Inst);
        } else {
            Log.e(TAG, "showRewardedVideoAd: 激励视频未加载好");
            _rewardVideoAd.load();
        }
    }

    public void loadExpressAd(String param) {
        _atNative.makeAdRequest();
    }

    //在游戏布局中距顶部 top 像素处显示原生模板广告
    public void showExpressAd(int top, String codeId) {
        // getNativeAd returns null while no loaded ad is waiting; a fresh request is then made
        // instead of showing anything.
        NativeAd nativeAd = _atNative.getNativeAd();
        if (nativeAd == null) {
            Log.e(TAG, "showExpressAd: 原生模板广告未加载好");
            _atNative.makeAdRequest();
            return;
        }
        // Removes and destroys any ad already on screen first, so repeated shows leave only one ad
        // view in the frame.
        closeExpressAd(codeId);

        _nativeAd = nativeAd;
        _nativeAdView = new ATNativeAdView(MainActivity.Inst);
        // renderAdView fills the new view through NativeRender, and prepare then registers
        // NativeRender's click view for clicks.
        _nativeAd.renderAdView(_nativeAdView, _nativeRender);
        _nativeAd.prepare(_nativeAdView, _nativeRender.getClickView());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The offset is in pixels. For example, top 120 places the full-width ad 120 px below the
        // frame's top edge.
        params.topMargin = top;
        ViewMgr.getInst().getFrameLayout().addView(_nativeAdView, params);
    }

    /**
     * Each step checks for null and clears its field, so a call with no ad on screen does nothing,
     * and a second call in a row does nothing either.
     */
    public void closeExpressAd(String param) {
        if (_nativeAdView != null) {
            ViewMgr.getInst().getFrameLayout().removeView(_nativeAdView);
            _nativeAdView = null;
        }
        if (_nativeAd != null) {
            _nativeAd.destroy();
            _nativeAd = null;
        }
    }
}

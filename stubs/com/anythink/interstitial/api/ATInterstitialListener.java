// Stand-in for the TopOn (AnyThink) ad SDK, which is not served: no ad network is asked (README).
package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;

public interface ATInterstitialListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError error);

    void onInterstitialAdShow();

    void onInterstitialAdClose();
}

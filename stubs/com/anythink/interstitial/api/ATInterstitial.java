// Stand-in for the TopOn (AnyThink) ad SDK, which is not served: no ad network is asked (README).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATBaseAd {
    private ATInterstitialListener mListener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the real SDK, no ad is displayed: show and close are both reported at once.
     */
    public void show(Activity activity) {
        if (takeAd()) {
            mMainHandler.post(() -> {
                mListener.onInterstitialAdShow();
                mListener.onInterstitialAdClose();
            });
        }
    }

    @Override
    protected void onLoaded() {
        mListener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFail(AdError error) {
        mListener.onInterstitialAdLoadFail(error);
    }
}

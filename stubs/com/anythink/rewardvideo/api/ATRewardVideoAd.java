// Stand-in for the TopOn (AnyThink) ad SDK, which is not served: no ad network is asked (README).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoListener mListener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    /** The video plays to its end: shown, rewarded, then closed. */
    public void show(Activity activity) {
        if (takeAd()) {
            mMainHandler.post(() -> {
                mListener.onRewardedVideoAdPlayStart();
                mListener.onReward();
                mListener.onRewardedVideoAdClosed();
            });
        }
    }

    @Override
    protected void onLoaded() {
        mListener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFail(AdError error) {
        mListener.onRewardedVideoAdFailed(error);
    }
}

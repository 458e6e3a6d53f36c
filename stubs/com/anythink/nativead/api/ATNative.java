// Stand-in for the TopOn (AnyThink) ad SDK, which is not served: no ad network is asked (README).
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class ATNative extends ATBaseAd {
    // The ad's main image: one orange pixel, so no image server is needed.
    private static final String MAIN_IMAGE_URL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP438MAAAQZAYzvQbwjAAAAAElFTkSuQmCC";
    private final Context mContext;
    private final ATNativeNetworkListener mListener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        mContext = context;
        mListener = listener;
    }

    public void makeAdRequest() {
        load();
    }

    /** The loaded ad, or null when none is loaded; each loaded ad is handed out once. */
    public NativeAd getNativeAd() {
        return takeAd() ? new NativeAd(mContext, new CustomNativeAd(MAIN_IMAGE_URL)) : null;
    }

    @Override
    protected void onLoaded() {
        mListener.onNativeAdLoaded();
    }

    @Override
    protected void onLoadFail(AdError error) {
        mListener.onNativeAdLoadFail(error);
    }
}

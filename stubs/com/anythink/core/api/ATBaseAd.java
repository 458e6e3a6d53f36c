// Stand-in for the TopOn (AnyThink) ad SDK, which is not served: no ad network is asked (README).
// What the stand-in's ad types share: a load answered on the main thread, and one show per load.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class ATBaseAd {
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private boolean mReady;

    protected ATBaseAd(String placementId) {
        mPlacementId = placementId;
    }

    public void load() {
        mMainHandler.post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) {
                onLoadFail(new AdError("placement id is empty"));
            } else {
                mReady = true;
                onLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    /** Whether a loaded ad was there to show; it is used up either way. */
    protected boolean takeAd() {
        boolean ready = mReady;
        mReady = false;
        return ready;
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFail(AdError error);
}

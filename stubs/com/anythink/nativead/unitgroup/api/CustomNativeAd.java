// Stand-in for the TopOn (AnyThink) ad SDK, which is not served: no ad network is asked (README).
package com.anythink.nativead.unitgroup.api;

/** A native ad's content: a main image and no media view. */
public class CustomNativeAd {
    private final String mMainImageUrl;

    public CustomNativeAd(String mainImageUrl) {
        mMainImageUrl = mainImageUrl;
    }

    public android.view.View getAdMediaView(Object... object) {
        return null;
    }

    public String getMainImageUrl() {
        return mMainImageUrl;
    }
}

// Stand-in for the TopOn (AnyThink) ad SDK, which is not served: no ad network is asked (README).
package com.anythink.nativead.api;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private static final String TAG = "NativeAd";
    private static final int NETWORK_FIRM_ID = 0;
    private final Context mContext;
    private final CustomNativeAd mAd;

    NativeAd(Context context, CustomNativeAd ad) {
        mContext = context;
        mAd = ad;
    }

    /** Draws the ad into view through the renderer: the renderer's view, filled by it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        View adView = renderer.createView(mContext, NETWORK_FIRM_ID);
        renderer.renderAdView(adView, mAd);
        view.removeAllViews();
        view.addView(adView);
    }

    /** Makes the click views, or the whole ad view when there are none, report clicks. */
    public void prepare(ATNativeAdView view, List<View> clickViews) {
        View.OnClickListener onClick = v -> Log.i(TAG, "onAdClicked");
        if (clickViews == null || clickViews.isEmpty()) {
            view.setOnClickListener(onClick);
        } else {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(onClick);
            }
        }
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}

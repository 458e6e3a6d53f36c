/*
 * Renders a native ad into one reusable layout view through the ad SDK's renderer interface.
 * createView inflates the layout once, keeps it in mDevelopView and detaches it from any earlier
 * parent so the same view can be attached again. renderAdView works on whatever view it is given:
 * it finds the image area by id and fills it with the ad's media view, or, when the ad has none,
 * with its main image loaded through Glide.
 */
package code.adchannel.topon.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.bumptech.glide.Glide;
import com.dxy.bwdtr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对原生模板广告的渲染
 */
public class  NativeRender implements ATNativeAdRenderer<CustomNativeAd> {

    Context mContext;
    int mNetworkType;
    View mDevelopView;
    List<View> mClickView = new ArrayList<>();

    public NativeRender(Context context) {
        mContext =context;
    }

    @Override
    public View createView(Context context, int networkType) {
        //创建原生模板广告view
        if(mDevelopView==null){
             // Inflated without a parent, so the root's layout params from the XML are not
             // applied; this runs only on the first call, and later calls reuse the view.
             mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        mNetworkType=networkType;

        // A view can have only one parent, so it is removed from the old container; otherwise
        // adding the reused view again throws an IllegalStateException.
        if (mDevelopView.getParent() != null) {
            ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        //渲染原生模板广告view
        FrameLayout frameLayout = view.findViewById(R.id.native_ad_content_image_area);
        // The width is read before the area is cleared; if the area has not been laid out yet, it
        // is 0.
        View mediaView = ad.getAdMediaView(frameLayout,frameLayout.getWidth());
        frameLayout.removeAllViews();
        if(mediaView!=null){
            frameLayout.addView(mediaView,  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }else{
            // 没有媒体视图时用主图代替
            ImageView imageView = new ImageView(mContext);
            Glide.with(frameLayout).load(ad.getMainImageUrl()).into(imageView);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(p);
            frameLayout.addView(imageView, p);
        }

        mClickView.clear();
    }

    /**
     * Returns the live list, not a copy; renderAdView empties it, so it holds whatever callers add
     * after the last render.
     */
    public List<View> getClickView() {
        return mClickView;
    }
}

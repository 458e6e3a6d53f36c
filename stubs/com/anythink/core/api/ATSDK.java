// Stand-in for the TopOn (AnyThink) ad SDK, which is not served: no ad network is asked (README).
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init appId: " + appId);
    }
}

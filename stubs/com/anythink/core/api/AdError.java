// Stand-in for the TopOn (AnyThink) ad SDK, which is not served: no ad network is asked (README).
package com.anythink.core.api;

public class AdError {
    private final String mDesc;

    public AdError(String desc) {
        mDesc = desc;
    }

    public String getFullErrorInfo() {
        return mDesc;
    }
}

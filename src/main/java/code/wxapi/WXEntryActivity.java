package code.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat calls back <application package>.wxapi.WXEntryActivity, an alias of this activity. The
 * intent goes to WXSdkMgr, and the activity finishes.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXSdkMgr.getInst().handleIntent(getIntent());
        finish();
    }
}

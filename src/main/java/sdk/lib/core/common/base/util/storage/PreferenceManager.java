package sdk.lib.core.common.base.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's String values in the app's SharedPreferences. init must be called before get and put.
 */
public class PreferenceManager {
    private static final String SP_NAME = "hbbx_sdk";
    private static final PreferenceManager INSTANCE = new PreferenceManager();
    private SharedPreferences mSp;

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public Object get(String key, Object defValue) {
        return mSp.getString(key, (String) defValue);
    }

    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}

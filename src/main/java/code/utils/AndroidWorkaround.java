/*
 * Reports whether the device shows an on-screen navigation bar, reading the framework resource
 * first and then letting a system property override it.
 */
package code.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Method;

public class AndroidWorkaround {
    private static final String TAG = "AndroidWorkaround";

    /**
     * Whether the device shows a navigation bar: the framework's config_showNavigationBar, unless
     * the qemu.hw.mainkeys system property says otherwise ("1": hardware keys, no bar; "0": bar).
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource; the result then stays
        // false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // android.os.SystemProperties is not part of the public SDK, so it is reached by
            // reflection. Any failure is logged, and the resource's value is kept.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // The target is null because get is static. Any value other than "1" or "0", including
            // an unset property, leaves the earlier result unchanged.
            String navBarOverride = (String) get.invoke(null, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "checkDeviceHasNavigationBar: " + e);
        }
        return hasNavigationBar;
    }
}

/*
 * Supplies a per-install device id. getUuid returns the value saved in preferences under
 * SP_KEY_UUID. On first use it builds one from Build field lengths and the Android ID, strips the
 * dashes and saves it. getDeviceInfo separately joins the raw Build fields and the Android ID with
 * colons.
 */
package device.uuid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import sdk.lib.core.common.base.util.storage.PreferenceManager;

import java.util.UUID;

public class DeviceUuidUtil {
    public static final String TAG = "UUIDUtil";

    public static final String SP_KEY_UUID = "HBBXSDK_SP_KEY_UUID" ;

    public static DeviceUuidUtil INSTANCE = new DeviceUuidUtil() ;

    public static DeviceUuidUtil getInstance()
    {
        return INSTANCE ;
    }

    private String getDeviceInfo(final Context context) {
        String rtndata = Build.BOARD + ":"
                + Build.BRAND + ":"
                + Build.CPU_ABI + ":"
                + Build.DEVICE + ":"
                + Build.DISPLAY + ":"
                + Build.HOST + ":"
                + Build.ID + ":"
                + Build.MANUFACTURER + ":"
                + Build.MODEL + ":"
                + Build.PRODUCT + ":"
                + Build.TAGS + ":"
                + Build.TYPE + ":"
                + Build.USER ;
        try {
            String strId = "";
            // From Android O on only the Android ID is used; on earlier versions Build.SERIAL is
            // prepended to it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) strId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            else strId = Build.SERIAL + Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            rtndata += ":" + strId;
            return rtndata;
        } catch (Exception e) {
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // On failure the property string is replaced by its hashCode, followed by the Android
            // ID alone.
            return rtndata.hashCode() + ":" + androidId;
        }
    }

    private String buildUuidFromDevice(final Context context)
    {
        // Each Build field adds one digit, its length mod 10, after the prefix "35"; for example,
        // a 7-character BRAND adds 7 and a 12-character MODEL adds 2.
        String device_info_code = "35"
                + Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.CPU_ABI.length()%10
                + Build.DEVICE.length()%10 + Build.DISPLAY.length()%10 + Build.HOST.length()%10
                + Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10
                + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 + Build.TYPE.length()%10
                + Build.USER.length()%10 ;
        String strId = "";


        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) strId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            else strId = Build.SERIAL + Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // The high 64 bits come from the digit string's hashCode and the low 64 bits from the
            // id's hashCode, each an int widened to long, so only 32 bits of each half carry
            // information.
            UUID uuid = new UUID(device_info_code.hashCode(), strId.hashCode());
            return uuid.toString();
        } catch (Exception e) {
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = new UUID(device_info_code.hashCode(), androidId.hashCode());
            return uuid.toString();
        }

    }


    // Returns the stored id, generating and storing one from device properties on first use
    public String getUuid(final Context context)
    {
        // An empty or missing stored value triggers regeneration; a stored value is returned
        // unchanged.
        String uuid = (String)PreferenceManager.getInstance().get(SP_KEY_UUID,"");

        if(TextUtils.isEmpty(uuid))
        {
            // Dropping the four dashes turns the 8-4-4-4-12 form into 32 hex characters, and that
            // is the form stored.
            uuid = buildUuidFromDevice(context).replaceAll("-", "") ;
            PreferenceManager.getInstance().put(SP_KEY_UUID,uuid);
        }

        return uuid ;
    }


}

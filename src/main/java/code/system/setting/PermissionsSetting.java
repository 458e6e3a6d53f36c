/*
 * Logs the outcome of the permission request that uses code 999. onRequestPermissionsResult stores
 * the arrays, and reportPermissResult prints each permission with 1 for granted and 0 otherwise.
 */
package code.system.setting;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class PermissionsSetting {
    //权限申请结果

    private static final String TAG = "PermissionsSetting";
    private int[] mGrantResults = null;
    private String[] mPermissions = null;
    public void Init(){

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Other request codes, devices below Marshmallow and empty results (a cancelled request)
        // leave the stored arrays unchanged.
        if( requestCode == 999 ){
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
                if( grantResults.length > 0 ){
                    mGrantResults = grantResults;
                    mPermissions = permissions;
                    reportPermissResult();
                }
            }
        }
    }

    public void reportPermissResult(){

        if( mGrantResults != null && mPermissions != null ) {
            // Both arrays are indexed by the same position; for example, grantResults
            // {PERMISSION_GRANTED, PERMISSION_DENIED} logs 1 for the first permission and 0 for
            // the second.
            for (int i=0; i<mGrantResults.length; i++){
                int res = 0;
                if( mGrantResults[i] == PackageManager.PERMISSION_GRANTED ){
                    res = 1;
                }
                Log.e(TAG, "权限申请:" + mPermissions[i] + ", 结果:" + res );
            }
        }
    }
}

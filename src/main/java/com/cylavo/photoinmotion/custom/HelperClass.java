/*
 * Reports whether every given runtime permission is granted. It answers true below API 23, for a
 * null context, for a null or empty list, and otherwise stops with false at the first missing
 * permission.
 */
package com.cylavo.photoinmotion.custom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class HelperClass {

    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null)
        {
            for (String permission : permissions){

                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }

        }
        return true;
    }
}

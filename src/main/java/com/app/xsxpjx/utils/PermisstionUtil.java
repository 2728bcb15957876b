package com.app.xsxpjx.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermisstionUtil {
    /**
     * onRequestPermissionsResult must compare against this request code.
     */
    public static final int REQUEST_STORAGE = 1;

    /**
     * Asks for external storage access when it is not granted yet (downloads and avatars are
     * saved there). The answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestPermission(Activity activity) {
        // Only write access is checked, but read is asked for with it. When access is already
        // granted, nothing is requested and no result callback comes.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }
}

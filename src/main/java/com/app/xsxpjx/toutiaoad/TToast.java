package com.app.xsxpjx.toutiaoad;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast for the ad callbacks. A new message replaces the one still showing instead of queueing
 * behind it.
 */
public class TToast {

    private static Toast sToast;

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps the static toast from holding an activity. The passed
        // context is used only when that is null.
        Context appContext = context.getApplicationContext();
        sToast = Toast.makeText(appContext != null ? appContext : context, String.valueOf(msg), duration);
        sToast.show();
    }
}

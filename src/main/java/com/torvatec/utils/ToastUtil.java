package com.torvatec.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * A short toast; a null context (a fragment already detached) shows nothing.
     */
    public static void toastShow(Context context, String msg) {
        if (context == null) return;
        // The application context, so the toast holds no screen and still shows after the screen
        // closes.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

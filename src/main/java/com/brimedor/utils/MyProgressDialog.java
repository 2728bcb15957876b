package com.brimedor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * One static loading dialog. dialogShow may be called again while it shows (the same screen keeps
 * it, another screen gets a new one); dialogHide does nothing when none shows and tolerates a
 * screen that is already gone.
 */
public class MyProgressDialog {
    private static ProgressDialog dialog;
    private static Context owner;

    public static void dialogShow(Context context) {
        if (context == null) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        // Same screen with its dialog still up: keep it instead of stacking a second one.
        if (dialog != null && owner == context && dialog.isShowing()) return;
        // Drops a dialog that belongs to another screen, so only one dialog is ever tracked.
        dialogHide();
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Recorded only after show succeeded, so a refused show leaves no owner behind.
            owner = context;
        } catch (Exception e) {
            // The window of a screen that is closing can refuse the dialog.
            Log.e("MyProgressDialog", "show", e);
            dialog = null;
            owner = null;
        }
    }

    public static void dialogHide() {
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // The dialog's window is already detached from a destroyed screen.
            Log.e("MyProgressDialog", "hide", e);
        }
        // Cleared even when dismiss threw, so the next show starts fresh.
        dialog = null;
        owner = null;
    }
}

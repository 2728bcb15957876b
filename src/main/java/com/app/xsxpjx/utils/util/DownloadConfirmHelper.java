/*
 * Supplies one shared listener that asks the user before an ad download goes ahead, plus a flag
 * that pages check before passing that listener on.
 */
package com.app.xsxpjx.utils.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * The app's own confirmation before a Tencent (广点通) ad starts an app download. The pages hand
 * DOWNLOAD_CONFIRM_LISTENER to their ads when USE_CUSTOM_DIALOG is set.
 */
public class DownloadConfirmHelper {

    /**
     * A public, mutable static, so changing it at runtime affects every page that checks it
     * afterwards.
     */
    public static boolean USE_CUSTOM_DIALOG = true;

    /**
     * Keeps no state of its own, so the same instance can be handed to any number of ads.
     */
    public static DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, String appInfo, final Runnable onConfirm) {
            // With no live activity there is no window for the dialog, so the request is dropped
            // and onConfirm is not run.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("下载提示")
                    .setMessage(TextUtils.isEmpty(appInfo) ? "确定下载该应用吗？" : "确定下载" + appInfo + "吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel has a null listener, so only this button runs onConfirm; a
                            // null onConfirm makes it just close the dialog.
                            if (onConfirm != null) {
                                onConfirm.run();
                            }
                        }
                    })
                    .show();
        }
    };
}

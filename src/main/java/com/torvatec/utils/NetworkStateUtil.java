package com.torvatec.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkStateUtil {

    public interface OnClickListener {
        /**
         * Called when the user taps retry in the dialog of setNetwork.
         */
        void setNegativeButtonClickListener();
    }

    /**
     * True when there is a connected active network.
     */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as no network.
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active.
        return info != null && info.isConnected();
    }

    /**
     * Tells the user there is no network. "重试" calls the listener (which checks again), "设置"
     * opens the system's wireless settings. The dialog cannot be dismissed otherwise.
     */
    public static void setNetwork(final Context context, final OnClickListener listener) {
        // A finishing activity cannot show a dialog, so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setTitle("网络不可用")
                .setMessage("当前没有网络连接，请检查网络设置后重试")
                .setCancelable(false)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        // NEW_TASK lets a context that is not an Activity start the settings
                        // screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            // No settings screen on this device.
                        }
                        // The listener runs right after settings opens, not when the user comes
                        // back, so its check can still see no network.
                        if (listener != null) listener.setNegativeButtonClickListener();
                    }
                })
                .setNegativeButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either tap closes the dialog. The listener decides whether to show it
                        // again.
                        if (listener != null) listener.setNegativeButtonClickListener();
                    }
                })
                .show();
    }
}

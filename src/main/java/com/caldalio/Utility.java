package com.caldalio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers shared by the screens: the network check and a one-button alert.
 */
public class Utility {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows title and message with one button. The listener, when one is handed, hears
     * POSITIVE_BTN_CLICKED with the title as key.
     */
    public static void displayAlert(Context context, final String title, String message, String button,
                                    final OnDialogButtonClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDialogButtonClickListener(OnDialogButtonClickListener.POSITIVE_BTN_CLICKED, title);
                        }
                    }
                })
                .show();
    }
}

package com.mob4399.adunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.mob4399.adunion.listener.OnAuInitListener;

/**
 * Stand-in for the 4399 ad SDK, an ad service that is not served here. Its ads are placeholders
 * with the word "Ad"; every callback arrives on the main thread.
 */
public class AdUnionSDK {

    public static void init(Activity activity, String appId, final OnAuInitListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSucceed();
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Shows a full-screen ad's placeholder, a dialog, and runs onClose when the user closes it. */
    static void showDialog(Activity activity, final Runnable onClose) {
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onClose.run();
                    }
                })
                .show();
    }
}

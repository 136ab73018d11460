/*
 * Construction posts onInterstitialLoaded to the main thread; show() opens a dialog whose
 * dismissal fires onInterstitialClosed.
 */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

/** Stand-in for the 4399 ad SDK's interstitial: it loads when made and shows a placeholder dialog. */
public class AdUnionInterstitial {

    private final Activity activity;
    private final OnAuInterstitialAdListener listener;

    public AdUnionInterstitial(Activity activity, String posId, final OnAuInterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        AdUnionSDK.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialLoaded();
            }
        });
    }

    public void show() {
        AdUnionSDK.showDialog(activity, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialClosed();
            }
        });
    }
}

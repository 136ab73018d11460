package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

/**
 * Stand-in for the 4399 ad SDK's reward video: it loads when made and shows a placeholder dialog;
 * closing it completes the video.
 */
public class AdUnionVideo {

    private final Activity activity;
    private final OnAuVideoAdListener listener;

    public AdUnionVideo(Activity activity, String posId, final OnAuVideoAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        AdUnionSDK.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdLoaded();
            }
        });
    }

    public void show() {
        AdUnionSDK.showDialog(activity, new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdComplete();
                listener.onVideoAdClosed();
            }
        });
        listener.onVideoAdShow();
    }
}

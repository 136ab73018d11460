package com.mob4399.adunion;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mob4399.adunion.listener.OnAuBannerAdListener;

/**
 * Stand-in for the 4399 ad SDK's banner: loadAd() hands on a placeholder, the word "Ad" on a blue
 * bar, and a tap on it closes the banner.
 */
public class AdUnionBanner {

    private final Activity activity;
    private final OnAuBannerAdListener listener;

    public AdUnionBanner(Activity activity, String posId, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        AdUnionSDK.post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(activity);
                view.setText("Ad");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.rgb(30, 90, 200));
                view.setPadding(40, 20, 40, 20);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBannerClosed();
                    }
                });
                listener.onBannerLoaded(view);
            }
        });
    }
}

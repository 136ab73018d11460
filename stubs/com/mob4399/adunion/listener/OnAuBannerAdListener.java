package com.mob4399.adunion.listener;

import android.view.View;

/** Stand-in for the 4399 ad SDK: a banner's events. */
public interface OnAuBannerAdListener {
    void onBannerLoaded(View bannerView);
    void onBannerFailed(String message);
    void onBannerClicked();
    void onBannerClosed();
}

package com.mob4399.adunion.listener;

/** Stand-in for the 4399 ad SDK: an interstitial's events. */
public interface OnAuInterstitialAdListener {
    void onInterstitialLoaded();
    void onInterstitialLoadFailed(String message);
    void onInterstitialClicked();
    void onInterstitialClosed();
}

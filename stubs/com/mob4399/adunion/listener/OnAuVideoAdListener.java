package com.mob4399.adunion.listener;

/** Stand-in for the 4399 ad SDK: a reward video's events. */
public interface OnAuVideoAdListener {
    void onVideoAdLoaded();
    void onVideoAdShow();
    void onVideoAdFailed(String message);
    void onVideoAdClicked();
    void onVideoAdClosed();
    void onVideoAdComplete();
}

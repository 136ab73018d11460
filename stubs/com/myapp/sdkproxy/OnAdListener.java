package com.myapp.sdkproxy;

/** Stand-in for the game's SDK proxy: what the game hears of an ad. */
public interface OnAdListener {
    void onAdLoaded();

    void onAdFailed(String message);

    void onAdClosed();

    void onAdRewarded(String name, int amount);
}

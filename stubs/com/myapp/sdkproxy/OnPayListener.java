package com.myapp.sdkproxy;

/** Stand-in for the game's SDK proxy: what the game hears of a payment. */
public interface OnPayListener {
    void onPaySuccess();

    void onPayFailure(int code, String message);
}

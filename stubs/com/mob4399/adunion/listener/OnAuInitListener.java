package com.mob4399.adunion.listener;

/** Stand-in for the 4399 ad SDK: the SDK's start. */
public interface OnAuInitListener {
    void onSucceed();
    void onFailed(String message);
}

package com.myapp.sdkproxy;

/** Stand-in for the game's SDK proxy: where a banner goes. */
public enum AdPosition {
    TOP, BOTTOM
}

/*
 * Connects the app's SdkProxy ad calls to the AdUnion banner, interstitial and rewarded video
 * classes, using only static state. onCreate() has to run first: it stores the activity, creates
 * the main-looper Handler that the loaders post to, requests missing runtime permissions, and
 * reads the position IDs and app id from the config JSON. Each load method posts the creation of a
 * new ad object; that object's listener sets a loaded flag and forwards events to the
 * OnAdListener, and the show methods check the flag. isAdShow is shared by interstitials and
 * videos, and Pay.isPaying() keeps interstitials off during a purchase.
 */
package com.cylaza.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.mob4399.adunion.listener.OnAuVideoAdListener;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Ads {

    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private static final String TAG = "Ads";
    /**
     * Set by onCreate and cleared by onDestroy(Activity); the no-argument onDestroy() passes it
     * on.
     */
    private static Activity _activity = null;

    /**
     * Main-thread handler created in onCreate. The load, banner show/hide and destroy methods all
     * post to it, so they need onCreate to have run first.
     */
    private static Handler _handler;

    /**
     * Filled from the config JSON; a null or empty value makes the matching load method do
     * nothing.
     */
    private static String mInterstitialAd_PosId;
    private static String mRewardVideoAd_PosId;
    private static String mBannerAd_PosId;

    private static AdUnionInterstitial mInterstitialAd;
    private static AdUnionVideo mRewardVideoAd;
    private static AdUnionBanner mBannerAd;

    /**
     * The inflated container that is added to the activity content; bannerAdView holds the SDK's
     * banner view placed inside it.
     */
    private static View mBannerView;
    private static View bannerAdView;

    /**
     * Cleared and rebuilt on each permission check, so it holds only the permissions not yet
     * granted.
     */
    private static List<String> mNeedRequestPMSList = new ArrayList<>();

    private static boolean mIsBannerAdLoaded;
    private static boolean mIsInterstitialAdLoaded;
    private static boolean mIsRewardVideoAdLoaded;

    /**
     * True while an interstitial or rewarded video is on screen; showInterstitialAd won't show
     * another interstitial while it is set.
     */
    private static boolean isAdShow = false;

    public static void init(Activity activity) { }

    public static void onCreate(final Activity activity) {
        _activity = activity;
        _handler = new Handler(_activity.getMainLooper());

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermissions(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // getJSONObject throws if the nested object is absent. The catch below then leaves
            // every position ID null, which disables all loads; optString gives "" for any missing
            // field.
            JSONObject obj = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            if (obj != null && obj.getJSONObject("4399") != null) {
                mInterstitialAd_PosId = obj.getJSONObject("4399").optString("interstitialad_posid", "");
                mRewardVideoAd_PosId = obj.getJSONObject("4399").optString("rewardvideoad_posid", "");
                mBannerAd_PosId = obj.getJSONObject("4399").optString("bannerad_posid", "");

                String appId = obj.getJSONObject("4399").optString("appid", "");
                // The SDK is initialised only when the app id is non-empty; its success and
                // failure callbacks do nothing.
                if (!TextUtils.isEmpty(appId)) {
                    AdUnionSDK.init(activity, appId, new OnAuInitListener() {
                        @Override
                        public void onSucceed() {

                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(final Activity activity) {
        
    }

    public static void onResume(final Activity activity) {
        
    }

    public static void onDestroy(final Activity activity) {
        // Each destroy posts its clearing to _handler, so the clearing happens later on the main
        // thread, while _activity is nulled at once.
        destroyBannerAd(activity);
        destroyInterstitialAd(activity);
        destroyRewardVideoAd(activity);
        _activity = null;
    }

    public static void onDestroy() {
        onDestroy(_activity);
    }

    private static void checkAndRequestPermissions(Activity activity) {
        //1.检查是否已经授予权限
        mNeedRequestPMSList.clear();
        // Each of the four permissions is checked on its own, and only those not yet granted are
        // requested together with request code 100.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        //2.申请权限
        if (mNeedRequestPMSList.size() != 0) {
            // 申请权限
            ActivityCompat.requestPermissions(activity,
                    mNeedRequestPMSList.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
        }
    }

    private static boolean hasNecessaryPMSGranted(Activity activity) {
        // True only when phone state and external storage are both granted; calendar and location
        // are not considered.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    /**
     * This does nothing when the position id is empty. Each call drops the banner shown so far,
     * builds a new AdUnionBanner and resets the loaded flag. The position is stored for
     * showBannerAd.
     */
    public static void loadBannerAd(final Activity activity, final AdPosition position, final OnAdListener listener) {
        if (!TextUtils.isEmpty(mBannerAd_PosId)) {
            // The handler runs posts in order, so the clearing posted here runs before the
            // runnable posted next, and the new banner is not wiped by this call.
            destroyBannerAd(activity);
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    mIsBannerAdLoaded = false;
                    // Kept for showBannerAd, which puts the banner at the top only for
                    // AdPosition.TOP and at the bottom for any other value.
                    mBannerPosition = position;
                    mBannerAd = new AdUnionBanner(activity, mBannerAd_PosId, new OnAuBannerAdListener() {
                        @Override
                        public void onBannerLoaded(View bannerView) {
                            Log.e(TAG, "onAdReady");
                            mIsBannerAdLoaded = true;
                            // The banner view is detached from any parent it arrives with, so that
                            // it can be added to the inflated container later.
                            if (bannerView.getParent() != null) {
                                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                            }
                            bannerAdView = bannerView;
                            if (listener != null) {
                                listener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onBannerFailed(String message) {
                            // A failure leaves the loaded flag false.
                            Log.e(TAG, "onAdFailed:errMsg=" + message);
                            if (listener != null) {
                                listener.onAdFailed(message);
                            }
                        }

                        @Override
                        public void onBannerClicked() {

                        }

                        // The container leaves the screen and both views and the loaded flag are
                        // cleared, so the next showBannerAd has to load again.
                        @Override
                        public void onBannerClosed() {
                            Log.e(TAG, "onAdClose");
                            mBannerView.setVisibility(View.GONE);
                            if (mBannerView.getParent() != null) {
                                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                            }
                            if (bannerAdView.getParent() != null) {
                                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                            }
                            mBannerView = null;
                            bannerAdView = null;
                            mIsBannerAdLoaded = false;
                            destroyBannerAd(activity);
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }
                    });
                }
            });
        }
    }

    public static boolean isBannerAdLoaded(Activity activity) {
        return mIsBannerAdLoaded;
    }

    private static AdPosition mBannerPosition;

    public static void showBannerAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "showBannerAd");
                // There are three cases. An existing container is simply made visible. A loaded
                // banner view gets a new container inflated from the _activity_banner layout.
                // Otherwise, if an ad object exists, it loads and this method runs again after
                // 3000 ms.
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.VISIBLE);
                } else if (bannerAdView != null) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    // The layout and the ad_container id are looked up by name at runtime, so both
                    // have to exist in the app package's resources.
                    mBannerView = inflater.inflate(activity.getResources()
                            .getIdentifier("_activity_banner", "layout", activity.getPackageName()), null);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 0;

                    // For example, AdPosition.TOP gives CENTER_HORIZONTAL|TOP, and BOTTOM or any
                    // other position gives CENTER_HORIZONTAL|BOTTOM.
                    params.gravity = Gravity.CENTER_HORIZONTAL |
                                    (mBannerPosition == AdPosition.TOP ? Gravity.TOP : Gravity.BOTTOM);

                    activity.addContentView(mBannerView, params);

                    RelativeLayout container = mBannerView.findViewById(
                            activity.getResources().getIdentifier("ad_container", "id", activity.getPackageName()));

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    container.addView(bannerAdView, layoutParams);
                } else if (mBannerAd != null) {
                    // This repeats every 3 s until onBannerLoaded supplies bannerAdView or
                    // destroyBannerAd clears mBannerAd.
                    mBannerAd.loadAd();

                    _handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showBannerAd(activity);
                        }
                    }, 3000);
                }
            }
        });
    }

    public static void hideBannerAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    // INVISIBLE keeps the container in the layout, so showBannerAd only has to
                    // make it visible again; a close uses GONE and also removes it.
                    mBannerView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public static void destroyBannerAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the container is detached from the screen; the SDK banner object is dropped
                // just by clearing the reference.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                mBannerView = null;
                bannerAdView = null;
                mBannerAd = null;
                mIsBannerAdLoaded = false;
            }
        });
    }

    public static void loadInterstitialAd(final Activity activity, final OnAdListener listener) {
        if (!TextUtils.isEmpty(mInterstitialAd_PosId)) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each call replaces the previous interstitial, and the flag stays false until
                    // the new one reports that it loaded.
                    mIsInterstitialAdLoaded = false;
                    mInterstitialAd = new AdUnionInterstitial(activity, mInterstitialAd_PosId, new OnAuInterstitialAdListener() {
                        @Override
                        public void onInterstitialLoaded() {
                            mIsInterstitialAdLoaded = true;
                            if (listener != null) {
                                listener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onInterstitialLoadFailed(String message) {
                            Log.d(TAG, "onAdFailed:errMsg=" + message);
                            if (listener != null) {
                                listener.onAdFailed(message);
                            }
                        }

                        @Override
                        public void onInterstitialClicked() {

                        }

                        @Override
                        public void onInterstitialClosed() {
                            Log.d(TAG, "onAdClose");
                            // Clearing the shared flag lets the next interstitial show.
                            isAdShow = false;
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }
                    });
                }
            });
        }
    }

    public static boolean isInterstitialAdLoaded(Activity activity) {
        return mIsInterstitialAdLoaded;
    }

    public static void showInterstitialAd(final Activity activity) {
        // Runs on the UI thread through the activity instead of through _handler.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips when a purchase is in progress, another ad is showing or no interstitial
                // is loaded. The loaded flag isn't cleared after showing, so a repeat show only
                // waits for isAdShow to clear.
                if (!Pay.isPaying() && !isAdShow && mIsInterstitialAdLoaded) {
                    isAdShow = true;
                    mInterstitialAd.show();
                }
            }
        });
    }

    public static void destroyInterstitialAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Dropping the reference and the flag makes showInterstitialAd skip until a new
                // load finishes.
                mInterstitialAd = null;
                mIsInterstitialAdLoaded = false;
            }
        });
    }

    public static void loadRewardVideoAd(final Activity activity, final OnAdListener listener) {
        if (!TextUtils.isEmpty(mRewardVideoAd_PosId)) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    // As with interstitials, a new video replaces the old one and starts out
                    // unloaded.
                    mIsRewardVideoAdLoaded = false;
                    mRewardVideoAd = new AdUnionVideo(activity, mRewardVideoAd_PosId, new OnAuVideoAdListener() {
                        @Override
                        public void onVideoAdLoaded() {
                            Log.e(TAG, "onVideoAdLoaded");
                            mIsRewardVideoAdLoaded = true;
                            if (listener != null) {
                                listener.onAdLoaded();
                            }
                        }

                        // isAdShow stays set while the video is on screen and is cleared when it
                        // closes.
                        @Override
                        public void onVideoAdShow() {
                            Log.e(TAG, "onVideoAdShow");
                            isAdShow = true;
                        }

                        @Override
                        public void onVideoAdFailed(String message) {
                            Log.e(TAG, "onVideoAdFailed " + message);
                            if (listener != null) {
                                listener.onAdFailed(message);
                            }
                        }

                        @Override
                        public void onVideoAdClicked() {

                        }

                        @Override
                        public void onVideoAdClosed() {
                            Log.e(TAG, "onVideoAdClosed");
                            isAdShow = false;
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }

                        @Override
                        public void onVideoAdComplete() {
                            Log.e(TAG, "onVideoAdComplete");
                            if (listener != null) {
                                // Completion reports a reward with an empty name and an amount of
                                // 0; the listener decides what to grant.
                                listener.onAdRewarded("", 0);
                            }
                        }
                    });
                }
            });
        }
    }

    public static boolean isRewardVideoAdLoaded(Activity activity) {
        return mIsRewardVideoAdLoaded;
    }

    public static void showRewardVideoAd(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike interstitials, this checks neither isAdShow nor Pay.isPaying(); it needs
                // only a loaded video, and it sets isAdShow before showing.
                if (mIsRewardVideoAdLoaded) {
                    isAdShow = true;
                    mRewardVideoAd.show();
                }
            }
        });
    }

    public static void destroyRewardVideoAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag makes showRewardVideoAd skip until a new load finishes.
                mRewardVideoAd = null;
                mIsRewardVideoAdLoaded = false;
            }
        });
    }
}

/*
 * Robolectric tests of Ads. They cover banner placement, hiding and closing, the interstitial and
 * reward video dialogs, the permission request in onCreate, and the release in onDestroy. setUp
 * grants four permissions and calls Ads.onCreate. tearDown calls Ads.onDestroy and runs the
 * looper, so no ad is left over for the next test. The shared OnAdListener records each callback
 * as a string in events. Loads and closes deliver their callbacks through the main looper, so
 * tests idle it before checking.
 */
package com.cylaza.sdk;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.PayOrder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final OnAdListener listener = new OnAdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String message) {
            events.add("failed " + message);
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdRewarded(String name, int amount) {
            events.add("rewarded '" + name + "' " + amount);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(
                READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, WRITE_CALENDAR, ACCESS_FINE_LOCATION);
        Ads.onCreate(activity);
    }

    @After
    public void tearDown() {
        Ads.onDestroy();
        // Running the looper lets anything posted by the release finish within this test.
        idle();
    }

    @Test
    public void onCreateRequestsTheMissingPermissionsInOneCall() {
        // Two of the four granted permissions are withdrawn. The second onCreate must ask for
        // exactly those two, in one request with code 100 and in the order shown.
        shadowOf(activity.getApplication()).denyPermissions(WRITE_CALENDAR, ACCESS_FINE_LOCATION);
        Ads.onCreate(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[] {WRITE_CALENDAR, ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }

    @Test
    public void bannerShowsAtItsPositionHidesAndCloses() {
        View top = showBanner(AdPosition.TOP);
        // TOP puts the container at the top center of the content FrameLayout.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);
        Ads.hideBannerAd(activity);
        idle();
        // Hiding leaves the container in place but INVISIBLE, and showing again restores VISIBLE.
        assertEquals(View.INVISIBLE, top.getVisibility());
        Ads.showBannerAd(activity);
        idle();
        assertEquals(View.VISIBLE, top.getVisibility());

        // Clicking the banner view closes the ad. The container goes GONE, the loaded flag turns
        // false, and onAdClosed follows onAdLoaded.
        bannerIn(top).performClick();
        idle();
        assertEquals(View.GONE, top.getVisibility());
        assertFalse(Ads.isBannerAdLoaded(activity));
        assertEquals(List.of("loaded", "closed"), events);

        // A closed banner can be loaded again, this time at the bottom.
        View bottom = showBanner(AdPosition.BOTTOM);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity);
    }

    @Test
    public void interstitialShowsOnlyWhenLoadedAndNoPaymentOrAdIsShowing() {
        Ads.loadInterstitialAd(activity, listener);
        // Showing before the load has run on the looper opens no dialog.
        Ads.showInterstitialAd(activity);
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertTrue(Ads.isInterstitialAdLoaded(activity));

        Pay.onCreate(activity);
        Pay.pay(activity, "gold", new PayOrder(600, "Gold"), null);
        // A payment in progress blocks the interstitial; a null pay listener is accepted.
        Ads.showInterstitialAd(activity);
        assertNull(ShadowDialog.getLatestDialog());
        // Idling delivers the failed recharge result, which ends the payment, so the next show
        // works.
        idle();

        Ads.showInterstitialAd(activity);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // After reset the latest dialog is null. If it stays null, the second show opened nothing
        // while the first ad was still on screen.
        ShadowDialog.reset();
        Ads.showInterstitialAd(activity);
        assertNull(ShadowDialog.getLatestDialog());

        // Dismissing the dialog sends onAdClosed, and the interstitial can then be shown again
        // without another load.
        ad.dismiss();
        idle();
        assertEquals(List.of("loaded", "closed"), events);
        Ads.showInterstitialAd(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardVideoRewardsAndClosesWhenTheUserClosesIt() {
        Ads.loadRewardVideoAd(activity, listener);
        idle();
        assertTrue(Ads.isRewardVideoAdLoaded(activity));
        Ads.showRewardVideoAd(activity);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // The rewarded callback comes with an empty name and an amount of 0, before closed.
        assertEquals(List.of("loaded", "rewarded '' 0", "closed"), events);
    }

    @Test
    public void onDestroyReleasesTheThreeAds() {
        View banner = showBanner(AdPosition.TOP);
        Ads.loadInterstitialAd(activity, listener);
        Ads.loadRewardVideoAd(activity, listener);
        idle();

        // onDestroy(activity) must remove the banner's container from the content and clear all
        // three loaded flags.
        Ads.onDestroy(activity);
        idle();
        assertNull(banner.getParent());
        assertFalse(Ads.isBannerAdLoaded(activity));
        assertFalse(Ads.isInterstitialAdLoaded(activity));
        assertFalse(Ads.isRewardVideoAdLoaded(activity));

        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        Ads.showBannerAd(activity);
        Ads.showInterstitialAd(activity);
        Ads.showRewardVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After the release, no show call adds a view or opens a dialog, even after 3000 ms on the
        // clock.
        assertEquals(children, content.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Loads and shows a banner, and returns its container once it is on the screen. */
    private View showBanner(AdPosition position) {
        Ads.loadBannerAd(activity, position, listener);
        Ads.showBannerAd(activity);
        idle();
        assertTrue(Ads.isBannerAdLoaded(activity));
        // The clock is moved 3000 ms before the container is taken as the content's last child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        // The banner is expected to be a TextView reading "Ad".
        assertEquals("Ad", ((TextView) bannerIn(banner)).getText().toString());
        return banner;
    }

    private View bannerIn(View banner) {
        // The id is resolved by name at run time from the app's resources.
        int id = activity.getResources().getIdentifier("ad_container", "id", activity.getPackageName());
        // The banner is the first child of the ad_container view inside the container.
        return ((ViewGroup) banner.findViewById(id)).getChildAt(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

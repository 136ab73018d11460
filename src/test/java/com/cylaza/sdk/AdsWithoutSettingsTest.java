/*
 * Checks that Ads loads nothing when the app info file lacks the ad settings. The test writes a
 * JSON file with an empty fee object and points the sdkproxy.appinfo system property at it before
 * Ads.onCreate. It then expects every load and show to leave all three loaded flags false.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.myapp.sdkproxy.AdPosition;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Apart from AdsTest, since Ads keeps the ids it read in static fields. */
@RunWith(RobolectricTestRunner.class)
public class AdsWithoutSettingsTest {

    @After
    public void tearDown() {
        // Clearing the property keeps later tests in the same JVM from reading this temporary
        // file.
        System.clearProperty("sdkproxy.appinfo");
    }

    @Test
    public void withoutThe4399SettingsEveryLoadDoesNothing() throws Exception {
        File settings = File.createTempFile("app_info", ".json");
        Files.writeString(settings.toPath(), "{\"config\": {\"ability\": {\"fee\": {}}}}");
        System.setProperty("sdkproxy.appinfo", settings.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Ads.onCreate(activity);
        Ads.loadBannerAd(activity, AdPosition.TOP, null);
        Ads.loadInterstitialAd(activity, null);
        Ads.loadRewardVideoAd(activity, null);
        Ads.showBannerAd(activity);
        // Idling lets any posted load callback run before the flags are read. The listeners are
        // null, so only the flags show the outcome.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Ads.isBannerAdLoaded(activity) || Ads.isInterstitialAdLoaded(activity)
                || Ads.isRewardVideoAdLoaded(activity));
    }
}

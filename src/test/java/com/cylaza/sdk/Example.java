/*
 * Runs a scripted session of the SDK proxy in a Robolectric Activity and prints each callback and
 * result to standard output. run loads and shows a banner at the given position, then shows and
 * closes an interstitial and a reward video. It then pays for the given amount and order name,
 * plays the given video for 3000 ms in an AdPlayerView, and releases everything. main starts run
 * through JUnit and exits with 0 or 1 from the result.
 */
package com.cylaza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.i.AdPlayerView;
import com.baidu.mobads.i.d;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: plays the host's part (the game's SDK proxy) in an Activity under Robolectric and
 * prints every callback and result. Arguments: banner position (TOP or BOTTOM), amount in cents,
 * order name, video path.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** Robolectric loads this class again in its own class loader: the arguments go by a system property. */
    public static void main(String[] args) {
        // The arguments are joined with newlines, and run splits them again, so no argument may
        // contain a newline.
        System.setProperty("example.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Example.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when run passed; otherwise each failure's trace has been printed
        // first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        String[] args = System.getProperty("example.args").split("\n");
        // valueOf throws for anything but an exact enum name such as TOP or BOTTOM, so a lowercase
        // "top" fails the run.
        AdPosition position = AdPosition.valueOf(args[0]);
        // The amount must parse as an int in cents, for example 1999 for an order named Gold.
        PayOrder order = new PayOrder(Integer.parseInt(args[1]), args[2]);
        String video = args[3];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Ads.onCreate(activity);
        Pay.onCreate(activity);

        Ads.loadBannerAd(activity, position, listener("banner"));
        Ads.showBannerAd(activity);
        // The clock is moved 3000 ms before the content's last child is read as the banner's
        // container.
        idleFor(3000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Masking with VERTICAL_GRAVITY_MASK drops CENTER_HORIZONTAL and leaves TOP or BOTTOM.
        int gravity = ((FrameLayout.LayoutParams) content.getChildAt(content.getChildCount() - 1)
                .getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
        System.out.println("banner: on screen at the " + (gravity == Gravity.TOP ? "top" : "bottom"));
        Ads.hideBannerAd(activity);

        Ads.loadInterstitialAd(activity, listener("interstitial"));
        Ads.loadRewardVideoAd(activity, listener("reward video"));
        // Idling for zero runs the posted load callbacks without moving the clock.
        idleFor(0);
        // Each dialog is closed before the next show.
        Ads.showInterstitialAd(activity);
        closeAd();
        Ads.showRewardVideoAd(activity);
        closeAd();

        Pay.pay(activity, "example", order, new OnPayListener() {
            @Override
            public void onPaySuccess() {
                System.out.println("pay: success");
            }

            @Override
            public void onPayFailure(int code, String message) {
                System.out.println("pay: failure " + code + " " + message);
            }
        });
        // Prints true before the looper runs and false after the posted recharge result has ended
        // the payment.
        System.out.println("pay: paying " + Pay.isPaying());
        idleFor(0);
        System.out.println("pay: paying " + Pay.isPaying());

        // Robolectric decodes no video: the media is registered with its length and first picture.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // The first picture is reported 1 ms into playback.
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), media);
        AdPlayerView player = new AdPlayerView(activity);
        player.setCallback(new d() {
            @Override
            public void a() {
                System.out.println("video: completed");
            }

            @Override
            public void b() {
                System.out.println("video: stopped");
            }

            @Override
            public void c() {
                System.out.println("video: first picture");
            }
        });
        // Fixed 640×360 layout params give the player view a size inside the content.
        activity.addContentView(player, new ViewGroup.LayoutParams(640, 360));
        player.init();
        // The video is loaded with playUrl and started later with prepare, the same order the
        // AdPlayerView tests use.
        player.playUrl(video);
        idleFor(0);
        player.prepare(video);
        System.out.println("video: playing " + player.isPlaying() + ", " + player.getDuration() + " ms");
        // 3000 ms reaches the media's length, so the second line should report that playback is
        // over.
        idleFor(3000);
        System.out.println("video: playing " + player.isPlaying());

        // Both parts are released before the final line checks that no ad is still loaded.
        Ads.onDestroy(activity);
        Pay.onDestroy();
        idleFor(0);
        System.out.println("end: ads loaded " + Ads.isBannerAdLoaded(activity) + " "
                + Ads.isInterstitialAdLoaded(activity) + " " + Ads.isRewardVideoAdLoaded(activity));
    }

    private static OnAdListener listener(final String ad) {
        return new OnAdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println(ad + ": loaded");
            }

            @Override
            public void onAdFailed(String message) {
                System.out.println(ad + ": failed " + message);
            }

            @Override
            public void onAdClosed() {
                System.out.println(ad + ": closed");
            }

            @Override
            public void onAdRewarded(String name, int amount) {
                System.out.println(ad + ": rewarded '" + name + "' " + amount);
            }
        };
    }

    /** The user closes the ad's dialog. */
    private static void closeAd() {
        System.out.println("user closes the ad on screen");
        // Dismisses whichever dialog opened last, then runs the looper so its closed callback
        // prints.
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(0);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

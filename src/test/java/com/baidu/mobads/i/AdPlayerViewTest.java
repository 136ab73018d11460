/*
 * Robolectric tests of AdPlayerView driven through ShadowMediaPlayer. The shadow plays a
 * registered 1000 ms media at URL and fires scheduled info and error events at their offsets as
 * the main looper's clock advances. setUp registers the media, keeps the shadow of each
 * MediaPlayer as it is created, puts the view in an Activity and records the a, b and c callbacks
 * as completed, stopped and first frame. idleFor moves the clock forward, so every assertion
 * depends on the scheduled offsets and the time idled so far.
 */
package com.baidu.mobads.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AdPlayerViewTest {

    private static final String URL = "/sdcard/ad.mp4";

    /**
     * The media is 1000 ms long with no preparation delay. Tests schedule events on this shared
     * instance before loading.
     */
    private final ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(1000, 0);
    private final List<String> calls = new ArrayList<>();
    private ShadowMediaPlayer shadowPlayer;
    private Activity activity;
    private AdPlayerView view;

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), media);
        // Only the most recently created player's shadow is kept, so after a new init shadowPlayer
        // refers to the new player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadowPlayer = shadow);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AdPlayerView(activity);
        view.setCallback(new d() {
            @Override
            public void a() {
                calls.add("completed");
            }

            @Override
            public void b() {
                calls.add("stopped");
            }

            @Override
            public void c() {
                calls.add("first frame");
            }
        });
        activity.setContentView(view);
        view.init();
    }

    @Test
    public void playsToTheEndWithSpinnerAndCallbacks() {
        // Buffering runs from 100 to 200 ms of playback, and the first frame is drawn at 300 ms.
        media.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        media.scheduleInfoAtOffset(200, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        media.scheduleInfoAtOffset(300, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Loaded first and started after: ShadowMediaPlayer doubles the events of a start made in onPrepared.
        view.playUrl(URL);
        // playUrl alone, with no time passed, must not start playback.
        idleFor(0);
        assertFalse(view.isPlaying());
        view.prepare(URL);
        // At 150 ms buffering has started but not ended, so the loading view must be visible.
        idleFor(150);
        assertTrue(view.isPlaying());
        assertEquals(View.VISIBLE, view.loadingView.getVisibility());
        idleFor(100);
        // Past 200 ms, the buffering end has hidden the loading view again.
        assertEquals(View.GONE, view.loadingView.getVisibility());
        idleFor(100);
        // By about 350 ms, the frame scheduled at 300 ms has been reported, and nothing else has.
        assertEquals(List.of("first frame"), calls);
        idleFor(1000);
        // The total time idled is 0 + 150 + 100 + 100 + 1000 = 1350 ms, past the 1000 ms length,
        // so completion has been reported.
        assertFalse(view.isPlaying());
        assertEquals(List.of("first frame", "completed"), calls);
    }

    @Test
    public void theVideoViewKeepsTheVideosAspectRatio() {
        View video = (View) view.videoView;
        view.videoView.setVideoSize(320, 240);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // With a 400×400 exact spec, 320×240 is wider than the square (320*400 > 400*240), so the
        // height becomes 400*240/320 = 300.
        assertEquals(List.of(400, 300), List.of(video.getMeasuredWidth(), video.getMeasuredHeight()));
        view.videoView.setVideoSize(240, 320);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // For 240×320 the else branch keeps the height at 400, and the width becomes 400*240/320 =
        // 300.
        assertEquals(List.of(300, 400), List.of(video.getMeasuredWidth(), video.getMeasuredHeight()));
    }

    @Test
    public void pauseResumeMuteAndPosition() {
        view.setMuted(true);
        view.playUrl(URL);
        view.prepare(URL);
        idleFor(400);
        // Mute set before loading must still reach the MediaPlayer as zero volume.
        assertEquals(0f, shadowPlayer.getLeftVolume(), 0f);
        assertTrue(view.getCurrentPosition() > 300);
        assertEquals(1000, view.getDuration());

        view.pause();
        view.resume();
        // No surface has been reported to this view yet, so resume must not restart playback.
        assertFalse(view.isPlaying());
        ((TextureView) view.videoView).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 400, 300);
        // Once the texture listener has reported a surface, resume must restart playback.
        view.resume();
        assertTrue(view.isPlaying());

        view.pause();
        view.setAutoPlay(false);
        view.resume();
        // With auto play off, resume leaves the video paused even though a surface is shown.
        assertFalse(view.isPlaying());
        view.setMuted(false);
        assertEquals(1f, shadowPlayer.getLeftVolume(), 0f);
    }

    @Test
    public void stopsOnAnEmptyUrlAndAnErrorThenLoadsAgain() {
        view.playUrl("");
        // An empty URL reports stopped at once, with no looper run needed.
        assertEquals(List.of("stopped"), calls);

        // The error at 500 ms of playback stops the video and adds a second stopped.
        media.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        view.playUrl(URL);
        view.prepare(URL);
        idleFor(600);
        assertFalse(view.isPlaying());
        assertEquals(List.of("stopped", "stopped"), calls);

        // After the error, prepare alone brings playback back within 100 ms, which is before the
        // 500 ms error offset is reached.
        view.prepare(URL);
        idleFor(100);
        assertTrue(view.isPlaying());
    }

    @Test
    public void releaseAndDetachFreeThePlayerAndInitBuildsANewOne() {
        view.playUrl(URL);
        view.prepare(URL);
        idleFor(100);
        view.release();
        assertFalse(view.isPlaying());
        // After release, the duration reads 0.
        assertEquals(0, view.getDuration());

        // init builds a fresh player, which can play again after the release.
        view.init();
        view.playUrl(URL);
        idleFor(100);
        assertTrue(view.isPlaying());

        // Replacing the content detaches the view, which must clear its player.
        activity.setContentView(new View(activity));
        assertEquals(null, view.player);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

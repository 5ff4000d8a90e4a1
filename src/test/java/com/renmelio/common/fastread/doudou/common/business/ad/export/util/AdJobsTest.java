/*
 * Robolectric tests that request ads through AdUtils and the ad listeners against the local
 * StubServer, with a fresh FragmentActivity per test. Each test uses withLayers to swap a
 * position's served types and ids for its duration. It then waits, by idling the main looper, for
 * Recorder callbacks, container children or logged server requests. The cases cover splash and
 * feed drawing, falling back from a failing first layer, the video failure dialog and its MMKV
 * counter, reward callbacks, per-style drawing and the night-mode background.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.export.util;

import static com.renmelio.common.fastread.doudou.common.business.ad.AdTestSupport.entry;
import static com.renmelio.common.fastread.doudou.common.business.ad.AdTestSupport.startApp;
import static com.renmelio.common.fastread.doudou.common.business.ad.AdTestSupport.waitFor;
import static com.renmelio.common.fastread.doudou.common.business.ad.AdTestSupport.waitForRequest;
import static com.renmelio.common.fastread.doudou.common.business.ad.AdTestSupport.withLayers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.ad.AdTestSupport.Recorder;
import com.renmelio.common.fastread.doudou.common.business.ad.R;
import com.renmelio.common.fastread.doudou.common.business.ad.export.AdEventManager;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.kuaishou.KsAdUtilsFetchNativeAdForVideoFailureListener;
import com.renmelio.common.fastread.doudou.common.business.ad.kuaishou.KsAdUtilsFetchReceiveFeedSuccessAdListener;
import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils;

import com.kwad.sdk.export.i.KsImage;
import com.kwad.sdk.export.i.KsNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The ad jobs as the other modules call them: through export.util.AdUtils and the ad module service. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // startApp starts the server and loads the ad config only when they are missing, so later
        // tests reuse both.
        startApp();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void splashAdFillsTheContainerThenCloses() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        TextView skip = new TextView(activity);
        Recorder listener = new Recorder();
        // TRUE here contrasts with the FALSE answered below for position 999, which has no config.
        assertEquals(Boolean.TRUE, AdUtils.fetchAdUtil(activity, container, skip, 1, 0, 0, listener));
        waitFor(() -> listener.calls.contains("closed"));
        // The view loads, the skip view is hidden, then closed follows with no action from the
        // test; the skip label ends GONE.
        assertEquals(Arrays.asList("loaded", "skip:false", "closed"), listener.calls);
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, skip.getVisibility());
    }

    @Test
    public void brokenFirstLayerFallsToTheSecondAndIsReported() throws Exception {
        // The first layer has type 9 with an empty id and the second has type 23 with id 1002, so
        // the container is still filled, by the second layer.
        withLayers("1", new String[]{"9", "", "23", "1002"}, () -> {
            FrameLayout container = new FrameLayout(activity);
            Recorder listener = new Recorder();
            AdUtils.fetchAdUtil(activity, container, new TextView(activity), 1, 0, 0, listener);
            waitFor(() -> listener.calls.contains("closed"));
            assertEquals(Arrays.asList("loaded", "skip:false", "closed"), listener.calls);
            assertEquals(1, container.getChildCount());
        });
        // The failed first layer is reported to the server as an ad_request event naming its type
        // and position.
        waitForRequest("v1/aderrorreport/add", "event=ad_request", "ad_type=9", "ad_position=1");
    }

    @Test
    public void failureOfTheLastLayerOrNoConfigReachesTheListener() throws Exception {
        // With a second id that is not numeric, both layers fail and the listener hears a single
        // failed, with no loaded or closed.
        withLayers("1", new String[]{"9", "", "23", "not-digits"}, () -> {
            Recorder listener = new Recorder();
            AdUtils.fetchAdUtil(activity, new FrameLayout(activity), null, 1, 0, 0, listener);
            waitFor(() -> !listener.calls.isEmpty());
            assertEquals(Arrays.asList("failed"), listener.calls);
        });
        Recorder listener = new Recorder();
        // Position 999 has no config: the call answers FALSE and reports failure before returning,
        // since no wait comes before the check.
        assertEquals(Boolean.FALSE, AdUtils.fetchAdUtil(activity, null, null, 999, 4, 0, listener));
        assertEquals(Arrays.asList("failed"), listener.calls);
    }

    /** A float icon with no fill goes on to the next layer. */
    @Test
    public void floatIconWithoutFillFallsToTheNextLayer() throws Exception {
        // Both layers use type 22 and differ only in id, 0 first and 2000002 second; style 12 is
        // the float-icon request.
        withLayers("2", new String[]{"22", "0", "22", "2000002"}, () -> {
            Recorder listener = new Recorder();
            AdUtils.fetchAdUtil(activity, new FrameLayout(activity), null, 2, 12, 0, listener);
            waitFor(() -> listener.calls.contains("loaded"));
        });
    }

    /** A Kuaishou image ad whose image list is empty is still drawn. */
    @Test
    public void kuaishouImageAdWithoutImagesIsDrawn() {
        // An ad built with the argument 2 whose image list is empty, so drawing must cope with no
        // image.
        KsNativeAd ad = new KsNativeAd(2) {
            @Override public List<KsImage> getImageList() { return Collections.emptyList(); }
        };
        Recorder listener = new Recorder();
        // The same ad is fed straight to two listener classes, for styles 11 and 10, with no
        // network request; each must report loaded once.
        new KsAdUtilsFetchReceiveFeedSuccessAdListener(entry("2"), activity, new FrameLayout(activity), 11, listener, false, false)
                .onNativeAdLoad(Arrays.asList(ad));
        new KsAdUtilsFetchNativeAdForVideoFailureListener(entry("2"), activity, new FrameLayout(activity), 10, listener, false, false)
                .onNativeAdLoad(Arrays.asList(ad));
        assertEquals(Arrays.asList("loaded", "loaded"), listener.calls);
    }

    @Test
    public void rewardVideoOfEitherSourceReachesTheRewardCallback() throws Exception {
        for (String[] layers : new String[][]{{"9", "945000003"}, {"23", "3000003"}}) {
            withLayers("3", layers, () -> {
                Recorder listener = new Recorder();
                AdUtils.fetchAdUtil(activity, null, null, 3, 4, 0, listener);
                waitFor(() -> listener.calls.contains("loaded"));
                // A reward video reports back, then closed, then loaded, and the loaded view's tag
                // is the config that served it.
                assertEquals(Arrays.asList("back", "closed", "loaded"), listener.calls);
                ADConfigBean config = (ADConfigBean) listener.loaded.getTag();
                assertEquals(layers[0], config.ad_type);
                assertTrue(config.adTypeName.length() > 0);
            });
        }
        // Watching a reward video also sends a request to this path.
        waitForRequest("dog/topdetails/video_look");
    }

    @Test
    public void secondVideoFailureShowsTheDialogWithThePosition8Ad() throws Exception {
        // The counter key ends in the position, 61. From 0, the first call shows no dialog. The
        // second call, below, shows it, and the counter reads 0 again afterwards.
        MMKVStorageUtils.setPreference("video_ad_play_failure_count61", 0);
        Recorder listener = new Recorder();
        AdUtils.showVideoLoadFailureDialog(activity, 61, "看完广告即可加速", listener);
        assertNull(ShadowDialog.getLatestDialog());

        withLayers("8", new String[]{"9", "945000008"}, () -> {
            AdUtils.showVideoLoadFailureDialog(activity, 61, "看完广告即可加速", listener);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            FrameLayout adContainer = dialog.findViewById(R.id.ad_container);
            waitFor(() -> adContainer.getChildCount() > 0);
            assertEquals(0, (int) MMKVStorageUtils.getPreference("video_ad_play_failure_count61", 0));
            TextView hint = dialog.findViewById(R.id.hint_text);
            assertEquals(View.VISIBLE, hint.getVisibility());
            assertEquals("看完广告即可加速", hint.getText().toString());

            // The drawn ad has its own inner ad_container. Clicking its first child dismisses the
            // dialog, and the listener then gets loaded with a null view.
            ViewGroup ad = ((ViewGroup) adContainer.getChildAt(0)).findViewById(R.id.ad_container);
            ad.getChildAt(0).performClick();
            assertFalse(dialog.isShowing());
            waitFor(() -> !listener.calls.isEmpty());
            assertEquals(Arrays.asList("loaded"), listener.calls);
            assertNull(listener.loaded);
        });
    }

    @Test
    public void failedPosition8AdClosesTheDialogWithoutRewardAndIsAnnounced() throws Exception {
        // With the counter already at 1, the dialog shows on this call, and the empty id of
        // position 8's only layer makes its ad fail.
        MMKVStorageUtils.setPreference("video_ad_play_failure_count61", 1);
        withLayers("8", new String[]{"9", ""}, () -> {
            Recorder listener = new Recorder();
            AdUtils.showVideoLoadFailureDialog(activity, 61, "", listener);
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitFor(() -> !dialog.isShowing());
            // One more idle delivers anything posted as the dialog closed, before the last-failure
            // value is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The failure is announced with the calling position as text, and the listener hears
            // nothing, so the caller gets no reward.
            assertEquals("61", AdEventManager.LAST_LAYER_AD_FAILURE().getValue());
            assertTrue(listener.calls.isEmpty());
        });
    }

    @Test
    public void feedAdIsDrawnIntoTheCallersContainerAndCounted() throws Exception {
        withLayers("2", new String[]{"9", "945000002"}, () -> {
            FrameLayout container = new FrameLayout(activity);
            Recorder listener = new Recorder();
            AdUtils.fetchAdUtil(activity, container, null, 2, 11, 0, listener);
            waitFor(() -> listener.calls.contains("loaded"));
            assertSame(container, listener.loaded);
            assertEquals(1, container.getChildCount());
            // Showing is counted with an ad_show request carrying type, position and id; clicking
            // the drawn child adds a clicked callback and an ad_click request.
            waitForRequest("yd/pvuv/appad", "event=ad_show", "ad_type=9", "ad_position=2", "ad_position_id=945000002");

            container.getChildAt(0).performClick();
            assertEquals(Arrays.asList("loaded", "clicked"), listener.calls);
            waitForRequest("yd/pvuv/appad", "event=ad_click", "ad_position=2");
        });
    }

    /** Banner, book cover, image-text, full screen, chapter, left image, cover, video failure, feed, float icon. */
    @Test
    public void everySourceDrawsItsStylesIntoTheContainer() throws Exception {
        // Each pair is a source type and a style, all served at position 2 under id 2000002; each
        // must leave at least one child in the container.
        String[][] cases = {{"9", "1"}, {"9", "2"}, {"9", "3"}, {"9", "6"}, {"9", "7"}, {"9", "8"}, {"9", "9"},
                {"9", "10"}, {"19", "3"}, {"23", "1"}, {"23", "3"}, {"23", "10"}, {"23", "11"}, {"4", "3"},
                {"18", "6"}, {"22", "12"}};
        for (String[] c : cases) {
            withLayers("2", new String[]{c[0], "2000002"}, () -> {
                FrameLayout container = new FrameLayout(activity);
                Recorder listener = new Recorder();
                AdUtils.fetchAdUtil(activity, container, null, 2, Integer.parseInt(c[1]), 0, listener);
                waitFor(() -> listener.calls.contains("loaded"));
                assertTrue("type " + c[0] + " style " + c[1], container.getChildCount() > 0);
            });
        }
    }

    @Test
    public void nightModeRecoloursOnlyPositionsThatFollowIt() throws Exception {
        int night = activity.getResources().getColor(R.color.ad_night_mode_bg_color);
        int day = activity.getResources().getColor(R.color.ad_day_mode_bg_color);
        int white = activity.getResources().getColor(R.color.white);
        assertEquals(day, drawnBackground("2"));
        // With the night qualifier added, position 2 draws the night colour, while position 61
        // stays white.
        RuntimeEnvironment.setQualifiers("+night");
        assertEquals(night, drawnBackground("2"));
        assertEquals(white, drawnBackground("61"));
    }

    /**
     * Serves the position with type 23 and id 2000002, draws style 3 into a fresh container and
     * returns its first child's background colour; the array carries the value out of the lambda.
     */
    private int drawnBackground(String position) throws Exception {
        int[] colour = new int[1];
        withLayers(position, new String[]{"23", "2000002"}, () -> {
            FrameLayout container = new FrameLayout(activity);
            Recorder listener = new Recorder();
            AdUtils.fetchAdUtil(activity, container, null, Integer.parseInt(position), 3, 0, listener);
            waitFor(() -> listener.calls.contains("loaded"));
            colour[0] = ((ColorDrawable) container.getChildAt(0).getBackground()).getColor();
        });
        return colour[0];
    }
}

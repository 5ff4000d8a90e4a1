/*
 * Checks the ad module's network-state helpers and its close button under Robolectric. The network
 * helper sets the active network on the shadow ConnectivityManager, and getNetWorkState reads it
 * as 1 for Wi-Fi, 0 for mobile and -1 for none. The listener test registers on a live activity,
 * sends connectivity broadcasts and idles the main looper after each one. It expects a callback
 * for each broadcast sent while the activity lives, and none after it is destroyed. The
 * close-button test expects one ImageView at the top end of a FrameLayout, reused on a second
 * call.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmelio.common.fastread.doudou.common.business.ad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** Network-state helpers and the close button of the ad module. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsHelpersTest {

    /**
     * Passing null clears the active network, so the helpers see no connection; any other type is
     * installed as a connected NetworkInfo of that type.
     */
    private static void network(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkStateFollowsTheActiveNetworkAndReachesARegisteredListener() {
        Context app = RuntimeEnvironment.getApplication();
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, NetworkStateUtils.getNetWorkState(app));
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(0, NetworkStateUtils.getNetWorkState(app));
        assertTrue(NetworkStateUtils.isNetConnect(0));
        network(null);
        assertEquals(-1, NetworkStateUtils.getNetWorkState(app));
        assertFalse(NetworkStateUtils.isNetConnect(-1));

        // setup() takes the activity through create, start and resume, so the registration below
        // is made on a running activity.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Boolean> heard = new ArrayList<>();
        NetworkStateUtils.register(controller.get(), connected -> {
            heard.add(connected);
            return Unit.INSTANCE;
        });
        // No network is active at this point, so this first broadcast must reach the listener as
        // false.
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it is idled before the network changes
        // again; otherwise the Wi-Fi network set next could be seen by this first delivery.
        shadowOf(Looper.getMainLooper()).idle();
        network(ConnectivityManager.TYPE_WIFI);
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast after destroy must not reach the listener, so the list stays at the two
        // values heard while the activity lived.
        controller.destroy();
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true), heard);
    }

    @Test
    public void closeButtonIsAddedOnceAtTheTopEnd() {
        FrameLayout ad = new FrameLayout(RuntimeEnvironment.getApplication());
        View button = AddCloseBtnKt.addCloseBtn(ad, null, (root, params) -> Unit.INSTANCE);
        assertEquals(R.id.ad_close_btn, button.getId());
        assertNotNull(((ImageView) button).getDrawable());
        assertSame(ad, button.getParent());
        assertEquals(Gravity.END, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
        // A second call on the same container returns the button it already holds rather than
        // adding another, which keeps the child count at 1.
        assertSame(button, AddCloseBtnKt.addCloseBtn(ad, null, (root, params) -> Unit.INSTANCE));
        assertEquals(1, ad.getChildCount());

        // A target that is not a ViewGroup still gets a built button, but nothing can hold it, so
        // it has no parent.
        View notAGroup = AddCloseBtnKt.addCloseBtn(new View(ad.getContext()), null, (root, params) -> Unit.INSTANCE);
        assertTrue(notAGroup instanceof ImageView);
        assertNull(notAGroup.getParent());
    }
}

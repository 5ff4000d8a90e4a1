/*
 * Tests EmptyLayout's four statuses by checking the visibility of its child views after each
 * setEmptyStatus call. Status 2 shows the network-error view, and tapping it calls the retry
 * listener.
 */
package com.renmelio.common.fastread.doudou.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.renmelio.common.fastread.doudou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Statuses 1 loading, 2 network error (a tap retries), 3 no data, 4 the content (hidden). */
@RunWith(RobolectricTestRunner.class)
public class EmptyLayoutTest {

    @Test
    public void eachStatusShowsItsOwnStateAndTheErrorRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyLayout layout = new EmptyLayout(activity);
        // A one-element array lets the lambda change the count.
        int[] retries = {0};
        layout.setRetryListener(() -> retries[0]++);

        layout.setEmptyStatus(1);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.base_empty_loading).getVisibility());
        layout.setEmptyStatus(2);
        assertEquals(View.GONE, layout.findViewById(R.id.base_empty_loading).getVisibility());
        // The tap is made while status 2 is showing, and it must call the listener exactly once.
        layout.findViewById(R.id.tv_net_error).performClick();
        assertEquals(1, retries[0]);
        layout.setEmptyStatus(3);
        assertEquals(View.GONE, layout.findViewById(R.id.tv_net_error).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.base_empty_no_data).getVisibility());
        // Status 4 hides the whole layout, not just one of its children.
        layout.setEmptyStatus(4);
        assertEquals(View.GONE, layout.getVisibility());
    }
}

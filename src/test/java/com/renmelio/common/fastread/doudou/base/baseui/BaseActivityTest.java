/*
 * Robolectric tests that drive BaseActivity through its lifecycle. The first test checks that a
 * content view and a shown fragment both end up inside base_content, and that the title text and
 * title bar follow setTitle and goneTitlebar. The second composes asyncRequest onto RxJava
 * streams. It polls the main looper until a value arrives, to prove delivery on the main thread.
 * It then tears the page down and checks that a still-open upstream loses its observer.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** The base every page extends: title bar over the content, fragments, requests bound to the page. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Smallest fragment whose whole view is a TextView, enough to see which parent the activity
     * attaches it to; it is public static so the framework can create it again by reflection.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }
    }

    @Test
    public void contentSitsUnderTheTitleBarAndAFragmentTakesItsPlace() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TextView content = new TextView(activity);
        activity.setContentView(content);
        activity.setTitle("分红详情");

        ViewGroup area = activity.findViewById(R.id.base_content);
        assertSame(area, content.getParent());
        assertEquals("分红详情", ((TextView) activity.findViewById(R.id.base_title_text)).getText().toString());
        activity.goneTitlebar();
        assertEquals(View.GONE, activity.getTitlebarView().getVisibility());

        PageFragment fragment = new PageFragment();
        activity.showFragment(fragment, "page");
        // Idling the main looper lets any posted fragment transaction finish before the fragment's
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(area, fragment.getView().getParent());
    }

    @Test
    public void asyncRequestAnswersOnTheMainThreadAndEndsWithThePage() throws Exception {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        List<Thread> deliveredOn = new ArrayList<>();
        Observable.just(1).compose(activity.<Integer>asyncRequest()).subscribe(i -> deliveredOn.add(Thread.currentThread()));
        // Delivery is not immediate, so the loop sleeps and idles the main looper, up to 100
        // rounds of 20 ms (about two seconds), until the list holds a value.
        for (int i = 0; i < 100 && deliveredOn.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Looper.getMainLooper().getThread(), deliveredOn.get(0));

        PublishSubject<Integer> pending = PublishSubject.create();
        pending.compose(activity.<Integer>asyncRequest()).subscribe();
        // The subject gains its observer without the main looper running, so only sleeps are
        // needed here, again up to 100 rounds.
        for (int i = 0; i < 100 && !pending.hasObservers(); i++) {
            Thread.sleep(20);
        }
        assertTrue(pending.hasObservers());
        // Taking the page through to destroyed must dispose the pending request, which the subject
        // sees as losing its only observer.
        controller.pause().stop().destroy();
        assertFalse(pending.hasObservers());
    }
}

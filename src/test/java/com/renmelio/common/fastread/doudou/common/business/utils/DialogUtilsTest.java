/*
 * Tests the dialog { } builder and its helpers. build() gives the dialog a LinearLayout holding
 * three TextViews with fixed ids, then sets the title text, binds the close view and attaches a
 * click callback to the sure view. The first dialog is closed through the bound view and must not
 * call back; the second is closed through onClick and must pass itself to the callback.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.dialog.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** dialog { }: shown at once; bound views close it; onClick closes it, then runs the listener. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    /**
     * The ids are set by hand on views built in code, so no layout resource is needed; they only
     * have to differ from each other.
     */
    private static final int TITLE = 1, CLOSE = 2, SURE = 3;

    @Test
    public void boundViewsCloseTheDialogAndOnClickThenCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Dialog> clicked = new ArrayList<>();
        BaseDialog first = DialogUtilsKt.dialog(activity, d -> build(d, clicked));
        assertTrue(first.isShowing());
        assertEquals("风险提示", ((TextView) first.findViewById(TITLE)).getText().toString());
        first.findViewById(CLOSE).performClick();
        assertFalse(first.isShowing());
        // A view bound with bindDismiss only closes the dialog; the onClick callback is left
        // uncalled.
        assertTrue(clicked.isEmpty());

        BaseDialog second = DialogUtilsKt.dialog(activity, d -> build(d, clicked));
        second.findViewById(SURE).performClick();
        assertFalse(second.isShowing());
        assertEquals(1, clicked.size());
        // The callback receives the same dialog instance that was clicked, not a copy.
        assertSame(second, clicked.get(0));
    }

    private static kotlin.Unit build(Dialog dialog, List<Dialog> clicked) {
        LinearLayout root = new LinearLayout(dialog.getContext());
        for (int id : new int[]{TITLE, CLOSE, SURE}) {
            TextView view = new TextView(dialog.getContext());
            view.setId(id);
            root.addView(view);
        }
        // The content is set before the helpers are called, so the ids they are given already
        // exist in the dialog.
        dialog.setContentView(root);
        DialogUtilsKt.setText(dialog, TITLE, "风险提示");
        DialogUtilsKt.bindDismiss(dialog, CLOSE);
        DialogUtilsKt.onClick(dialog, (v, d) -> {
            clicked.add(d);
            return kotlin.Unit.INSTANCE;
        }, SURE);
        return kotlin.Unit.INSTANCE;
    }
}

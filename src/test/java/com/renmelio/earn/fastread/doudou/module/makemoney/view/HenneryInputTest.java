/*
 * Exercises the HenneryInput comment overlay placed in a bare BaseActivity. show() opens the
 * overlay for a content key, and typing updates the counter and the send button. Send reports the
 * key and the text to the listener, and tapping the root hides the overlay and reports dismiss.
 * Both callbacks append to one list, so the final check pins what was reported and in which order.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.earn.fastread.doudou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The comment overlay counts what is typed, sends only text that is not blank, and closes on its backdrop. */
@RunWith(RobolectricTestRunner.class)
public class HenneryInputTest {

    @Test
    public void commentIsCountedSentAndDismissed() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HenneryInput input = new HenneryInput(page);
        page.setContentView(input);
        // The send callback is recorded as content:comment, which ties the reported text back to
        // the key passed to show.
        List<String> seen = new ArrayList<>();
        input.setInputListener(new HenneryInput.InputListener() {
            @Override
            public void dismiss() {
                seen.add("dismiss");
            }

            @Override
            public void onClick(HenneryInput view, String content, String comment) {
                seen.add(content + ":" + comment);
            }
        });
        // "booth-1" is the content key that onClick later reports back alongside the typed
        // comment.
        input.show("booth-1");
        View root = input.findViewById(R.id.comment_input_root);
        assertEquals(View.VISIBLE, root.getVisibility());

        EditText text = input.findViewById(R.id.comment_input);
        // Three spaces count as 3 of 300 characters but keep send disabled, so the counter counts
        // blanks while sending needs text that is not blank.
        text.setText("   ");
        assertEquals("3/300", ((TextView) input.findViewById(R.id.input_count)).getText().toString());
        assertFalse(input.findViewById(R.id.send).isEnabled());
        text.setText("好狗");
        assertTrue(input.findViewById(R.id.send).isEnabled());
        input.findViewById(R.id.send).performClick();
        // Clearing resets the counter to 0/300 without firing either callback, so the recorded
        // list still holds only the send.
        input.cleanInputText();
        assertEquals("0/300", ((TextView) input.findViewById(R.id.input_count)).getText().toString());

        // A click on the root hides it and adds dismiss after the earlier send entry.
        root.performClick();
        assertEquals(View.GONE, root.getVisibility());
        assertEquals("[booth-1:好狗, dismiss]", seen.toString());
    }
}

/*
 * Tests the feedback and invitation pages of the personal module against a StubServer. Feedback is
 * typed on the help page and submitted, which finishes that page and starts the feedback list. The
 * list rows are then found by their shown text through PersonalTestSupport's text and row helpers.
 * The tests also check a submitted text as the server stored it, and the invitation list's header,
 * rows and behaviour on an answer without data.
 */
package com.renmelio.personal.fastread.doudou.module.personal;

import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.next;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.open;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.row;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.text;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmelio.common.fastread.doudou.base.baseui.BaseListFragment;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndInvitationsTest {
    private final StubServer server = new StubServer();

    @Rule
    public final ExternalResource api = PersonalTestSupport.api(server);

    /**
     * Finds the BaseListFragment with the given tag and returns its mRecylerView field. It fails
     * with a cast or null error if the page or the fragment is not of that kind.
     */
    private static RecyclerView list(Activity page, String tag) {
        return ((BaseListFragment<?>) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(tag)).mRecylerView;
    }

    /** A feedback sent from help and feedback is listed with its reply; a reply picture opens the preview. */
    @Test
    public void sendsFeedbackListsItWithReplyAndPreviewsPictures() {
        synchronized (server) {
            // Gives the first stored feedback item's reply two images, so its row shows two
            // pictures and the preview counts 2.
            server.state().getAsJsonObject("feedback").getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("suggest_reply")
                    .add("image_info", new JsonParser().parse("[{image:'http://127.0.0.1/a.png'},{image:'http://127.0.0.1/b.png'}]"));
        }
        Activity help = open("/personal/help_feed_back").get();
        ((EditText) help.findViewById(R.id.feedback_input)).setText("狗狗不吃饭");
        help.findViewById(R.id.feedback_submit).performClick();
        waitUntil(help::isFinishing);
        // Submitting finishes the help page and starts the feedback list page, which next()
        // creates so its fragment's list can be read.
        RecyclerView feedback = list(next().get(), "feedback_list");
        waitUntil(() -> text(feedback).contains("狗狗不吃饭"));
        // The row found by the submitted text must also show the reply text next to it.
        assertTrue(text(row(feedback, "狗狗不吃饭")).contains("感谢您的反馈，我们已收到并会尽快处理。"));

        // This row is already in the server's seeded feedback, and its reply has the two images
        // added above.
        RecyclerView pictures = row(feedback, "提现多久到账").findViewById(R.id.reply_feedback);
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).findViewById(R.id.image).performClick();
        Activity preview = next().get();
        // Clicking the second picture opens the preview on it, so the title reads 2/2: position 2
        // of 2 images.
        assertEquals("2/2", preview.getTitle().toString());
    }

    /** A '%' and a '+' in a feedback reach the stand-in as typed, under an app_token it accepts. */
    @Test
    public void sendsPercentAndPlusSigned() {
        Activity help = open("/personal/help_feed_back").get();
        ((EditText) help.findViewById(R.id.feedback_input)).setText("饲料涨了50% a+b");
        help.findViewById(R.id.feedback_submit).performClick();
        waitUntil(help::isFinishing);
        synchronized (server) {
            // Index 1 is the just-submitted item, after the one item the server already holds.
            JsonObject sent = server.state().getAsJsonObject("feedback").getAsJsonArray("items").get(1).getAsJsonObject();
            assertEquals("饲料涨了50% a+b", sent.get("content").getAsString());
        }
    }

    /** The invitations under the card with the code and counts; each row numbered, dated and in its state. */
    @Test
    public void listsInvitationsUnderTheCard() {
        Activity page = open("/personal/mailcard").get();
        RecyclerView invitations = list(page, "mailcard_list");
        waitUntil(() -> text(invitations).contains("大黄"));
        // Row 0 is the header card with the invite code and counts; the invitation rows follow it.
        assertEquals("养狗达人 | 我的邀请码：DOG10001 | 已邀请2人，已激活1人 | ", text(invitations.getChildAt(0)));
        assertTrue(text(row(invitations, "大黄")).endsWith("06-01 12:00 | 邀请成功 | "));
        assertTrue(text(row(invitations, "来福")).endsWith("06-03 08:30 | 待激活 | "));
        // A page answered without its list keeps the rows shown
        ((BaseListFragment<?>) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("mailcard_list")).showData(null, 1);
        assertTrue(text(invitations).contains("来福"));
    }
}

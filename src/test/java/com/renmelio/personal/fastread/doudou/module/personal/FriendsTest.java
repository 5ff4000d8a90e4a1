/*
 * Drives the friends page through Robolectric against a StubServer whose JSON state the test seeds
 * before opening the page and reads back after clicks. A contacts provider with two fixed rows is
 * registered under the contacts authority, and read permission is granted before the page opens,
 * so the friends tab can match address-book numbers against players. The tab helper pages the
 * ViewPager and returns that tab's fragment once the fragment manager holds it, and list gives the
 * fragment's RecyclerView. Every access to server.state() here is inside synchronized(server).
 */
package com.renmelio.personal.fastread.doudou.module.personal;

import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.open;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.row;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.text;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.renmelio.common.fastread.doudou.common.share.ShareDialogFragment;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.ChickenPlazaFragment;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.FriendRequestsFragment;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.MyFriendsFragment;
import com.renmelio.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * JUnit 4 builds a new test instance, and so a new StubServer, for each test method.
     */
    private final StubServer server = new StubServer();

    /**
     * Field initialisers run in declaration order, so server already exists when
     * PersonalTestSupport.api receives it.
     */
    @Rule
    public final ExternalResource api = PersonalTestSupport.api(server);

    /** The phone's address book: 阿花's number as typed, and a number no player has. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are whatever projection the caller asks for, and each row supplies two
            // values, a name and then a phone number, so MatrixCursor rejects any projection that
            // does not have exactly two columns.
            MatrixCursor c = new MatrixCursor(projection);
            // The number keeps its country code, spaces and dashes, yet 花花 is expected beside 阿花
            // in the friends list, so the match has to survive that formatting.
            c.addRow(new Object[]{"花花", "+86 138-0000-0003"});
            // This contact gets no assertion of its own.
            c.addRow(new Object[]{"路人", "13900000000"});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports a successful load to setupContentProvider.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The cast is unchecked in form only, because the filter keeps just the fragments for which
     * type.isInstance holds.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(FragmentActivity page, int index, Class<T> type) {
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(index);
        waitUntil(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // get() finds the match that the wait above already saw; if nothing matches, the wait
        // never ends.
        return (T) page.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static RecyclerView list(Fragment f) {
        // getView is null until the fragment's view is created, and then this line throws
        // NullPointerException.
        return f.getView().findViewById(R.id.recycle_view);
    }

    /** Friends with their states, a contact found and added, requests agreed and refused, the square, the invite share. */
    @Test
    public void listsMatchesAddsAnswersAndInvites() {
        synchronized (server) {
            // JsonParser.parse is lenient, which is why unquoted keys and single-quoted values are
            // accepted.
            server.state().getAsJsonArray("friend_applies").add(new JsonParser().parse("{id:'2',user_id:'10005',apply_state:'0'}"));
        }
        // The provider and the permission are both set before open, so the page can read contacts
        // as soon as it starts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FragmentActivity page = (FragmentActivity) open("/personal/friends").get();
        MyFriendsFragment mine = tab(page, 0, MyFriendsFragment.class);
        // Result 0 equals PackageManager.PERMISSION_GRANTED, so this hands the fragment the
        // read-contacts grant as if the user had accepted it.
        mine.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        RecyclerView friends = list(mine);
        waitUntil(() -> text(friends).contains("阿花"));
        assertTrue(text(row(friends, "小明")).contains("可瓜分货品"));
        assertTrue(text(row(friends, "养狗达人")).contains("我"));
        // The regex strips the leading number and its separator, so for example '3 | 阿花 | 花花 |
        // 1.05 | + 好友 | ' becomes the expected string.
        assertEquals("阿花 | 花花 | 1.05 | + 好友 | ", text(row(friends, "阿花")).replaceFirst("^\\d+ \\| ", ""));

        row(friends, "阿花").findViewById(R.id.add_friend).performClick();
        waitUntil(() -> text(row(friends, "阿花")).contains("已申请"));
        synchronized (server) {
            // The click must reach the server, which then holds '0' under key 10003 in my_applies.
            assertEquals("0", server.state().getAsJsonObject("my_applies").get("10003").getAsString());
        }

        RecyclerView requests = list(tab(page, 2, FriendRequestsFragment.class));
        waitUntil(() -> text(requests).contains("大黄"));
        row(requests, "大黄").findViewById(R.id.btn_agree).performClick();
        // Agreeing updates both lists: the request row shows 已同意, and 大黄 appears in the friends
        // list that was loaded before the switch to this tab.
        waitUntil(() -> text(row(requests, "大黄")).contains("已同意") && text(friends).contains("大黄"));
        row(requests, "旺财").findViewById(R.id.btn_refuse).performClick();
        waitUntil(() -> text(row(requests, "旺财")).contains("已拒绝"));
        // Checked as soon as 已拒绝 shows, because a refused applicant must not be added to friends.
        assertFalse(text(friends).contains("旺财"));

        RecyclerView square = list(tab(page, 1, ChickenPlazaFragment.class));
        waitUntil(() -> text(square).contains("旺财"));
        // The suffixes tell the labels apart: '| 好友 | ' cannot end '| + 好友 | ', because there '+ '
        // and not '| ' comes before 好友.
        assertTrue(text(row(square, "小明")).endsWith("| 好友 | "));
        assertTrue(text(row(square, "旺财")).endsWith("| + 好友 | "));

        page.findViewById(R.id.invite).performClick();
        // Dialog fragments are added through a transaction, so pending transactions run before the
        // lookup by tag.
        page.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("tag") instanceof ShareDialogFragment);
    }
}

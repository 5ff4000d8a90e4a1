/*
 * Shows a dialog-style friends panel with three pager tabs (MyFriendsFragment,
 * ChickenPlazaFragment, FriendRequestsFragment), an indicator and buttons to close, share an
 * invite, or open a reward page. The starting tab comes from the "tab_index" intent extra. The
 * unread badge on the requests tab is read from MMKV under "not_read_user_num" and reset to zero
 * when that tab is selected. Clicks and the page view are reported through mobclickStaticsParams
 * and MobclickUtils.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import kotlin.Pair;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseDialogActivity;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils;
import com.renmelio.common.fastread.doudou.common.share.ShareDialogFragment;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.ChickenPlazaFragment;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.FriendRequestsFragment;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.MyFriendsFragment;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

/**
 * Other modules reach this screen through this ARouter path.
 */
@Route(path = "/personal/friends")
public final class FriendsActivity extends BaseDialogActivity {
    /**
     * Intent extra key holding the starting tab index as a string; getTAB_INDEX exposes it to
     * callers that build the intent.
     */
    private final String TAB_INDEX = "tab_index";

    public final String getTAB_INDEX() {
        return TAB_INDEX;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("好友浮窗");
        setContentView(R.layout.activity_friends);

        // Tapping the root layout closes the panel as well as the close button does.
        findViewById(R.id.friends_root).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                FriendsActivity.this.finish();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                FriendsActivity.this.finish();
            }
        });
        TextView watch_reward = findViewById(R.id.watch_reward);
        // Html.fromHtml renders the font tag, so the trailing link text shows in its own colour.
        watch_reward.setText(Html.fromHtml("可额外获得红包呦~<font color='#64BEFD'>查看 ></font>"));
        findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
                // The share dialog gets ShareInfoRequest.INSTANCE, a function that builds the
                // share-info request, rather than a ready ShareBean.
                shareDialogFragment.setShareData(ShareInfoRequest.INSTANCE);
                shareDialogFragment.show(FriendsActivity.this.getSupportFragmentManager(), "tag");
                String currentPage = mobclickStaticsParams.getCurrentPage();
                // Alternating key/value pairs for the analytics event; a null current page becomes
                // "" so no value in the array is null.
                String[] strArr = {"UM_Key_ButtonName", "invite_friend", "UM_Key_SourcePage", currentPage == null ? "" : currentPage};

                MobclickUtils.Companion.mobclickLoginEvent("UM_Event_ModularClick", strArr);
            }
        });
        findViewById(R.id.watch_reward).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ARouterUtils.toActivity("/make_money/receive_award", mobclickStaticsParams.getCurrentParamsToSourceMap());
            }
        });
        ViewPager view_pager = findViewById(R.id.view_pager);
        // The adapter is attached before the indicator is bound to the same ViewPager.
        view_pager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        ((DynamicPagerIndicator) findViewById(R.id.pager_indicator)).setViewPager((ViewPager) findViewById(R.id.view_pager));
        // Runs after the indicator is bound and before setCurrentItem, so the listener is in place
        // for the starting tab.
        setupMsgNum();

        String tab = getIntent().getStringExtra(TAB_INDEX);
        if (tab == null) {
            tab = "0";
        }
        // A missing extra defaults to "0"; a non-numeric value makes parseInt throw
        // NumberFormatException. ViewPager clamps an out-of-range index, and starting at 2
        // triggers onPageSelected and clears the unread count.
        int num = Integer.parseInt(tab);

        ((ViewPager) findViewById(R.id.view_pager)).setCurrentItem(num);

        // The page name is set before uploadPageViewClick so that the view is reported under
        // "friend_fc".
        mobclickStaticsParams.setCurrentPage("friend_fc");
        uploadPageViewClick();


    }

    // 好友申请页签显示未读数，切换到该页签后清零
    private void setupMsgNum() {
        ((DynamicPagerIndicator) findViewById(R.id.pager_indicator)).setUnreadCount(2, MMKVStorageUtils.Companion.getPreference("not_read_user_num", 0));
        ((ViewPager) findViewById(R.id.view_pager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Index 2 is FriendRequestsFragment, the third entry in PageAdapter.data. The
                // stored count is zeroed first and then read back, so the badge shows 0.
                if (position == 2) {
                    MMKVStorageUtils.Companion.setPreference("not_read_user_num", 0);
                    ((DynamicPagerIndicator) FriendsActivity.this.findViewById(R.id.pager_indicator)).setUnreadCount(2, MMKVStorageUtils.Companion.getPreference("not_read_user_num", 0));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Each adapter instance creates its three fragments once, and getItem returns the same
     * instance for a position; positions outside 0 to 2 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final class PageAdapter extends FragmentStatePagerAdapter {
        /**
         * Array order fixes tab order, and the unread badge and page listener depend on the
         * requests tab staying at index 2.
         */
        private final Pair<String, BaseFragment>[] data = new Pair[]{new Pair<>("我的好友", new MyFriendsFragment()), new Pair<>("人民广场", new ChickenPlazaFragment()), new Pair<>("好友申请", new FriendRequestsFragment())};

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Fragment getItem(int position) {
            return data[position].getSecond();
        }

        public int getCount() {
            return data.length;
        }

        public CharSequence getPageTitle(int position) {
            return data[position].getFirst();
        }
    }
}

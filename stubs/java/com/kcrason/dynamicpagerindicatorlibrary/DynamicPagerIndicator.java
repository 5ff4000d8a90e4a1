// Stand-in for DynamicPagerIndicator (not served by any registry): one tab per ViewPager page, titled by the
// adapter; tapping a tab selects its page, the selected tab's title is drawn dark, and setUnreadCount(tab, count) shows
// an unread count on a tab (hidden at 0).
package com.kcrason.dynamicpagerindicatorlibrary;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DynamicPagerIndicator extends LinearLayout {
    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        int count = pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        for (int i = 0; i < count; i++) {
            final int page = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setText(pager.getAdapter().getPageTitle(i));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setVisibility(GONE);
            tab.addView(title);
            tab.addView(badge);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    /**
     * The selected tab is marked only by its title colour here, unlike the library, which also
     * draws an indicator line under the selected tab that moves as the pages scroll.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) ((LinearLayout) getChildAt(i)).getChildAt(0)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }

    public void setUnreadCount(int tab, int count) {
        if (tab < 0 || tab >= getChildCount()) {
            return;
        }
        TextView badge = (TextView) ((LinearLayout) getChildAt(tab)).getChildAt(1);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}

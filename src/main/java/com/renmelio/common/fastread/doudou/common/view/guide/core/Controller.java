/*
 * Shows a guide's pages over the activity's content view one at a time. show() checks and records
 * the label in shared preferences, showPage swaps the current GuideLayout for a new one, and a tap
 * on it moves to the next index. An index past the end removes the guide.
 */
package com.renmelio.common.fastread.doudou.common.view.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmelio.common.fastread.doudou.common.view.guide.model.GuidePage;

import java.util.List;

/**
 * Puts a guide's pages over the activity one after another; a tap moves to the next page, and
 * after the last one the guide is gone.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Activity mActivity;
    private final String mLabel;
    private final boolean mAlwaysShow;
    private final List<GuidePage> mPages;
    private GuideLayout mCurrent;
    private int mIndex = -1;

    public Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages) {
        mActivity = activity;
        mLabel = label;
        mAlwaysShow = alwaysShow;
        mPages = pages;
    }

    public void show() {
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // String.valueOf turns a null label into "null", so all unlabeled guides share one key.
        if (!mAlwaysShow && prefs.getBoolean(String.valueOf(mLabel), false)) {
            return;
        }
        // Recorded before the first page shows, so leaving in the middle of a guide still counts
        // as shown.
        prefs.edit().putBoolean(String.valueOf(mLabel), true).apply();
        showPage(0);
    }

    public void showPage(int index) {
        // Removes the old page first, so an out-of-range index just ends the guide: with 3 pages,
        // a tap on the last one asks for index 3.
        remove();
        if (index < 0 || index >= mPages.size()) {
            return;
        }
        mIndex = index;
        GuidePage page = mPages.get(index);
        ViewGroup root = mActivity.findViewById(android.R.id.content);
        mCurrent = new GuideLayout(mActivity, page);
        // Layout 0 means the page shows only its cover and holes.
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(mActivity).inflate(page.getLayoutRes(), mCurrent, false);
            mCurrent.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        mCurrent.setOnClickListener(v -> showPage(mIndex + 1));
        // Full size over the content view, whose coordinates the highlights use.
        root.addView(mCurrent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (mCurrent != null && mCurrent.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCurrent.getParent()).removeView(mCurrent);
        }
        mCurrent = null;
    }
}

/*
 * Drives a paged list screen. onCreateView inflates a layout holding a RecyclerView, a refresh
 * layout and an EmptyLayout, then init connects the subclass's adapter to three triggers: retry,
 * pull-to-refresh and the adapter's load-more. All three call the subclass's getContentAsync with
 * the shared mRequestParams. Results come back through showContent, which clears mList for page 1
 * and hands off to showData to append rows, advance or end paging, and refresh the adapter.
 * Failures go through showError, which shows the empty view only when no rows are listed yet.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Described：通用列表界面
 */
public abstract class BaseListFragment<T> extends BaseFragment {
    public RecyclerView mRecylerView;
    public TwinklingRefreshLayout       mSwipeRefresh;
    public EmptyLayout                  mEmptyLayout;
    protected BaseQuickAdapter<T>       mAdapter;
    /**
     * Accumulates every loaded page; it is cleared only while a page-1 result is being shown, so a
     * refresh replaces the rows instead of appending to them.
     */
    protected List<T>                   mList = new ArrayList<>();
    /**
     * Shared paging cursor. Retry and refresh reset page to 1, and showData increments it after
     * each non-final page. For example, page 1 of a total_page of 3 moves the cursor to 2 for the
     * next load-more.
     */
    protected PageRequestParams mRequestParams = new PageRequestParams();

    /**
     * Untyped entry point that casts to BaseResult and routes to the typed overload; any other
     * argument type throws ClassCastException.
     */
    public void showContent(Object object) {
        showContent((BaseResult) object);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_refresh_rv, container, false);
        mRecylerView = view.findViewById(R.id.recyler_view);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh);
        // init runs only after the three views are found, because it dereferences mEmptyLayout and
        // mSwipeRefresh.
        init();
        return view;
    }

    protected void init() {
        // The adapter must exist before initRecyclerView attaches it and before the load-more
        // listener is set at the end of this method.
        mAdapter = provideAdapter();
        mEmptyLayout.setRetryListener(() -> {
            showLoading(null);
            // Resetting to page 1 makes showContent treat the response as a fresh first page and
            // clear mList.
            mRequestParams.page = 1;
            getContentAsync(mRequestParams);
        });
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mRequestParams.page = 1;
            getContentAsync(mRequestParams);
        });
        mSwipeRefresh.setEnableRefresh(isSwipeRefreshEnable());
        initRecyclerView();
        // Load-more does not reset the page, so it fetches whatever page showData last advanced
        // the cursor to.
        mAdapter.setRequestDataListener(() -> getContentAsync(mRequestParams));
    }

    /**
     * 获取数据成功
     */
    public void showContent(BaseResult<List<T>> result) {
        if (mRequestParams.page == 1) {
            // An empty first page shows the no-data state only when nothing is listed yet. If old
            // rows exist, the list is cleared and showData then renders no rows.
            if (Utils.isEmptyList(result.result.data) && mList.size() <= 0) {
                if (mEmptyLayout == null) {
                    return;
                }
                showEmptyByCode(-11282);
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                return;
            }
            mList.clear();
            // Re-enables load-more in case an earlier last page switched it off.
            mAdapter.setIsNoMoreData(false);
        }

        showData(result.result.data, result.result.total_page);
    }

    public void showData(List<T> list, int total_page) {
        if (list != null) {
            mList.addAll(list);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Reaching total_page stops load-more; otherwise the cursor moves on. A total_page of 0 or
        // less makes page 1 count as the last page.
        if (mRequestParams.page >= total_page) {
            mAdapter.noMoreData();
        } else {
            mRequestParams.page++;
        }
        mAdapter.notifyDataSetChanged();
        return;
    }

    protected abstract void getContentAsync(PageRequestParams page);

    public void showError(int errorCode, String errorMsg) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Only a list with no rows switches to the error view; with rows on screen, the error just
        // hides any loading state and the existing data stays visible.
        if (Utils.isEmptyList(mList)) {
            showEmptyByCode(errorCode);
        } else {
            dismissLoading();
        }
    }

    /**
     * Subclasses return false to turn off pull-to-refresh; the value is read once, in init.
     */
    protected boolean isSwipeRefreshEnable() {
        return true;
    }

    protected abstract BaseQuickAdapter provideAdapter();

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void initRecyclerView() {
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, false, mAdapter);
    }

    /**
     * Maps a code to an EmptyLayout state: -11282, the code showContent passes for an empty first
     * page, gives no-data, and every other code gives no-network.
     */
    public void showEmptyByCode(int code) {
        int status = EmptyLayout.STATUS_NO_NET;
        if (code == -11282) {
            status = EmptyLayout.STATUS_NO_DATA;
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(status);
        }
    }
}

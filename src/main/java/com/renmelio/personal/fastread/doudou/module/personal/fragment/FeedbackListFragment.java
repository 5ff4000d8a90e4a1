/*
 * Paged list of the user's feedback entries built on BaseListFragment. getContentAsync asks
 * PersonCenterService for a page; the observer shows the empty view for an empty first page,
 * otherwise resets the list on page one and hands rows and total_page to showData for
 * MyFeedbackAdapter. Outside the empty first-page case, each response then clears the feedback red
 * point.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment;

import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.os.Bundle;

import com.renmelio.common.fastread.doudou.base.baseui.BaseListFragment;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.export_module_home.interfaces.MainFrameRedPointCenter;
import com.renmelio.personal.fastread.doudou.module.personal.activity.MyFeedbackAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.List;

public final class FeedbackListFragment extends BaseListFragment<FeedbackBean> {
    /**
     * Separate from the base class's mRequestParams, which the response handler reads; exposed
     * through getParams.
     */
    private final PageRequestParams params = new PageRequestParams();

    public final PageRequestParams getParams() {
        return this.params;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getContentAsync(new PageRequestParams());
        this.params.num = 1000;
    }

    @Override
    protected MyFeedbackAdapter provideAdapter() {
        // getActivity() is null once the fragment is detached, and then this throws instead of
        // building an adapter without a context.
        Context context = getActivity();
        if (context == null) {
            throw new NullPointerException();
        }
        return new MyFeedbackAdapter(context, this.mList);
    }

    @Override
    protected void getContentAsync(PageRequestParams pageRequestParams) {
        // Sends the given params with an empty string as the second argument, through the base
        // class's asyncRequest() transformer.
        RetrofitHelper.getInstance().createService(PersonCenterService.class).feedbackList(pageRequestParams, "").compose(asyncRequest()).subscribe(new BaseObserver<List<FeedbackBean>>() {
            @Override
            public void onResponse(BaseResult<List<FeedbackBean>> result, List<FeedbackBean> list, Disposable disposable) {
                // A null result skips every list update but still reaches the red point refresh.
                if (result != null) {
                    if (mRequestParams.page == 1) {
                        // Nothing loaded on the first page: show the empty view instead of the list
                        if (Utils.isEmptyList(list) && mList.size() <= 0) {
                            // Without an empty layout this returns before the swipe refresh
                            // completes; in both early returns the red point is left unchanged.
                            if (mEmptyLayout == null) {
                                return;
                            }
                            showEmptyByCode(-11282);
                            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                            return;
                        }
                        // Page one replaces rather than appends, so old rows go and the
                        // no-more-data flag is reset before showData.
                        mList.clear();
                        mAdapter.setIsNoMoreData(false);
                    }
                    showData(list, result.result.total_page);
                }
                MainFrameRedPointCenter.getInstance().refreshFeedbackRedPoint(false);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // After the base class handles the error, any empty layout is hidden.
                if (mEmptyLayout != null) {
                    mEmptyLayout.hide();
                }
            }
        });
    }
}

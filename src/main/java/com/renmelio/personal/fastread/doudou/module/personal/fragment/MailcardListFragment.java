/*
 * Paged list of shared cards with a summary header above the rows. onActivityCreated asks for ten
 * items per request and loads the first page; each response clears the list on page one, passes
 * lists and total_page to showData, then refreshes the MailcardHeaderLayout with card_info and the
 * current row count. The inner MailcardShareAdapter draws each row with its position, nickname,
 * trimmed creation time and invite state.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment;

import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.os.Bundle;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.base.baseui.BaseListFragment;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.MailcardResult;
import com.renmelio.personal.fastread.doudou.module.personal.bean.MailcardShareBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.renmelio.personal.fastread.doudou.module.personal.view.MailcardHeaderLayout;

import java.util.List;

public final class MailcardListFragment extends BaseListFragment<MailcardShareBean> {
    private MailcardHeaderLayout headerLayout;

    public final MailcardHeaderLayout getHeaderLayout() {
        return this.headerLayout;
    }

    public final void setHeaderLayout(MailcardHeaderLayout mailcardHeaderLayout) {
        this.headerLayout = mailcardHeaderLayout;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Set before the first call so the initial request already asks for ten items.
        this.mRequestParams.num = 10;
        getContentAsync(this.mRequestParams);
    }

    @Override
    protected MailcardShareAdapter provideAdapter() {
        Context context = getActivity();
        // Kept in headerLayout so each response can refresh it, and added as a header view above
        // the rows.
        this.headerLayout = new MailcardHeaderLayout(context);
        // Throws when the fragment has no activity, as when it is detached.
        if (context == null) {
            throw new NullPointerException();
        }
        MailcardShareAdapter adapter = new MailcardShareAdapter(context, this.mList);
        adapter.addHeaderView(this.headerLayout);
        return adapter;
    }

    @Override
    protected void getContentAsync(PageRequestParams pageRequestParams) {
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getMailcardList(pageRequestParams).compose(asyncRequest()).subscribe(new BaseObserver<MailcardResult>() {
            @Override
            public void onResponse(BaseResult<MailcardResult> result, MailcardResult data, Disposable disposable) {
                if (result != null) {
                    // Page one clears earlier rows and the no-more-data flag before the new rows
                    // go in.
                    if (mRequestParams.page == 1) {
                        mList.clear();
                        mAdapter.setIsNoMoreData(false);
                    }
                    showData(result.result.data.lists, result.result.total_page);
                    MailcardHeaderLayout header = getHeaderLayout();
                    if (header != null) {
                        // mList.size() is read after showData has handled the new rows, so the
                        // header sees the count including this page.
                        header.refresh(result.result.data.card_info, mList.size());
                    }
                }
            }
        });
    }

    /**
     * Inner class, so each instance holds a reference to the enclosing fragment.
     */
    public final class MailcardShareAdapter extends BaseQuickAdapter<MailcardShareBean> {
        private Context context;

        public MailcardShareAdapter(Context context, List<? extends MailcardShareBean> list) {
            // The unchecked cast lets a list of any MailcardShareBean subtype back the adapter.
            super(context, (List<MailcardShareBean>) list);
            this.context = context;
        }

        public final Context getContext() {
            return this.context;
        }

        public final void setContext(Context context) {
            this.context = context;
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_mailcard_share;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MailcardShareBean mailcardShareBean, int position) {
            // The row label is the position, then "、", then the nickname. A missing user_info
            // appends nothing.
            MailcardShareBean.MailcardUserInfo mailcardUserInfo = mailcardShareBean.user_info;
            baseViewHolder.setText(R.id.phone, position + "、" + (mailcardUserInfo != null ? mailcardUserInfo.nickname : ""));
            // Drops the first five and last three characters: a 19-character value keeps indexes 5
            // to 15, eleven characters. A value shorter than 8 characters throws, since the end
            // index would fall below 5.
            baseViewHolder.setText(R.id.time, mailcardShareBean.create_time.subSequence(5, mailcardShareBean.create_time.length() - 3));
            baseViewHolder.setText(R.id.state, mailcardShareBean.active_time > 0 ? "邀请成功" : "待激活");
            // active_time above zero picks the success label and txt_66; zero or below picks the
            // pending label and color_ed6460.
            baseViewHolder.setTextColor(R.id.state, this.context.getResources().getColor(mailcardShareBean.active_time > 0 ? R.color.txt_66 : R.color.color_ed6460));
        }
    }
}

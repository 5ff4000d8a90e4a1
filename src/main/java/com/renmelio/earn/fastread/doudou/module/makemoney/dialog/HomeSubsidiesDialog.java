/*
 * Shows a dialog holding a grid of red packets from a SubsidyHbResult, plus a countdown line. The
 * static show builds it on a live Activity, and setSubsidyHbResult fills or refills the adapter
 * and then calls setTime. setTime reads the stored result, so it works only after
 * setSubsidyHbResult has run. Taps on unopened packets pass their position to the Callback once
 * setCallback has supplied one, and tapping the root view closes the dialog.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.FeedHbBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.SubsidyHbResult;

import java.util.List;

public class HomeSubsidiesDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the adapter position of a tapped packet; it is called only for packets whose
     * is_open is 0.
     */
    public interface Callback {
        void onItemClick(int position);
    }

    private Activity mActivity;

    private SubsidyHbResult mSubsidyHbResult;

    private BeansToCashAdapter mAdapter;

    private RecyclerView recyclerView;

    private TextView mTimeTips;

    private View mTimeLayout;
    private TextView mTimeWhen;
    private TextView mTimePoints;
    private TextView mTimeSeconds;

    private Callback mCallback;

    public HomeSubsidiesDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Shows the countdown only when the stored result has a positive countdown_time and time
     * splits on colons into exactly three parts. Otherwise it shows the fallback tip and hides the
     * time layout. For example, "01:23:45" puts "01", "23" and "45" into the three fields, while
     * "12:30" or an empty string falls back.
     */
    public void setTime(String time) {
        if (mSubsidyHbResult.countdown_time <= 0) {
            mTimeTips.setText("拆红包即可获得奖励");
            DisplayUtils.gone(mTimeLayout);
            return;
        }
        if (TextUtils.isEmpty(time) || time.split(":").length != 3) {
            mTimeTips.setText("拆红包即可获得奖励");
            DisplayUtils.gone(mTimeLayout);
            return;
        }
        String[] parts = time.split(":");
        mTimeWhen.setText(parts[0]);
        mTimePoints.setText(parts[1]);
        mTimeSeconds.setText(parts[2]);
        mTimeTips.setText("距离下一批补贴：");
        DisplayUtils.visible(mTimeLayout);
    }

    /**
     * The first call creates the adapter over red_packet and hands it to RecyclerViewHelper with
     * 5. Later calls clear the adapter's list and add the new packets, so the same RecyclerView
     * and adapter are reused.
     */
    public HomeSubsidiesDialog setSubsidyHbResult(SubsidyHbResult subsidyHbResult, String time) {
        mSubsidyHbResult = subsidyHbResult;
        if (null == mAdapter) {
            mAdapter = new BeansToCashAdapter(getContext(), mSubsidyHbResult.red_packet);
            RecyclerViewHelper.initRecyclerViewG(getContext(), recyclerView, mAdapter, 5);
        } else {
            mAdapter.getData().clear();
            mAdapter.getData().addAll(mSubsidyHbResult.red_packet);
        }
        // The listener is replaced on every call and reads mSubsidyHbResult at tap time, so it
        // checks is_open against the latest result at the tapped position.
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (null != mCallback) {
                    if (mSubsidyHbResult.red_packet.get(position).is_open == 0) {
                        mCallback.onItemClick(position);
                    }
                }
            }
        });
        mAdapter.notifyDataSetChanged();
        setTime(time);
        return this;
    }

    /**
     * Only this constructor sets mActivity, and show uses it; the cast requires an Activity
     * context.
     */
    private HomeSubsidiesDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        mActivity = (Activity) context;
        init();
    }

    public HomeSubsidiesDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected HomeSubsidiesDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_homesubsidies);
        recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        mTimeTips = (TextView) findViewById(R.id.homesubsidies_time_tips);
        mTimeLayout = findViewById(R.id.homesubsidies_time_layout);
        mTimeWhen = (TextView) findViewById(R.id.homesubsidies_time_when);
        mTimePoints = (TextView) findViewById(R.id.homesubsidies_time_points);
        mTimeSeconds = (TextView) findViewById(R.id.homesubsidies_time_seconds);
        findViewById(R.id.root_view).setOnClickListener(this);
    }

    /**
     * Returns null without building anything when the activity is null or already finishing.
     */
    public static HomeSubsidiesDialog show(Activity activity, SubsidyHbResult subsidyHbResult, String time, Callback callback) {
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        HomeSubsidiesDialog dialog = new HomeSubsidiesDialog(activity);
        dialog.setSubsidyHbResult(subsidyHbResult, time).setCallback(callback);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.root_view == id) {
            dismiss();
        }
    }

    /**
     * Closes only when mActivity is set and still running; mActivity is set solely by the private
     * constructor.
     */
    @Override
    public void dismiss() {
        if (null != mActivity && !mActivity.isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * Binds each FeedHbBean to one cell, using the closed image when is_open is 0 and the open
     * image for any other value.
     */
    class BeansToCashAdapter extends BaseQuickAdapter<FeedHbBean> {

        Context context;

        public BeansToCashAdapter(Context context, List<FeedHbBean> mDataBeans) {
            super(context, mDataBeans);
            this.context = context;
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_homesubsidies;
        }

        @Override
        protected void convert(BaseViewHolder holder, FeedHbBean item, int position) {
            holder.setImageResource(R.id.homesubsidies_redenvelope, item.is_open == 0 ? R.mipmap.ic_homesubsidies_shutdown : R.mipmap.ic_homesubsidies_open);
        }

    }
}

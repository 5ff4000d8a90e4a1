/*
 * Inflates its three state views into itself and shows exactly one per status. setEmptyStatus
 * picks that view and runs the ring only while loading; hide() stops the ring and takes the whole
 * layout out of layout. A new layout starts in the loading state, and a tap on the error view
 * calls the retry listener if one is set.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;

/**
 * Covers a list while it has nothing to show: loading (1), a network error that retries on a tap
 * (2), no data (3); status 4 (the content) hides it.
 */
public class EmptyLayout extends FrameLayout {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NO_NET = 2;
    public static final int STATUS_NO_DATA = 3;
    public static final int STATUS_HIDE = 4;

    public interface OnRetryListener {
        void onRetry();
    }

    private final View mLoading;
    private final LVCircularRing mRing;
    private final View mNetError;
    private final View mNoData;
    private final ImageView mNoDataImage;
    private final TextView mNoDataTip;
    private OnRetryListener mRetryListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so the state views become its children and the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.base_layout_empty, this, true);
        mLoading = findViewById(R.id.base_empty_loading);
        mRing = findViewById(R.id.base_empty_ring);
        mNetError = findViewById(R.id.tv_net_error);
        mNoData = findViewById(R.id.base_empty_no_data);
        mNoDataImage = findViewById(R.id.base_empty_no_data_image);
        mNoDataTip = findViewById(R.id.base_empty_no_data_tip);
        // Reads the listener at tap time, so a listener set later still takes effect; with none, a
        // tap does nothing.
        mNetError.setOnClickListener(v -> {
            if (mRetryListener != null) {
                mRetryListener.onRetry();
            }
        });
        setEmptyStatus(STATUS_LOADING);
    }

    public void setRetryListener(OnRetryListener listener) {
        mRetryListener = listener;
    }

    public void setEmptyStatus(int status) {
        // Hiding returns before the state views switch, so the children keep the states they had.
        if (status == STATUS_HIDE) {
            hide();
            return;
        }
        // Any other value shows the layout; an unknown one such as 0 leaves all three views gone
        // and the ring stopped.
        setVisibility(VISIBLE);
        mLoading.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        mNetError.setVisibility(status == STATUS_NO_NET ? VISIBLE : GONE);
        mNoData.setVisibility(status == STATUS_NO_DATA ? VISIBLE : GONE);
        if (status == STATUS_LOADING) {
            mRing.startAnim();
        } else {
            mRing.stopAnim();
        }
    }

    public void hide() {
        // Stops the ring so its animator does not keep running under a gone layout.
        mRing.stopAnim();
        setVisibility(GONE);
    }

    /**
     * The picture of the no-data state; 0 shows none.
     */
    public void setNoDataRes(int resId) {
        if (resId == 0) {
            mNoDataImage.setVisibility(GONE);
        } else {
            mNoDataImage.setVisibility(VISIBLE);
            mNoDataImage.setImageResource(resId);
        }
    }

    public void setNoDataTip(CharSequence tip) {
        mNoDataTip.setText(tip);
    }
}

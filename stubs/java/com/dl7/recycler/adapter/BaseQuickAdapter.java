// Stand-in for the project's copy of RecyclerViewHelper: its BaseQuickAdapter. Header views come first; each item
// row is inflated from attachLayoutRes() and bound by convert with its adapter position (headers counted).
// Binding the last row asks the request-data listener for more, once per load, until noMoreData().
package com.dl7.recycler.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRequestDataListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private final List<View> mHeaderViews = new ArrayList<>();
    private OnRequestDataListener mRequestDataListener;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private boolean mIsLoading;
    private boolean mIsNoMoreData;

    public BaseQuickAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseQuickAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<T>();
    }

    protected abstract int attachLayoutRes();

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public List<T> getData() {
        return mData;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public void setRequestDataListener(OnRequestDataListener listener) {
        mRequestDataListener = listener;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** The requested page has arrived (or failed): the next bind of the last row may ask again. */
    public void loadComplete() {
        mIsLoading = false;
    }

    public void noMoreData() {
        mIsLoading = false;
        mIsNoMoreData = true;
    }

    public void setIsNoMoreData(boolean isNoMoreData) {
        mIsNoMoreData = isNoMoreData;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mHeaderViews.size() ? -1 - position : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            return new BaseViewHolder(mHeaderViews.get(-1 - viewType));
        }
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(attachLayoutRes(), parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position < mHeaderViews.size()) {
            return;
        }
        convert(holder, mData.get(position - mHeaderViews.size()), position);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
        if (position == getItemCount() - 1 && mRequestDataListener != null && !mIsLoading && !mIsNoMoreData) {
            mIsLoading = true;
            new Handler(Looper.getMainLooper()).post(mRequestDataListener::onLoadMore);
        }
    }
}

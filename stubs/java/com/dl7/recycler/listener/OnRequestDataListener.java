// Stand-in for the project's copy of RecyclerViewHelper: its load-more listener.
package com.dl7.recycler.listener;

public interface OnRequestDataListener {
    void onLoadMore();
}

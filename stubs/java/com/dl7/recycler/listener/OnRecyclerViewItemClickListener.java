// Stand-in for the project's copy of RecyclerViewHelper: its item click listener.
package com.dl7.recycler.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}

// Stand-in for the project's copy of RecyclerViewHelper: its RecyclerViewHelper. Each call gives a RecyclerView its layout and adapter.
package com.dl7.recycler.helper;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewHelper {
    /** A vertical list, with a divider between rows when isDivided. */
    public static void initRecyclerViewV(Context context, RecyclerView view, boolean isDivided, RecyclerView.Adapter adapter) {
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (isDivided) {
            view.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
        view.setAdapter(adapter);
    }

    /** A grid of the given number of columns. */
    public static void initRecyclerViewG(Context context, RecyclerView view, RecyclerView.Adapter adapter, int column) {
        view.setLayoutManager(new GridLayoutManager(context, column));
        view.setAdapter(adapter);
    }

    /** A horizontal row. */
    public static void initRecyclerViewH(Context context, RecyclerView view, RecyclerView.Adapter adapter) {
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        view.setAdapter(adapter);
    }
}

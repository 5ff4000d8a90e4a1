// Stand-in for the project's copy of RecyclerViewHelper: its plain BaseAdapter over a data list. Subclasses name
// the row layout (itemRes) and bind rows themselves.
package com.dl7.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    public abstract int itemRes(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemRes(parent, viewType), parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }
}

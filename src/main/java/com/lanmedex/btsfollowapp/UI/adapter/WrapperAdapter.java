/*
 * Forwards view creation, binding, item count and view types to a wrapped adapter, so the wrapper
 * can be set on a RecyclerView in its place.
 */
package com.lanmedex.btsfollowapp.UI.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Hands every adapter call on to the wrapped adapter and redraws when it changes.
 */
public class WrapperAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private final RecyclerView.Adapter<T> adapter;

    public WrapperAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        // Only whole-set changes are passed on; the observer's other callbacks keep their empty
        // defaults, so item-range notifications from the wrapped adapter do not reach the list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Forwarded so wrapped adapters with several row layouts keep them.
        return adapter.getItemViewType(position);
    }
}

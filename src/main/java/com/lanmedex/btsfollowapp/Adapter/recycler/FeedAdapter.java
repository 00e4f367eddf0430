/*
 * Binds feed entries to rows from the shared item_card layout, showing the title when there is one
 * and otherwise the message, with the date.
 */
package com.lanmedex.btsfollowapp.Adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.model.FeedItem;

import java.util.List;

/**
 * A row with the title, or else the message, and the date of each item.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FeedItem> items;

    public FeedAdapter(Context context, List<FeedItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as the news cards, so it must hold item_title and item_date.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only a null title falls back to the message; an empty title is shown as blank.
        FeedItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(item.getTitle() != null ? item.getTitle() : item.getMessage());
        ((TextView) holder.itemView.findViewById(R.id.item_date)).setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

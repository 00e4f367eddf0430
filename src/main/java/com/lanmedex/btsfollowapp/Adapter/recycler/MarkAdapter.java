/*
 * Binds exam marks to rows from item_mark, filling the subject title, the mark and the date text
 * views on each bind.
 */
package com.lanmedex.btsfollowapp.Adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.model.ExamItem;

import java.util.List;

/**
 * A row with the subject, mark and date of each exam mark.
 */
public class MarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ExamItem> items;

    public MarkAdapter(Context context, List<ExamItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item_mark layout must contain item_title, item_mark and item_date text views.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mark, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getMark is a String, so setText shows it as it is; an int passed here would be read as a
        // resource id.
        ExamItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.item_mark)).setText(item.getMark());
        ((TextView) holder.itemView.findViewById(R.id.item_date)).setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

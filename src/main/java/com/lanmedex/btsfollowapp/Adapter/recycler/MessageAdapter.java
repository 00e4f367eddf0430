/*
 * Shows a chat as rows whose layout depends on each message's type. The view type is the message
 * type, so type 1 inflates the sent layout and any other value the received one. New messages are
 * appended to the caller's list and the whole list is redrawn.
 */
package com.lanmedex.btsfollowapp.Adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.model.ChatMessage;

import java.util.List;

/**
 * Chat rows: sent messages (type 1) and received ones (type 0) use different layouts.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ChatMessage> messages;

    public MessageAdapter(List<ChatMessage> messages, Context context) {
        this.messages = messages;
    }

    public void addMessage(ChatMessage message) {
        // Changes the list passed to the constructor, so the caller sees the new message too.
        messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the type makes RecyclerView keep sent and received rows in separate pools.
        return messages.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_message_sent : R.layout.item_message_received;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both layouts must have item_title and item_date; the message text goes into item_title.
        ChatMessage message = messages.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(message.getText());
        ((TextView) holder.itemView.findViewById(R.id.item_date)).setText(message.getDate());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}

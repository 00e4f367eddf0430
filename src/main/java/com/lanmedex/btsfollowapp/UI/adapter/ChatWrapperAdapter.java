package com.lanmedex.btsfollowapp.UI.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * The wrapper used for the chat, mark and answer lists.
 */
public class ChatWrapperAdapter<T extends RecyclerView.ViewHolder> extends WrapperAdapter<T> {

    public ChatWrapperAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }
}

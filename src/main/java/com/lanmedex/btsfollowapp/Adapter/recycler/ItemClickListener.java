/*
 * Callbacks for a tap or a long press on a list row at a position.
 */
package com.lanmedex.btsfollowapp.Adapter.recycler;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}

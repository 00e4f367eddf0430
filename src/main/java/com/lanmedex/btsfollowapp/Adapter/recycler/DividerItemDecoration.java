/*
 * Reserves one pixel after each row through item offsets and paints a light gray line into that
 * gap while the list draws.
 */
package com.lanmedex.btsfollowapp.Adapter.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1px line between rows; orientation 1 (vertical) draws it under each row, 0 beside it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final boolean vertical;

    public DividerItemDecoration(Context context, int orientation) {
        paint.setColor(Color.LTGRAY);
        // Any value other than 1 gives side-by-side dividers.
        vertical = orientation == 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Stops one short so no line is drawn after the last visible child; each line spans the
        // list inside its padding.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (vertical)
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
            else
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + 1, parent.getHeight() - parent.getPaddingBottom(), paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last included, gets the extra pixel: below it when vertical, to its right
        // otherwise.
        if (vertical)
            outRect.set(0, 0, 0, 1);
        else
            outRect.set(0, 0, 1, 0);
    }
}

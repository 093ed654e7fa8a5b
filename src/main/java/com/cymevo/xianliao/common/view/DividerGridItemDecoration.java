/*
 * Sets aside size pixels right of and below each child in getItemOffsets, then onDraw fills those
 * strips in light grey, so every cell gets a line on its right and bottom edges.
 */
package com.cymevo.xianliao.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of the given thickness (px) right of and below every grid item.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context, int size) {
        this.size = size;
        // The colour is parsed once here, not on every draw.
        paint.setColor(Color.parseColor("#E0E0E0"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, including the last column and row, so the grid also
        // has lines along its right and bottom edges.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The vertical strip runs size further down to fill the corner: a child spanning (0,0)
            // to (100,50) with size 2 gets (100,0) to (102,52).
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            // The matching horizontal strip for that child is (0,50) to (102,52), so the corner
            // square is painted by both.
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
        }
    }
}

/*
 * Adds a leading gap of space pixels to every RecyclerView item after the first, which separates
 * neighbours without a gap before the first item. The orientation is read from the layout manager
 * on each call, so the side of the gap follows the current layout.
 */
package com.cydanex.hgrcwandroid.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of the given pixels before every item but the first, along the list's orientation.
 */
public class DiscvoerEssaySpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public DiscvoerEssaySpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 gets no gap, and neither does NO_POSITION (-1), for example a view that is
        // being removed.
        if (position <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A layout manager that is not a LinearLayoutManager or a subclass is treated as vertical
        // and gets the gap on top.
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}

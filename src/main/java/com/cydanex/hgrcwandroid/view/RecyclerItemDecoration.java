package com.cydanex.hgrcwandroid.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the items of a linear list: below each item but the last when vertical, to the
 * right of each item but the last when horizontal.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean vertical;
    private final int space;

    public RecyclerItemDecoration(boolean vertical, int space) {
        this.vertical = vertical;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            return;
        }
        if (vertical) {
            outRect.bottom = space;
        } else {
            outRect.right = space;
        }
    }
}

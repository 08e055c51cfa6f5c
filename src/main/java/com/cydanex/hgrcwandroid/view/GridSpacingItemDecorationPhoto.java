/*
 * Spaces the items of a grid RecyclerView so the gaps between columns are equal, with or without
 * outer edges. With 3 columns and spacing 30, includeEdge gives left/right of 30/10, 20/20 and
 * 10/30, and without it 0/20, 10/10 and 20/0; in both cases each inner gap adds up to 30. Only the
 * first row gets top spacing, and bottom spacing is applied in both modes.
 */
package com.cydanex.hgrcwandroid.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecorationPhoto extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecorationPhoto(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
        } else {
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
        }
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing; // item bottom
    }

}

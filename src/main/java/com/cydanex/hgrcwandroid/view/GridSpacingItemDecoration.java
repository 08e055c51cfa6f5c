package com.cydanex.hgrcwandroid.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Desc RecyclerView分割线
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int originPosition;
    private int spacing;
    private boolean includeEdge;

    /**
     * Items at positions 0 through originPosition get no offsets; 0 means every item is in the
     * grid.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int originPosition) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.originPosition = originPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        if (originPosition == 0) {
            int column = position % spanCount; // item column
            if (includeEdge) {
                // spanCount 3, spacing 30: left/right per column are 30/10, 20/20, 10/30, so every
                // gap and both edges come to 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                column = position % spanCount; // item column

                // Same case without edges: 0/20, 10/10, 20/0. Inner gaps stay 30 and the outer
                // edges are 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Only rows after the first get a top offset, separating rows without a top edge.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        } else if (position > originPosition) {
            // Renumbers so the first item after the headers is column 0, e.g. originPosition 2,
            // position 3 -> 0.
            int realPosition = position - originPosition - 1;
            int column = realPosition % spanCount; // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (realPosition < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                column = realPosition % spanCount; // item column

                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (realPosition >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

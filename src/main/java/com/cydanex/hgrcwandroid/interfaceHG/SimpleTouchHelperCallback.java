/*
 * ItemTouchHelper callback that asks the adapter, through canSwip, whether dragging is allowed. It
 * reports each move to the adapter and tells view holders when a drag starts and ends.
 */
package com.cydanex.hgrcwandroid.interfaceHG;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-sort callback: rows move up and down while the adapter allows it; no swipe.
 */
public class SimpleTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ITouchHelperAdapter mAdapter;

    public SimpleTouchHelperCallback(ITouchHelperAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Movement flags are checked per row, so turning canSwip off stops new drags; swipe flags
        // are always 0.
        int dragFlags = mAdapter.canSwip() ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press drag is enabled only while the adapter allows it.
        return mAdapter.canSwip();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied; the adapter must move its
        // data and notify, or rows and data drift apart.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipe flags are 0 and swipe is disabled, so this is not reached through a swipe gesture.
        mAdapter.onItemSwip(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A non-idle state is a drag start, so the holder highlights. The idle state is left to
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The super call resets the view first, then the holder clears its own highlight.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}

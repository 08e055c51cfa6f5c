package com.cydanex.hgrcwandroid.interfaceHG;

/**
 * Adapter side of drag sorting through ItemTouchHelper.
 */
public interface ITouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemSwip(int position);

    /**
     * Whether rows may be dragged now.
     */
    boolean canSwip();
}

package com.cydanex.hgrcwandroid.interfaceHG;

/**
 * View holder side of drag sorting: highlight while dragged, clear when dropped.
 */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}

package com.cydanex.hgrcwandroid.interfaceHG;

/**
 * Click on a list row: its position and the item bound to it.
 */
public interface RecyclerViewOnItemClick {
    void OnItemClickListener(int position, Object obj);
}

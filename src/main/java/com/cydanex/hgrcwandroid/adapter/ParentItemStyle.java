package com.cydanex.hgrcwandroid.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Look of a row in a left-hand group list: the selected row is white with green text, the others
 * grey with dark text. Shared by ParentListAdapter and CityParentListAdapter.
 */
final class ParentItemStyle {

    private ParentItemStyle() {
    }

    static void apply(View row, TextView textView, boolean selected) {
        if (selected) {
            row.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.parseColor("#05C0AB"));
        } else {
            row.setBackgroundColor(Color.parseColor("#F5F5F5"));
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }
}

/*
 * ListView subclass that adds only the three standard view constructors, so it behaves as a
 * ListView and can be named in layouts.
 */
package com.cydanex.hgrcwandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewTouch extends ListView {

    public ListViewTouch(Context context) {
        super(context);
    }

    public ListViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}

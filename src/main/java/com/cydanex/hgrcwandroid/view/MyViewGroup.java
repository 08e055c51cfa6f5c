/*
 * Lays children out left to right and wraps them onto new rows. onMeasure gives each child the
 * configured padding, measures it unconstrained and walks the wrapping rule to find the total
 * height. onLayout repeats the same walk with the measured sizes to place each child. The public
 * spacing fields and setters are read only during these passes, and nothing here requests a new
 * layout.
 */
package com.cydanex.hgrcwandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyViewGroup extends ViewGroup {


    public int PADDING_HOR = 20;
    public int PADDING_VERTICAL = 8;

    public int SIDE_MARGIN = 15;
    public int TEXT_MARGIN = 15;
    public int TEXT_MARGIN_VERTICAL = 15;

    public int ORIGINX = 0;
    public int ORIGINY = 0;

    public MyViewGroup(Context context) {
        super(context);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPaddingHor(int PADDING_HOR) {
        this.PADDING_HOR = PADDING_HOR;
    }

    public void setPaddingVertical(int PADDING_VERTICAL) {
        this.PADDING_VERTICAL = PADDING_VERTICAL;
    }

    public void setSideMargin(int SIDE_MARGIN) {
        this.SIDE_MARGIN = SIDE_MARGIN;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int availableWidth = right - left;
        int originX = ORIGINX;
        int originY = ORIGINY;
        int textWidth = 0;
        int textHeight = 0;
        // Despite its name, column counts rows, starting at 1.
        int column = 1;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            textWidth = child.getMeasuredWidth();
            textHeight = child.getMeasuredHeight();
            if (index > 0) {
                originX += TEXT_MARGIN + textWidth;
            } else {
                originX += textWidth;
            }
            // originX is the right edge of the current child. When it passes the width, the child
            // moves to a new row starting at SIDE_MARGIN, while the first row starts at ORIGINX.
            if (originX > availableWidth) {
                originX = SIDE_MARGIN + textWidth;
                column++;
            }
            // The bottom of row r is h + (r - 1) * (TEXT_MARGIN_VERTICAL + h), using the current
            // child's height h, so rows line up only when children share one height; h 40 gives
            // row 3 a bottom of 40 + 2 * 55 = 150.
            originY = column > 1 ? textHeight + (column - 1) * (TEXT_MARGIN_VERTICAL + textHeight) : column * textHeight;
            child.layout(originX - textWidth, originY - textHeight, originX, originY);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        // Wraps against the width minus both side margins and reports that reduced width, which
        // onLayout then receives as right - left when the parent honours it.
        availableWidth = availableWidth - SIDE_MARGIN * 2;
        int originX = 0;
        int originY = 0;
        int textWidth = 0;
        int textHeight = 0;
        int column = 1;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            child.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
            // measure(0, 0) passes UNSPECIFIED specs, so each child takes its natural size
            // whatever the group's width.
            child.measure(0, 0);
            textWidth = child.getMeasuredWidth();
            textHeight = child.getMeasuredHeight();
            if (index > 0) {
                originX += TEXT_MARGIN + textWidth;
            } else {
                originX += textWidth;
            }
            if (originX > availableWidth) {
                originX = SIDE_MARGIN + textWidth;
                column++;
            }
            originY = column > 1 ? textHeight + (column - 1) * (TEXT_MARGIN_VERTICAL + textHeight) : column * textHeight;
        }

        // The last child's bottom becomes the height; with no children it is 0.
        setMeasuredDimension(availableWidth, originY);
    }
}

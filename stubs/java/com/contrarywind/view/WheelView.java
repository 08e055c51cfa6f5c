// Stand-in for Android-PickerView (com.contrarywind): one wheel of a picker, built on NumberPicker.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Shows a list of texts and keeps the index of the one in the middle. Layouts may hold these
 * wheels; a picker uses the ones it finds in its layout, in order.
 */
public class WheelView extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private OnItemSelectedListener itemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(newVal);
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /** Replaces the texts; an empty list shows one blank row. The index is kept where it fits. */
    public void setItems(List<String> texts) {
        int current = getCurrentItem();
        String[] values = texts.isEmpty() ? new String[]{""} : texts.toArray(new String[0]);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(false);
        setValue(Math.max(0, Math.min(current, values.length - 1)));
    }

    public int getCurrentItem() {
        return getValue();
    }

    /** Moves to the index (kept within the list) without telling the listener. */
    public void setCurrentItem(int index) {
        setValue(Math.max(0, Math.min(index, getMaxValue())));
    }
}

// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog of up to three option wheels.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * setPicker links the wheels (the second wheel lists the children of the first wheel's item);
 * setNPicker gives independent wheels. returnData hands the wheels' indexes to the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private List<T> plain2;
    private List<T> plain3;
    private boolean linked;
    private boolean hasData;
    // The first / second wheel indexes the dependent wheels were last filled for.
    private int shown1 = -1;
    private int shown2 = -1;

    public OptionsPickerView(PickerOptions options) {
        super(options, 3);
        for (WheelView wheel : wheels) {
            wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    onWheelTurned();
                }
            });
        }
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    private void setPicker(List<T> options1Items, List<List<T>> options2Items,
                           List<List<List<T>>> options3Items) {
        linked = true;
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        hasData = true;
        fill(options.option1, options.option2, options.option3);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        items1 = options1Items;
        plain2 = options2Items;
        plain3 = options3Items;
        hasData = true;
        fill(options.option1, options.option2, options.option3);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    private void setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        if (hasData) {
            fill(option1, option2, option3);
        }
    }

    /** Hands the current indexes to the OnOptionsSelectListener. */
    public void returnData() {
        syncLinkedWheels();
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), null);
        }
    }

    @Override
    public void show() {
        // The lists may have been refilled in place since setPicker.
        if (hasData) {
            fill(current(0), current(1), current(2));
        }
        super.show();
    }

    private int current(int wheel) {
        return wheels.get(wheel).getCurrentItem();
    }

    private void onWheelTurned() {
        syncLinkedWheels();
        if (options.optionsSelectChangeListener != null) {
            options.optionsSelectChangeListener.onOptionsSelectChanged(current(0), current(1), current(2));
        }
    }

    private void syncLinkedWheels() {
        if (linked && hasData && (current(0) != shown1 || current(1) != shown2)) {
            fill(current(0), current(1), current(2));
        }
    }

    private void fill(int select1, int select2, int select3) {
        fillWheel(wheels.get(0), items1, select1);
        int index1 = current(0);
        fillWheel(wheels.get(1), linked ? childOf(items2, index1) : plain2, select2);
        int index2 = current(1);
        fillWheel(wheels.get(2), linked ? childOf(childOf(items3, index1), index2) : plain3, select3);
        shown1 = index1;
        shown2 = index2;
    }

    private static <E> E childOf(List<E> lists, int index) {
        return lists != null && index >= 0 && index < lists.size() ? lists.get(index) : null;
    }

    private static void fillWheel(WheelView wheel, List<?> items, int select) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        wheel.setVisibility(texts.isEmpty() ? View.GONE : View.VISIBLE);
        wheel.setItems(texts);
        wheel.setCurrentItem(select);
    }
}

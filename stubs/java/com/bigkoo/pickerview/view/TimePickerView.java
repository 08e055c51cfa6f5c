// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog of year/month/day/hour/minute/second wheels.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each wheel lists the values the range allows for the fields above it; returnData hands the
 * date on the wheels to the OnTimeSelectListener. Hidden fields keep the value of the set date.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar start;
    private final Calendar end;
    private final int[] values = new int[6];
    private final int[] lowest = new int[6];

    public TimePickerView(PickerOptions options) {
        super(options, 6);
        if (options.startDate != null) {
            start = options.startDate;
        } else {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (options.endDate != null) {
            end = options.endDate;
        } else {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        for (int i = 0; i < wheels.size(); i++) {
            final int field = i;
            wheels.get(i).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[field] = lowest[field] + index;
                    fill();
                }
            });
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private void setDate(Calendar date) {
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = date.get(FIELDS[i]);
        }
        fill();
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = lowest[i] + wheels.get(i).getCurrentItem();
        }
        fill();
        if (options.timeSelectListener != null) {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(values[0], values[1], values[2], values[3], values[4], values[5]);
            // The second argument is always null in this stub, whereas the library passes the view
            // that was clicked to confirm.
            options.timeSelectListener.onTimeSelect(picked.getTime(), null);
        }
    }

    private void fill() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int low = (i == 0 || atStart) ? start.get(FIELDS[i]) : naturalMin(i);
            int high = (i == 0 || atEnd) ? end.get(FIELDS[i]) : naturalMax(i);
            if (i == 2) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                high = Math.min(high, month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            if (high < low) {
                high = low;
            }
            values[i] = Math.max(low, Math.min(values[i], high));
            lowest[i] = low;
            atStart = atStart && values[i] == start.get(FIELDS[i]);
            atEnd = atEnd && values[i] == end.get(FIELDS[i]);

            List<String> texts = new ArrayList<>();
            String label = options.labels != null && i < options.labels.length && options.labels[i] != null
                    ? options.labels[i] : "";
            for (int v = low; v <= high; v++) {
                texts.add((i == 1 ? v + 1 : v) + label);
            }
            WheelView wheel = wheels.get(i);
            wheel.setItems(texts);
            wheel.setCurrentItem(values[i] - low);
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    private static int naturalMin(int i) {
        return i == 2 ? 1 : 0;
    }

    private static int naturalMax(int i) {
        switch (i) {
            case 1:
                return 11;
            case 2:
                return 31;
            case 3:
                return 23;
            default:
                return 59;
        }
    }
}

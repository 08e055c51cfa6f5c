// Stand-in for Android-PickerView (com.bigkoo.pickerview): told when a wheel is turned.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}

/*
 * Forwards a click to onMultiClick only when more than 1500 ms have passed since the last
 * forwarded click.
 */
package com.cydanex.hgrcwandroid.view;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击时间间隔1500毫秒
    private final static int MIN_CLICK_DELAY_TIME = 1500;
    /**
     * Static, so one timestamp throttles every instance together.
     */
    private static long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();//当前系统时间
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME){
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }


}

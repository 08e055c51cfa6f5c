package com.cydanex.hgrcwandroid.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity given at construction when ACTION_PAGE_FINISH is broadcast (e.g. after a
 * payment or a binding is done).
 */
public class FinishPageReceiver extends BroadcastReceiver {

    public static final String ACTION_PAGE_FINISH = "com.cydanex.hgrcwandroid.action_page_finish";

    private final Activity mActivity;

    public FinishPageReceiver(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_PAGE_FINISH.equals(intent.getAction())
                && mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}

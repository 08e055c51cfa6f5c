// Stand-in for JPush (cn.jpush.android.service): told when the app was woken by another app.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(intent.getIntExtra("type", 0));
    }

    public void onWake(int wakeType) {
    }
}

// Stand-in for Umeng analytics (com.umeng.analytics): sends nothing, keeps the signed-in profile and the events in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final int MAX_EVENTS = 200;
    private static final List<String> events = new ArrayList<>();
    private static volatile String profileId;

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        synchronized (events) {
            if (events.size() == MAX_EVENTS) {
                events.remove(0);
            }
            events.add(eventId);
        }
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }
}

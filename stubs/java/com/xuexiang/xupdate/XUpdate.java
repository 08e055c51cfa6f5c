// Stand-in for XUpdate (com.xuexiang.xupdate): the entry point for a download.
package com.xuexiang.xupdate;

import android.content.Context;

public final class XUpdate {

    private XUpdate() {
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}

/*
 * Chains two requests before opening ShareActivity. First "shareInvite" is posted with the session
 * id and the posting id; only on success is "shareInviteBg" posted. Both results are turned back
 * into JSON text and passed as string extras, while the snapshot bitmap goes through the static
 * ShareActivity.bitmap field. A BaseActivity context shows a loading dialog that is hidden on all
 * three exit paths, and onDone runs exactly once on each path.
 */
package com.cydanex.hgrcwandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.share.ShareActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the share screen of a posting: loads the posting's share data ("shareInvite") and the
 * poster backgrounds ("shareInviteBg"), then starts ShareActivity with them.
 */
public class ManagerCenter {

    private static final ManagerCenter INSTANCE = new ManagerCenter();

    private ManagerCenter() {
    }

    public static ManagerCenter getInstance() {
        return INSTANCE;
    }

    /**
     * @param id     posting id
     * @param bitmap snapshot of the posting page, handed to ShareActivity.bitmap (may be null)
     */
    public void shareActivityManage(Context context, String id, Bitmap bitmap) {
        // A plain share: not public and with no completion callback.
        openShare(context, id, bitmap, false, null);
    }

    /**
     * Loads the share data and starts ShareActivity (extras ZHAOPIN, PUBLIC, shareInvite,
     * shareInviteBg). onDone runs after the start, or after the failure toast.
     */
    public void openShare(Context context, String id, Bitmap bitmap, boolean isPublic, Runnable onDone) {
        showLoading(context);
        Map<String, Object> params = new HashMap<>();
        // The session id is read when the call is made, not when the share screen opens.
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("id", id);
        OkHttpUtilManager.getInstance().post("shareInvite", params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The parsed result is written back to JSON text so ShareActivity can read it with
                // its own types. A null result becomes the text "null".
                final String shareInvite = GsonUtil.toJson(result);
                // Sent without parameters, and only after the first request succeeds, so the two
                // loads always run one after the other.
                OkHttpUtilManager.getInstance().post("shareInviteBg", new ResultCallback() {
                    @Override
                    public void onSuccess(Object bg) {
                        hideLoading(context);
                        start(context, id, bitmap, isPublic, shareInvite, GsonUtil.toJson(bg));
                        if (onDone != null) {
                            onDone.run();
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        // The poster tab copes without backgrounds.
                        hideLoading(context);
                        // The share screen still opens, but its shareInviteBg extra is null.
                        start(context, id, bitmap, isPublic, shareInvite, null);
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                });
            }

            @Override
            public void onFail(String errorMessage) {
                // When the first request fails, no screen opens and the server's message is shown
                // as a toast.
                hideLoading(context);
                HGToast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    private void start(Context context, String id, Bitmap bitmap, boolean isPublic,
                       String shareInvite, String shareInviteBg) {
        // Set before the activity starts so ShareActivity can read it. A null bitmap replaces any
        // bitmap left there from an earlier share.
        ShareActivity.bitmap = bitmap;
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("ZHAOPIN", id);
        intent.putExtra("PUBLIC", isPublic);
        intent.putExtra("shareInvite", shareInvite);
        intent.putExtra("shareInviteBg", shareInviteBg);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Any other context gets no dialog, and hideLoading does nothing for it.
     */
    private void showLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressDialog();
        }
    }

    private void hideLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgressDialog();
        }
    }
}

/*
 * Builds and shows a bottom-anchored dialog with one length-limited text field prefilled with the
 * given id. It hands a confirmed, trimmed value to the callback. Cancel only dismisses the dialog.
 * Confirm with blank input shows a toast and leaves the dialog open.
 */
package com.cydanex.hgrcwandroid.chat;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.util.HGToast;

/**
 * Bottom dialog asking for the user's WeChat id before it is exchanged in a chat.
 */
public class ShowBottmWindow {

    /**
     * Called only after the dialog has closed and only with non-empty text.
     */
    public interface WeChatCallback {
        void confirm(String wechat);
    }

    /**
     * @param wechat   prefilled id (the one stored on the server), may be empty
     * @param callback gets the confirmed, non-empty id
     */
    public void BottomDialog(String wechat, Activity activity, WeChatCallback callback) {
        // Showing a dialog on a finishing or missing activity would fail with a bad window token,
        // so the method silently does nothing in that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View view = View.inflate(activity, R.layout.dialog_bottom_wechat, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // getWindow can return null; in that case the dialog shows with default placement and
        // size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.main_menu_animStyle);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EditText wechatEt = view.findViewById(R.id.et_wechat);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        // setFilters replaces any filters set in the layout, so 20 characters becomes the only
        // input limit.
        wechatEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        if (!TextUtils.isEmpty(wechat)) {
            wechatEt.setText(wechat);
            // Puts the cursor after the prefilled text so that typing appends.
            wechatEt.setSelection(wechatEt.getText().length());
        }
        cancelTv.setOnClickListener(v -> dialog.dismiss());
        confirmTv.setOnClickListener(v -> {
            // Trimming makes input of only spaces count as empty, and it removes edge spaces from
            // the value passed on.
            String input = wechatEt.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                HGToast.makeText(activity, "请输入微信号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is dismissed before the callback runs, so the callback may open another
            // dialog without stacking.
            dialog.dismiss();
            if (callback != null) {
                callback.confirm(input);
            }
        });
        dialog.show();
    }
}

package com.cydanex.hgrcwandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cydanex.hgrcwandroid.R;

/**
 * 描述：自定义对话框
 */
public class DialogUtils {
    private static DialogUtils dialogUtils;
    private static Context mContext;
    private Dialog dialog;

    public static DialogUtils getInstance(Context context) {
        if (dialogUtils == null) {
            synchronized (DialogUtils.class) {
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }
            }
        }
        mContext = context;
        return dialogUtils;
    }

    public Dialog customDialog(View contentView) {
        dialog = new Dialog(mContext, R.style.dialog_style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

}

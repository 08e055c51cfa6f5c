/*
 * Shows a dialog around a caller-supplied view through one shared instance. getInstance replaces a
 * weak reference to the context on every call, and customDialog builds from that context, so
 * getInstance must be called with a live context first.
 */
package com.cydanex.hgrcwandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import com.cydanex.hgrcwandroid.R;

/**
 * 描述：自定义对话框
 */
public class DialogUtils {
    private static DialogUtils dialogUtils;
    private static WeakReference<Context> mContext;

    public static DialogUtils getInstance(Context context) {
        if (dialogUtils == null) {
            synchronized (DialogUtils.class) {
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }
            }
        }
        mContext = new WeakReference<>(context);
        return dialogUtils;
    }

    public Dialog customDialog(View contentView) {
        Dialog dialog = new Dialog(mContext.get(), R.style.dialog_style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown at once, closes on an outside touch and is returned so the caller
        // can dismiss it.
        dialog.show();
        return dialog;
    }

}

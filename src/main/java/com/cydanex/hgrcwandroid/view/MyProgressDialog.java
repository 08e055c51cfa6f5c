/*
 * Dialog built in the MyDialog style with the layout_progress view, which a tap outside does not
 * close.
 */
package com.cydanex.hgrcwandroid.view;

import android.app.Dialog;
import android.content.Context;

import com.cydanex.hgrcwandroid.R;

public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.layout_progress);
        setCanceledOnTouchOutside(false);
    }


}

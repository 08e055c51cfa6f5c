// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): a settings row (name, description, switch or arrow).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * XML attributes: tuikit_name, tuikit_des, tuikit_isSwitch, tuikit_canNav.
 */
public class LineControllerView extends LinearLayout {
    private final TextView mName;
    private final TextView mDes;
    private final CompoundButton mSwitch;

    public LineControllerView(Context context) {
        this(context, null);
    }

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.tuikit_line_controller, this);
        mName = findViewById(R.id.tuikit_line_name);
        mDes = findViewById(R.id.tuikit_line_des);
        mSwitch = findViewById(R.id.tuikit_line_switch);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tuikit_LineControllerView);
        setName(a.getString(R.styleable.tuikit_LineControllerView_tuikit_name));
        setTextDes(a.getString(R.styleable.tuikit_LineControllerView_tuikit_des));
        mSwitch.setVisibility(a.getBoolean(R.styleable.tuikit_LineControllerView_tuikit_isSwitch, false) ? VISIBLE : GONE);
        findViewById(R.id.tuikit_line_nav).setVisibility(
                a.getBoolean(R.styleable.tuikit_LineControllerView_tuikit_canNav, false) ? VISIBLE : GONE);
        a.recycle();
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setTextDes(String des) {
        mDes.setText(des);
        mDes.setVisibility(TextUtils.isEmpty(des) ? GONE : VISIBLE);
    }

    public void setChecked(boolean checked) {
        mSwitch.setVisibility(VISIBLE);
        mSwitch.setChecked(checked);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setVisibility(VISIBLE);
        mSwitch.setOnCheckedChangeListener(listener);
    }
}

// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): notice bar above the messages (a blocked-peer bar and a closable tip).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class NoticeLayout extends LinearLayout {
    private final LinearLayout mBlockLayout;
    private final TextView mContent;
    private final TextView mContentExtra;
    private final LinearLayout mAlertLayout;
    private final TextView mAlertText;
    private final ImageView mAlertImage;

    public NoticeLayout(Context context) {
        this(context, null);
    }

    public NoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tuikit_notice_layout, this);
        mBlockLayout = findViewById(R.id.tuikit_notice_block);
        mContent = findViewById(R.id.tuikit_notice_content);
        mContentExtra = findViewById(R.id.tuikit_notice_content_extra);
        mAlertLayout = findViewById(R.id.tuikit_notice_alert);
        mAlertText = findViewById(R.id.tuikit_notice_alert_text);
        mAlertImage = findViewById(R.id.tuikit_notice_alert_close);
        setVisibility(GONE);
    }

    public TextView getContent() {
        return mContent;
    }

    public TextView getContentExtra() {
        return mContentExtra;
    }

    public TextView getAlertText() {
        return mAlertText;
    }

    public ImageView getAlertImage() {
        return mAlertImage;
    }

    public LinearLayout getBlockLayout() {
        return mBlockLayout;
    }

    public LinearLayout getAlertLayout() {
        return mAlertLayout;
    }

    /** Clicks on the blocked-peer bar. */
    public void setOnNoticeClickListener(OnClickListener listener) {
        mBlockLayout.setOnClickListener(listener);
    }

    public void alwaysShow(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}

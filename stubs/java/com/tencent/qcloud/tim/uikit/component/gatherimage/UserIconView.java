// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): an avatar showing the first of its icons.
package com.tencent.qcloud.tim.uikit.component.gatherimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class UserIconView extends ImageView {
    private int mDefaultImageResId;
    private int mRadius = 10;

    public UserIconView(Context context) {
        super(context);
    }

    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setDefaultImageResId(int resId) {
        mDefaultImageResId = resId;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    /** Shows the first entry: a url (loaded by Glide), a drawable resource id or a Drawable. */
    public void setIconUrls(List<Object> iconUrls) {
        // With several icons the kit's own UserIconView draws them together as one grid avatar;
        // this stub ignores every entry after the first.
        show(this, iconUrls == null || iconUrls.isEmpty() ? null : iconUrls.get(0), mDefaultImageResId, mRadius);
    }

    /** Shared with ConversationIconView. */
    public static void show(ImageView view, Object icon, int defaultResId, int radius) {
        if (icon instanceof String && !TextUtils.isEmpty((String) icon)) {
            Glide.with(view).load(icon)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius)))
                    .into(view);
            return;
        }
        Glide.with(view).clear(view);
        if (icon instanceof Integer) {
            view.setImageResource((Integer) icon);
        } else if (icon instanceof Drawable) {
            view.setImageDrawable((Drawable) icon);
        } else if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        } else {
            view.setImageDrawable(null);
        }
    }
}

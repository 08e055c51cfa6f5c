/*
 * Builds one PhotoView per list entry for a ViewPager. Each page starts with the app logo centred;
 * when the entry has a non-empty source, the view switches to fit-centre and ImageUtils loads that
 * source from the network into it. The page view is also the key object, so isViewFromObject
 * compares by identity and destroyItem removes that same view from the container.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.PhotoEditItem;
import com.cydanex.hgrcwandroid.util.ImageUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages of zoomable album photos being edited (one PhotoView per PhotoEditItem.src).
 */
public class PhotoEditAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<PhotoEditItem> photoDatas;

    public PhotoEditAdapter(Context context, List<PhotoEditItem> photoDatas) {
        this.mContext = context;
        this.photoDatas = photoDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never asked for a position in
        // it.
        return photoDatas == null ? 0 : photoDatas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        // Caps pinch zoom at twice the fitted size.
        photoView.setMaximumScale(2.0f);
        photoView.setScaleType(ImageView.ScaleType.CENTER);
        // The logo stays on screen while the photo loads, and it remains for entries with no
        // source.
        photoView.setImageResource(R.drawable.hgrcw_logo);
        PhotoEditItem item = photoDatas.get(position);
        // A null item, a null src or "" all keep the logo in CENTER scale, so the small logo is
        // not stretched to fill the page.
        if (item != null && item.getSrc() != null && !item.getSrc().isEmpty()) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageUtils.loadImageFromNet(mContext, item.getSrc(), photoView);
        }
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

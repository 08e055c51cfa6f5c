/*
 * Supplies full-size zoomable photo pages to a ViewPager from a list of string maps.
 * instantiateItem builds a PhotoView for each page, and destroyItem removes it. Each page starts
 * with the app logo and switches to a network image when its map has a src or url2 entry. A tap on
 * the photo hands that page's map to the optional OnTapListener.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.util.ImageUtils;

import java.util.ArrayList;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoAdapter extends PagerAdapter {

    Context mContext;

    ArrayList<Map<String, String>> photoDatas;
    OnTapListener tapListener;

    public PhotoAdapter(Context context, ArrayList<Map<String, String>> imageDatas, OnTapListener tapListener) {
        mContext = context;
        this.photoDatas = imageDatas;
        this.tapListener = tapListener;
    }

    @Override
    public int getCount() {
        return photoDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        PhotoView photoView = new PhotoView(mContext);
        photoView.setMaximumScale(2.0f);
        photoView.setScaleType(ImageView.ScaleType.CENTER);//默认图
        photoView.setImageResource(R.drawable.hgrcw_logo);
        final Map<String, String> item = photoDatas.get(position);
        // src takes precedence over url2; with neither key, the centred logo stays.
        if (item.containsKey("src")) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageUtils.loadImageFromNet(mContext, item.get("src"), photoView);
        } else if (item.containsKey("url2")) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageUtils.loadImageFromNet(mContext, item.get("url2"), photoView);
        }
        // The map is captured for each page, so the callback reports the photo that was tapped,
        // whatever page is current later.
        if (tapListener != null) {
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    tapListener.onTap(item);
                }
            });

        }
        container.addView(photoView);
        return photoView;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }



    //关闭大图的点击监听回调接口
    public interface OnTapListener{
      void onTap(Map<String, String> item);
    }

}

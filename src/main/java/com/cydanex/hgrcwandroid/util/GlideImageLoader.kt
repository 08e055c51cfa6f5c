/*
 * Banner image loader that loads each slide into its ImageView with Glide, showing a placeholder
 * drawable until the image arrives.
 */
package com.cydanex.hgrcwandroid.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cydanex.hgrcwandroid.R
import com.youth.banner.loader.ImageLoader

//自定义轮播图的ImageLoader
class GlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        //这里具体实现大家看自己的需求，我这里用的是glide
        if (context == null || path == null || imageView == null)
            return
        // Glide rejects loads tied to a destroyed Activity, so such calls return early; load
        // errors are logged, not rethrown.
        if ((context as Activity).isDestroyed) {
            return
        }
        try {
            Glide.with(context as Activity).load(path).placeholder(R.drawable.slide_placeholder).into(imageView)
        } catch (e: Exception) {
            MyLog.Log("GlideImageLoader", e.message)
        }
    }
}

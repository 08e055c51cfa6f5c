// Stand-in for PictureSelector v3 (com.luck.picture.lib): how the album would load its thumbnails.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/** The system picker used here draws its own thumbnails, so nothing calls these. */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight);

    void loadAlbumCover(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);

    void pauseRequests(Context context);

    void resumeRequests(Context context);
}

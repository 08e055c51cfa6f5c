// Stand-in for PictureSelector v3 (com.luck.picture.lib): the album request.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int chooseMode;
    private int maxSelectNum = 9;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    /** Kept for the album's thumbnails; the system picker draws its own. */
    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        // The system picker does not enforce this cap, so extra picks are just cut from the result
        // here, whereas the library's album stops selection at the limit.
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PictureResultFragment.start(selector, PictureSelector.galleryIntent(chooseMode, maxSelectNum > 1),
                null, Math.max(1, maxSelectNum), listener);
    }
}

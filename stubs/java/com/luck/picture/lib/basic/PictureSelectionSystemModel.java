// Stand-in for PictureSelector v3 (com.luck.picture.lib): the system album request.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class PictureSelectionSystemModel {

    private final PictureSelector selector;
    private final int chooseMode;
    private int selectionMode = SelectModeConfig.MULTIPLE;

    PictureSelectionSystemModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionSystemModel setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public void forSystemResult(OnResultCallbackListener<LocalMedia> listener) {
        boolean multiple = selectionMode != SelectModeConfig.SINGLE;
        PictureResultFragment.start(selector, PictureSelector.galleryIntent(chooseMode, multiple),
                null, multiple ? Integer.MAX_VALUE : 1, listener);
    }
}

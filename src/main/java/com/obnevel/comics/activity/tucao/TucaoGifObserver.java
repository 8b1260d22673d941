/*
 * Passes TucaoController updates to TucaoGifFragment: every photo-model change goes unfiltered to
 * onPhotoModelChanged.
 */
package com.obnevel.comics.activity.tucao;

import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.controller.TucaoController;

class TucaoGifObserver extends TucaoController.UIObserver {
    final TucaoGifFragment fragment;

    TucaoGifObserver(TucaoGifFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(PhotoModel photoModel) {
        fragment.onPhotoModelChanged(photoModel);
    }
}

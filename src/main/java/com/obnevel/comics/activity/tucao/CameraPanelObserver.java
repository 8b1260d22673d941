/*
 * Connects TucaoController's observer type to TucaoCameraFragment: each photo-model update goes
 * straight to onPhotoModelChanged, with no filtering here.
 */
package com.obnevel.comics.activity.tucao;

import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.controller.TucaoController;

class CameraPanelObserver extends TucaoController.UIObserver {
    final TucaoCameraFragment fragment;

    CameraPanelObserver(TucaoCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(PhotoModel photoModel) {
        fragment.onPhotoModelChanged(photoModel);
    }
}

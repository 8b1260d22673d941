/*
 * Relays TucaoController notifications to the detail fragment. Only photo models of type 7 go to
 * onEmojiSelected and the rest are ignored. The fragment registers it in initControllers and
 * removes it in onDestroy.
 */
package com.obnevel.comics.activity.tucaodetail;

import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.controller.TucaoController;

class TucaoDetailObserver extends TucaoController.UIObserver {
    final TucaoDetailFragment fragment;

    TucaoDetailObserver(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(PhotoModel photoModel) {
        if (photoModel.type == 7) {
            fragment.onEmojiSelected(photoModel);
        }
    }
}

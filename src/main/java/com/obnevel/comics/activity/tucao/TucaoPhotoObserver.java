/*
 * java.util.Observer on the photo model that acts only while the fragment has a view.
 */
package com.obnevel.comics.activity.tucao;

import com.obnevel.comics.core.bean.PhotoModel;

import java.util.Observable;
import java.util.Observer;

/**
 * A gif picked in the gif panel (type 4) is shown; an emoji picked (type 7) goes into the text.
 */
class TucaoPhotoObserver implements Observer {
    final TucaoFragment fragment;

    TucaoPhotoObserver(TucaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other payloads, and a fragment without a view, are ignored before any field of the model
        // is read.
        if (!(data instanceof PhotoModel) || fragment.getView() == null) {
            return;
        }
        PhotoModel model = (PhotoModel) data;
        if (model.type == 4) {
            // The picked gif path is passed to TucaoFragment.access$2700.
            TucaoFragment.access$2700(fragment, model.gifPath);
        } else if (model.type == 7) {
            fragment.insertEmoji(model);
        }
    }
}

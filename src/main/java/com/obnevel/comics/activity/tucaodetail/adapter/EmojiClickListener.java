/*
 * Turns a tap in one emoji page into a PhotoModel of type 7 carrying the emoji's name or
 * "emoji_delete", and hands it to TucaoController.startUpdate.
 */
package com.obnevel.comics.activity.tucaodetail.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.controller.TucaoController;

/**
 * Sends the tapped emoji (or the delete key) to the edit box through TucaoController.
 */
class EmojiClickListener implements AdapterView.OnItemClickListener {
    private final EmojiPagerAdapter owner;
    private final int page;

    EmojiClickListener(EmojiPagerAdapter owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoModel model = new PhotoModel();
        model.type = 7;
        // Each page holds PAGE_SIZE emoji, so position 5 on page 1 maps to names[39].
        int index = page * EmojiPagerAdapter.PAGE_SIZE + position;
        // The delete key and any cell past the end of names both send "emoji_delete". The cast
        // assumes every page item is an Integer drawable id.
        if (R.drawable.emoji_delete == (Integer) parent.getAdapter().getItem(position) || index >= owner.names.size()) {
            model.emoji = "emoji_delete";
        } else {
            model.emoji = owner.names.get(index);
        }
        TucaoController.getInstance().startUpdate(model);
    }
}

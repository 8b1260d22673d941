/*
 * Reads the edit box, turns emoji spans back into text and strips the reply prefix. It then fills
 * the fragment's ReplyState and sends it through commentApi, whose answer arrives separately.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.content.Context;
import android.text.TextUtils;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.caobar.emoji.EmojiDataLoader;
import com.obnevel.comics.caobar.emoji.EmojiSpanHelper;

/**
 * Sends the comment (or the reply) in the edit box; the answer comes to the fragment's onResponse.
 */
class SendTucaoTask implements Runnable {
    final TucaoDetailFragment fragment;

    SendTucaoTask(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = ComicsApplication.getAppContext();
        String text = EmojiSpanHelper.spansToText(fragment.contentEdit.getText(), context);
        // The "回复 nick:" prefix only shows whom the reply goes to; it is not part of the text.
        if (!TextUtils.isEmpty(fragment.replyPrefix) && text.startsWith(fragment.replyPrefix)) {
            text = text.substring(fragment.replyPrefix.length());
        }
        ReplyState state = fragment.replyState;
        // Defaults are filled before content is set, so content always comes from the typed text,
        // trimmed and then encoded by EmojiDataLoader.
        fragment.fillReplyDefaults();
        state.content = EmojiDataLoader.getInstance(context).encode(text.trim());
        // With no sticker, a null url is sent.
        fragment.commentApi.comment(state.tucaoId, state.caobarId, state.content, state.toAccountId,
                state.toNick, state.parentId, state.sticker != null ? state.sticker.url : null);
    }
}

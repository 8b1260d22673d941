/*
 * Mutable holder that the detail fragment fills for each send. SendTucaoTask passes its fields to
 * the comment call and sends only the sticker's url.
 */
package com.obnevel.comics.activity.tucaodetail;

/**
 * What the next comment is sent as: the tucao, the comment replied to, and the text.
 */
class ReplyState {
    final TucaoDetailFragment fragment;
    int tucaoId, caobarId, toAccountId, parentId;
    String content, toNick, state;
    Sticker sticker;

    ReplyState(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    /** A chartlet sent with the comment. */
    static class Sticker {
        String url, zoomUrl;
    }
}

/*
 * Handler bound to TucaoGifFragment; no method is overridden here.
 */
package com.obnevel.comics.activity.tucao;

import android.os.Handler;

class TucaoGifHandler extends Handler {
    final TucaoGifFragment fragment;

    TucaoGifHandler(TucaoGifFragment fragment) {
        this.fragment = fragment;
    }
}

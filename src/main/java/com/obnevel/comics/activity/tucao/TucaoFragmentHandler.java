/*
 * Handler bound to TucaoFragment; no method is overridden here.
 */
package com.obnevel.comics.activity.tucao;

import android.os.Handler;

class TucaoFragmentHandler extends Handler {
    final TucaoFragment fragment;

    TucaoFragmentHandler(TucaoFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * WebView client that loads every requested URL itself.
 */
package com.obnevel.comics.read.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the agreement page inside the dialog's WebView.
 */
class CaobarAgreementWebViewClient extends WebViewClient {
	final CreateCaobarActivity activity;

	CaobarAgreementWebViewClient(CreateCaobarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL in the same view stops the system from handing the
		// link to another app.
		view.loadUrl(url);
		return true;
	}
}

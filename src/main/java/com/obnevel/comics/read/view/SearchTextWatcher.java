/*
 * Watches SearchFragment's input after every edit. Empty text hides the clear button and swaps the
 * result panel back to the hot list, while any other text only shows the clear button, so results
 * stay visible while typing.
 */
package com.obnevel.comics.read.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SearchFragment fragment;

	SearchTextWatcher(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (fragment.input.getText().toString().length() == 0) {
			fragment.delete.setVisibility(View.GONE);

			fragment.hiddenResultFragment();
			fragment.showHotFragment();

		} else {
			fragment.delete.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

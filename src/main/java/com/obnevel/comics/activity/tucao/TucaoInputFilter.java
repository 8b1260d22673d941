/*
 * InputFilter for the tucao text field.
 */
package com.obnevel.comics.activity.tucao;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Keeps the tucao within 140 words (280 GBK bytes) by dropping the end of what is typed.
 */
class TucaoInputFilter implements InputFilter {
    final TucaoFragment fragment;

    TucaoInputFilter(TucaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int original = end;
        try {
            // The insertion is shortened one char at a time from its end until the whole resulting
            // text fits in 280 GBK bytes. For example, text at 278 bytes plus two Chinese chars (2
            // bytes each) makes 282, so one char is dropped and 280 remains.
            while (end > start) {
                // The candidate text is rebuilt on each pass with dest's replaced range, so
                // replacements of existing text are measured correctly.
                SpannableStringBuilder builder = new SpannableStringBuilder(dest);
                builder.replace(dstart, dend, source.subSequence(start, end));
                if (builder.toString().getBytes("GBK").length <= 280) {
                    break;
                }
                end--;
            }
        } catch (UnsupportedEncodingException e) {
            // When GBK is missing, the first getBytes call throws before end changes, so the input
            // passes unfiltered.
            Log.e(TucaoFragment.logTag, "GBK unsupported");
        }
        // null keeps the input as it is (with its emoji spans).
        return end == original ? null : end == start ? "" : source.subSequence(start, end);
    }
}

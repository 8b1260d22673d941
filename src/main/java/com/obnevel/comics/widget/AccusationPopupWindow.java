/*
 * Builds a popup whose size is fixed at construction to the natural size of its inflated layout,
 * then exposes the text and button inside it so the caller can fill and wire them. The popup is
 * focusable, dismissable by touches outside, and has a transparent background.
 */
package com.obnevel.comics.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnevel.comics.R;

/**
 * 投诉弹窗
 */
public class AccusationPopupWindow extends PopupWindow {
    private TextView textView;
    private Button button;
    private View contentView;

    public AccusationPopupWindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.accusation_popupwindow,
                null);

        // Must run before the measured width and height are read below; an unmeasured view reports
        // zero for both.
        measureView(contentView);// 测量

        bindViews(contentView);

        setContentView(contentView);

        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();

        this.setWidth(windowWidth);
        this.setHeight(windowHeight);

        setOutsideTouchable(true);
        setFocusable(true);

        // Alpha is zero, so the background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x0000000);
        setBackgroundDrawable(cd);
    }

    private void bindViews(View root) {
        textView = (TextView) root.findViewById(R.id.accusation_text);
        button = (Button) root.findViewById(R.id.accusation_btn);
    }

    private void measureView(View view) {
        // UNSPECIFIED with size 0 places no limit, so the layout reports the size it wants.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    public Button getButton() {
        return button;
    }

    public TextView getTextView() {
        return textView;
    }
}

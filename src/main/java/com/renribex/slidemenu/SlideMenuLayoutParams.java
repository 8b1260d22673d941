/*
 * Layout params for children of a slide menu that read layout_role from XML. Role 0 forces the
 * child to match the parent in both dimensions, roles 1 to 3 keep their given sizes, and a missing
 * or other role throws.
 */
package com.renribex.slidemenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.obnevel.comics.Styleable;

public class SlideMenuLayoutParams extends ViewGroup.MarginLayoutParams {

	public int layoutRole;

	public SlideMenuLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
		TypedArray ta = c.obtainStyledAttributes(attrs, Styleable.SlideMenu_Layout, 0, 0);
		layoutRole = -1;
		final int N = ta.getIndexCount();
		for (int i = 0; i < N; i++) {
			int style = ta.getIndex(i);
			// Index 0 is SlideMenu_Layout_layout_role, the only attribute in that array.
			if (style == 0) {
				layoutRole = ta.getInt(0, -1);
			}
		}
		Log.i("SlideMenu", "role -------------:"+layoutRole);
		switch (layoutRole) {
		// content view fills the whole menu
		case 0:
			this.width = ViewGroup.LayoutParams.MATCH_PARENT;
			this.height = ViewGroup.LayoutParams.MATCH_PARENT;
			break;
		case 1:
		case 2:
		case 3:
			break;
		default:
			throw new IllegalArgumentException("You must specified a layout_role for this view");
		}

		ta.recycle();
	}

	/**
	 * Only a SlideMenuLayoutParams source passes its role; from any other source the role stays at
	 * the int default 0, with no match_parent forcing.
	 */
	public SlideMenuLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
		if (source instanceof SlideMenuLayoutParams) {
			this.layoutRole = ((SlideMenuLayoutParams) source).layoutRole;
		}
	}
}

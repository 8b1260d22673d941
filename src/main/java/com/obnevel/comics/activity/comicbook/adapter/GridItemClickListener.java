/*
 * Callback a grid calls with the tapped cell's view, the comic in that cell and whether edit mode
 * is on.
 */
package com.obnevel.comics.activity.comicbook.adapter;

import android.view.View;

import com.obnevel.comics.core.bean.ComicsDetail;

/**
 * A tapped grid cell; the flag is true while the grid is in edit mode (a tap then means delete).
 */
public interface GridItemClickListener {
	void onGridItemClick(View view, ComicsDetail detail, boolean isEdit);
}

/*
 * Listener that receives only the clicked item's type number rather than the item.
 */
package com.obnevel.comics.base.frame;

public interface ActionBarClickListener {
	/**
	 * @param position the item's type: 0 left, 1 right, 2 center, 3 second right
	 */
	void onActionBarClick(int position);
}

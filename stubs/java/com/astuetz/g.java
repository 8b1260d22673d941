// Stand-in for PagerSlidingTabStrip (no served jar): the obfuscated icon provider; -1 means a tab without icon.
package com.astuetz;

public interface g {
	int getPageIconResId(int position);
}

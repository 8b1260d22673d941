/*
 * Supplies a two-tab pager for a comic's detail screen. Fragments are appended with addFragment,
 * and each tab's title and icon come from the fixed arrays by position. setTitle rewrites only the
 * first title, swapping a known web source name for its client display name.
 */
package com.obnevel.comics.activity.comicdetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;

import java.util.ArrayList;
import java.util.List;

public class ComicDetailPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

  /**
   * getCount is this array's length, so the pager always asks for two pages. At least two
   * fragments must be added before it does, or getItem fails on the list index.
   */
  private final String[] TITLES = { "资源", "简介" };
  private final int[] ICONS = { R.drawable.img_arrowlist, -1 };
  private List<Fragment> listFragment = new ArrayList<Fragment>();

  public ComicDetailPagerAdapter(FragmentManager fm) {
    super(fm);

  }

  public void addFragment(Fragment fragment) {
    listFragment.add(fragment);
  }

  @Override
  public int getCount() {
    return TITLES.length;
  }

  @Override
  public Fragment getItem(int position) {
    return listFragment.get(position);
  }

  @Override
  public int getPageIconResId(int position) {
    return ICONS[position];
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return TITLES[position];
  }

  // Shows the client display name of a known web source, or the given title otherwise.
  public void setTitle(String title) {
    String[] sourceName = ComicsApplication.getAppContext().getResources()
        .getStringArray(R.array.source_web_name);
    String[] soruceCName = ComicsApplication.getAppContext().getResources()
        .getStringArray(R.array.source_client_name);
    for (int i = 0; i < sourceName.length; i++) {
      if (sourceName[i].equals(title)) {
        TITLES[0] = soruceCName[i];
        return;
      }
    }
    TITLES[0] = title;

  }

}

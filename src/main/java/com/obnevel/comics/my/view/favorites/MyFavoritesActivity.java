/*
 * Hosts the FavoritesPageFragment declared in the favorites layout and gives it this activity's
 * action-bar view. start launches the screen with FLAG_ACTIVITY_NEW_TASK, so callers can pass a
 * non-activity context.
 */
package com.obnevel.comics.my.view.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;

public class MyFavoritesActivity extends BaseActivity{
    private FavoritesPageFragment favoritesFragment;

    private void initFragment() {
        favoritesFragment = (FavoritesPageFragment) getSupportFragmentManager().findFragmentById(R.id.favorite_fragment);
        // setActionBar must come before updateActionBar, which does nothing until the fragment has
        // the view.
        favoritesFragment.setActionBar(mActionBarView);
        favoritesFragment.updateActionBar();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyFavoritesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int addContentView() {
        return R.layout.favorites_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

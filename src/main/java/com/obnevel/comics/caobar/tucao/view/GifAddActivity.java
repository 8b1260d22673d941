/*
 * Hosts the gif picker. On creation it registers itself with the GifSelectionManager singleton and
 * shows the gif list fragment. Two methods swap the fragment in R.id.gif_fragment: one shows the
 * gif list, the other shows a preview for one album. Each new fragment receives the activity's
 * action bar view before it is attached, and neither transaction is added to the back stack.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.tucao.ablum.bean.AlbumInfo;
import com.obnevel.comics.activity.tucao.gif.GifSelectionManager;
import com.obnevel.comics.activity.tucao.gif.fragment.GifListFragment;
import com.obnevel.comics.activity.tucao.gif.fragment.GifPreviewFragment;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

public class GifAddActivity extends BaseActivity {

	/**
	 * Launches the picker with a plain intent that carries no extras.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, GifAddActivity.class);
		context.startActivity(intent);
	}

	private void setup() {
		// Registration happens before the first fragment is attached.
		GifSelectionManager.getInstance().register(this);
		showGifFragment();
	}

	/**
	 * <p>
	 * show the gif list
	 * </p>
	 */
	public void showGifFragment() {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		GifListFragment fragment = new GifListFragment();
		// The fragment gets the shared action bar view, so the fragment currently shown drives its
		// items.
		fragment.setActionBarView(mActionBarView);
		trans.replace(R.id.gif_fragment, fragment);
		// commitAllowingStateLoss does not throw if the state is already saved, but the swap may
		// then be lost when the activity is restored.
		trans.commitAllowingStateLoss();
	}

	public void showAlbumFragment(AlbumInfo albuminfo) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		GifPreviewFragment fragment = new GifPreviewFragment();
		fragment.setActionBarView(mActionBarView);
		Bundle bundle = new Bundle();
		// The album is passed as a Serializable under the key "abluminfo", and GifPreviewFragment
		// has to read that exact key.
		bundle.putSerializable("abluminfo", albuminfo);
		fragment.setArguments(bundle);
		trans.replace(R.id.gif_fragment, fragment);
		trans.commitAllowingStateLoss();
	}

	/**
	 * BaseActivity inflates the returned layout, which has to contain the R.id.gif_fragment
	 * container.
	 */
	@Override
	public int addContentView() {
		return R.layout.gif_add_layout;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		return super.onActionBarTouchEvent(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setup();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

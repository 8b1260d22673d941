/*
 * Runs the comic reader screen. onCreate stores a default reading direction if none is set, shows
 * a loading overlay and locks orientation from the stored direction. It then puts in the matching
 * content fragment and page fragments, hands four layout views to a ReaderViewAnimator, and
 * subscribes to ReaderDirectionObservable. Direction 0, 1 and 2 pick left-to-right, right-to-left
 * and landscape content, and only 1 flips the front and last page fragments. Tap callbacks from
 * ReaderActivityListener switch between the title and toolbar chrome and the full-screen status
 * bar. finish and onDestroy release the loader, save history, unsubscribe and recycle bitmaps.
 */
package com.obnevel.comics.reader.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.reader.controller.ComicsLoaderStrategy;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderDirectionObservable;
import com.obnevel.comics.reader.controller.ReaderViewAnimator;
import com.obnevel.comics.reader.download.ReaderActivityListener;
import com.obnevel.comics.reader.model.ReaderPageState;

import java.util.Observer;

public class ReaderActivity extends BaseActivity implements ReaderActivityListener {

    /**
     * Added to ReaderDirectionObservable in onCreate and removed in onDestroy, so the same
     * instance must be kept for deleteObserver to find it.
     */
    private Observer stateObserver;

    /**
     * Built in onCreate before any fragment is created, because every page, content and loading
     * fragment made below receives it or its panel helper.
     */
    private ReaderViewAnimator pageController;
    /**
     * True means the next plain toggleChrome() will show the title and toolbar and hide the status
     * bar. It starts true, so the first full-screen tap reveals the chrome.
     */
    private boolean visible;
    /**
     * These three are looked up lazily from the fragment manager on the first toggle. They may
     * stay null if the id is not found, so every use checks for null.
     */
    private ReaderTitleFragment titleFragment;
    private ReaderToolbarFragment toolbarFragment;
    private ReaderHardwareFragment hardwareFragment;

    public ReaderActivity() {
        stateObserver = new ReaderContentObserver(this);
        visible = true;
    }

    private void registerObserver() {
        ReaderDirectionObservable.getInstance().addObserver(stateObserver);
    }

    /**
     * Direction 2 locks landscape and every other value, including 0 and 1, locks portrait. The
     * content and page fragments are then rebuilt for the same direction.
     */
    private void applyScreenDirection() {
        if (PreferenceManager.getScreenDirection() == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setupContentFragment();
        updateContentLayout();
    }

    /**
     * Runs in onCreate after pageController is assigned, since the loading fragment is built with
     * it. commitAllowingStateLoss commits even if the activity state was already saved.
     */
    private void showLoadingFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.reader_loading, new LoadingFragment(pageController));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Links the four layout containers to the animator as left panel, right panel, content and
     * overlay. The body is brought to front so it draws above the front and last page containers.
     */
    private void prepareViews() {
        View view = findViewById(R.id.reader_front_view);
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheBackgroundColor(0);
        pageController.setLeftPanel(view);
        view = findViewById(R.id.reader_last_view);
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheBackgroundColor(0);
        pageController.setRightPanel(view);
        view = findViewById(R.id.reader_body);
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheBackgroundColor(0);
        view.bringToFront();
        pageController.setContentView(view);
        view = findViewById(R.id.reader_loading);
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheBackgroundColor(0);
        pageController.setOverlayView(view);
    }

    /**
     * Direction 1 (right-to-left) gets the reversed page fragments; 0, 2 and any other value get
     * the normal ones.
     */
    final void updateContentLayout() {
        if (PreferenceManager.getScreenDirection() == 1) {
            setupReversedPageFragments();
        } else {
            setupPageFragments();
        }
    }

    private void setupPageFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.reader_front_view, new FrontPageFragment(pageController));
        transaction.replace(R.id.reader_last_view, new LastPageFragment(pageController));
        transaction.commitAllowingStateLoss();
    }

    private void setupReversedPageFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.reader_front_view, new FrontPageFragment(pageController, true));
        transaction.replace(R.id.reader_last_view, new LastPageFragment(pageController, true));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Maps direction 0, 1 and 2 to LeftToRightFragment, RightToLeftFragment and
     * LandReaderFragment, each given the animator's panel helper, and puts it into reader_content.
     */
    final void setupContentFragment() {
        Fragment fragment = null;
        switch (PreferenceManager.getScreenDirection()) {
            case 1:
                fragment = new RightToLeftFragment(pageController.getPanelHelper());
                break;

            case 2:
                fragment = new LandReaderFragment(pageController.getPanelHelper());
                break;

            case 0:
                fragment = new LeftToRightFragment(pageController.getPanelHelper());
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.reader_content, fragment).commit();
    }

    /**
     * Sets the panel state to STATE_NONE first, which ReaderHelpFragment and ReaderTitleFragment
     * handle as neither bookmark nor chapter list, then flips the chrome.
     */
    @Override
    public void onFullScreenClick() {
        Log.v("ReaderLog", "onFullScreenClick()");
        ReaderController.getInstance().setModelVisibleState(ReaderPageState.STATE_NONE);
        toggleChrome();
    }

    @Override
    public void onFullScreenClick(boolean tag) {
        Log.v("ReaderLog", "onFullScreenClick()");
        ReaderController.getInstance().setModelVisibleState(ReaderPageState.STATE_NONE);
        toggleChrome(tag);
    }

    /**
     * Does nothing while finishing. Example: with visible true it shows title and toolbar, hides
     * the status bar and sets visible to false; the next call does the reverse.
     */
    public void toggleChrome() {
        if (isFinishing()) {
            return;
        }
        if (titleFragment == null) {
            titleFragment = (ReaderTitleFragment) getSupportFragmentManager().findFragmentById(R.id.reader_title_fragment);
        }
        if (toolbarFragment == null) {
            toolbarFragment = (ReaderToolbarFragment) getSupportFragmentManager().findFragmentById(R.id.reader_toolbar_fragment);
        }
        if (hardwareFragment == null)
            hardwareFragment = (ReaderHardwareFragment) getSupportFragmentManager().findFragmentById(
                    R.id.reader_bottomstate_fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (visible) {
            if (titleFragment != null) {
                titleFragment.showView();
                transaction.show(titleFragment);
            }
            if (toolbarFragment != null) {
                toolbarFragment.showToolbar();
                transaction.show(toolbarFragment);
            }
            if (hardwareFragment != null) {
                transaction.hide(hardwareFragment);
            }
            transaction.commit();
        } else {
            if (titleFragment != null) {
                transaction.hide(titleFragment);
            }
            if (toolbarFragment != null) {
                transaction.hide(toolbarFragment);
            }
            if (hardwareFragment != null) {
                transaction.show(hardwareFragment);
            }
            transaction.commit();
        }
        visible = !visible;

    }

    /**
     * Forces a state instead of alternating: true shows the chrome, false shows the status bar.
     * visible = !tag then makes the next plain toggle do the opposite of this call.
     */
    public void toggleChrome(boolean tag) {
        if (isFinishing()) {
            return;
        }
        if (titleFragment == null) {
            titleFragment = (ReaderTitleFragment) getSupportFragmentManager().findFragmentById(R.id.reader_title_fragment);
        }
        if (toolbarFragment == null) {
            toolbarFragment = (ReaderToolbarFragment) getSupportFragmentManager().findFragmentById(R.id.reader_toolbar_fragment);
        }
        if (hardwareFragment == null)
            hardwareFragment = (ReaderHardwareFragment) getSupportFragmentManager().findFragmentById(
                    R.id.reader_bottomstate_fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tag) {
            if (titleFragment != null) {
                titleFragment.showView();
                transaction.show(titleFragment);
            }
            if (toolbarFragment != null) {
                toolbarFragment.showToolbar();
                transaction.show(toolbarFragment);
            }
            if (hardwareFragment != null) {
                transaction.hide(hardwareFragment);
            }
            transaction.commit();
        } else {
            if (titleFragment != null) {
                transaction.hide(titleFragment);
            }
            if (toolbarFragment != null) {
                transaction.hide(toolbarFragment);
            }
            if (hardwareFragment != null) {
                transaction.show(hardwareFragment);
            }
            transaction.commit();
        }
        visible = !tag;
    }

    /**
     * Releases the loader strategy before the activity finishes.
     */
    @Override
    public void finish() {
        Log.i("ReaderLog", "finish......");
        ComicsLoaderStrategy.getInstance(this).release();
        super.finish();
    }

    /**
     * Rebuilds the content and page fragments from the stored direction after a configuration
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        setupContentFragment();
        updateContentLayout();
    }

    /**
     * The order matters: the animator must exist before any fragment is made, and prepareViews
     * runs after the layout is inflated. The panels are hidden before the direction observer is
     * added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_activity);
        pageController = new ReaderViewAnimator(this);
        // -1 means no direction stored yet, so it defaults to 1 (right-to-left, portrait).
        if (PreferenceManager.getScreenDirection() == -1) {
            PreferenceManager.setScreenDirection(1);
        }
        showLoadingFragment();
        applyScreenDirection();
        prepareViews();
        pageController.hideAllPanels();
        registerObserver();
    }

    /**
     * Saves reading history and unsubscribes before the bitmaps are recycled and the activity is
     * torn down.
     */
    @Override
    protected void onDestroy() {
        Log.i("ReaderLog", "onDestroy......");
        ReaderController.getInstance().saveHistory();
        ReaderDirectionObservable.getInstance().deleteObserver(stateObserver);
        ReaderController.getInstance().recycleBitmap();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.v("ReaderLog", "onPause()");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}

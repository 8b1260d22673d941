/*
 * Keeps the gif paths picked in the picker in a process-wide singleton. On commit it merges them
 * into a newline-joined list stored in private preferences. The picker activity must call register
 * first, which clears earlier picks. toggle and isSelected drive the picker grid. commit writes
 * the list, asks TucaoController to update when it holds a photo model, then finishes the
 * registered activity and forgets it.
 */
package com.obnevel.comics.activity.tucao.gif;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obnevel.comics.core.controller.TucaoController;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifs the user added to the gif panel (kept in preferences), and the ones being picked in
 * GifAddActivity.
 */
public class GifSelectionManager {
    private static final String PREFS = "tucao_gifs";
    private static final String KEY = "gifs";
    private static GifSelectionManager instance;

    /**
     * Set by register and cleared by commit. commit does nothing while it is null.
     */
    private Activity activity;
    private final ArrayList<String> selected = new ArrayList<String>();

    public static synchronized GifSelectionManager getInstance() {
        if (instance == null) {
            instance = new GifSelectionManager();
        }
        return instance;
    }

    public void register(Activity activity) {
        this.activity = activity;
        selected.clear();
    }

    /**
     * Returns true when the path became picked and false when an existing pick was removed, so two
     * calls with the same path undo each other.
     */
    public boolean toggle(String path) {
        if (selected.remove(path)) {
            return false;
        }
        selected.add(path);
        return true;
    }

    public boolean isSelected(String path) {
        return selected.contains(path);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /** The added gifs, newest first. */
    public List<String> getGifs(Context context) {
        List<String> gifs = new ArrayList<String>();
        String joined = prefs(context).getString(KEY, "");
        for (String path : joined.split("\n")) {
            if (path.length() > 0) {
                gifs.add(path);
            }
        }
        return gifs;
    }

    /** Adds the picked gifs to the panel, tells it (PhotoModel type 3) and closes the picker. */
    public void commit() {
        if (activity == null) {
            return;
        }
        List<String> gifs = getGifs(activity);
        // Each pick is moved to the front in order, so the last pick ends up first. For stored [a,
        // b] with picks [c, a], the list goes to [c, a, b] and then [a, c, b]. A path is never
        // stored twice.
        for (String path : selected) {
            gifs.remove(path);
            gifs.add(0, path);
        }
        StringBuilder sb = new StringBuilder();
        for (String path : gifs) {
            sb.append(path).append('\n');
        }
        // Editor.commit writes synchronously, so a getGifs call made after this line sees the new
        // list.
        prefs(activity).edit().putString(KEY, sb.toString()).commit();
        selected.clear();
        // the compose screen (which made the photo model) reloads its gif panel
        if (TucaoController.getInstance().getPhotoModel() != null) {
            TucaoController.getInstance().setModelType(3);
            TucaoController.getInstance().startUpdate();
        }
        activity.finish();
        activity = null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

/*
 * Camera/album panel of the tucao screen. It listens to TucaoController's photo model: a type 1
 * update switches to camera mode and opens the camera at once, and type 2 switches to album mode.
 * A chosen path comes back through the host activity's onActivityResult, is appended to the
 * model's picture list, and is handed to PictureReadyTask on the cached pool, which posts a grid
 * refresh on this fragment's handler. The observer is registered in onCreateView and removed in
 * onDestroy.
 */
package com.obnevel.comics.activity.tucao;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obnevel.comics.R;
import com.obnevel.comics.caobar.tucao.view.ObnevelCameraActivity;
import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.controller.TucaoController;
import com.obnevel.comics.util.ThreadPoolManager;

/**
 * The camera/album panel: the pictures of the tucao and a "+" cell that takes a photo (camera tab,
 * PhotoModel type 1) or picks one from the album (album tab, type 2). At most 8 pictures.
 */
public class TucaoCameraFragment extends Fragment {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the two sources apart by
     * these values.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_ALBUM = 2;

    /**
     * 1 means camera and 2 means album; album is the default until a type 1 update arrives.
     */
    int mode = 2;
    PictureGridAdapter adapter;
    Handler handler;
    private TucaoController.UIObserver observer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tucao_camera_fragment, null);
        // Created on the thread that runs onCreateView, so tasks posted by workers run there.
        handler = new Handler();
        GridView grid = (GridView) view.findViewById(R.id.tucao_camera_grid);
        adapter = new PictureGridAdapter(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new PictureAddClickListener(this));
        observer = new CameraPanelObserver(this);
        // The controller keeps this observer until onDestroy removes it.
        TucaoController.getInstance().addObserver(observer);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown, so the controller stops calling into this fragment.
        TucaoController.getInstance().deleteObserver(observer);
        super.onDestroy();
    }

    void onPhotoModelChanged(PhotoModel model) {
        if (model.type == 1) {
            mode = 1;
            // Camera mode opens the camera right away, without waiting for a tap on the "+" cell.
            openSource();
        } else if (model.type == 2) {
            mode = 2;
        }
        adapter.notifyDataSetChanged();
    }

    /** Takes a photo or picks one from the album, while fewer than 8 are chosen. */
    void openSource() {
        // Nothing opens when getLastPictureCount reports zero or less.
        if (TucaoController.getInstance().getLastPictureCount() <= 0) {
            return;
        }
        if (mode == 1) {
            ObnevelCameraActivity.start(getActivity(), REQUEST_CAMERA);
        } else {
            // ACTION_PICK on the external images store lets the user choose one image. It is
            // started from the activity, so TuCaoActivity receives the result.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            getActivity().startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            // The camera activity returns the file path in the "path" extra.
            path = data.getStringExtra("path");
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            path = toPath(data.getData());
        }
        if (path != null) {
            addPicture(path);
        }
    }

    private String toPath(Uri uri) {
        // A file URI already holds the path. Other URIs are resolved through MediaStore's DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getActivity().getContentResolver().query(uri,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // No row means no path, and the finally block closes the cursor in every case.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The picture is listed at once; it can be sent when PictureReadyTask has prepared it. */
    void addPicture(String path) {
        PhotoModel model = TucaoController.getInstance().getPhotoModel();
        // Checked again here because the free slots may have changed since openSource checked
        // them.
        if (model == null || model.getLastPictureCount() <= 0) {
            return;
        }
        PictureInfo picture = new PictureInfo();
        picture.picture = path;
        // Marked as pending until PictureReadyTask finishes with it.
        picture.isHandled = false;
        model.picture.add(picture);
        // The grid refreshes before the worker starts, so the new cell appears at once with the
        // original file.
        adapter.notifyDataSetChanged();
        ThreadPoolManager.getInstance().getCachedExecutor().execute(new PictureReadyTask(this, picture));
    }
}

/*
 * Lists one comic's download records and drives their edit, select and delete flow. onCreateView
 * reads the comic from the intent, starts a DownloadRecordLoader thread and wires the ListView to
 * a DownloadDetailAdapter built over the records and checkedRecords lists. onActivityCreated then
 * creates the handler, registers with DownloadDetailController and requests this comic's records.
 * Events arriving through update reshape the three lists, may start a ChapterSizeLoader to total
 * file sizes, and end by posting an adapter refresh. Outside edit mode, a tap opens the reader at
 * the tapped record's chapter.
 */
package com.obnevel.comics.activity.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.shelf.adapter.DownloadDetailAdapter;
import com.obnevel.comics.activity.shelf.adapter.ItemCheckListener;
import com.obnevel.comics.activity.shelf.event.ShelfEvent;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.DownloadDetailController;
import com.obnevel.comics.core.manage.loader.LoaderManager;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.db.DownloadImage;
import com.obnevel.comics.reader.model.ChapterComparator;
import com.obnevel.comics.reader.view.ReaderActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DownloadDetailListFragment extends Fragment implements AdapterView.OnItemClickListener, ItemCheckListener, Observer {

    private final String tag = DownloadDetailListFragment.class.getSimpleName(); // TAG
    private ListView listView;
    DownloadDetailAdapter adapter;
    /**
     * Chapter lists keyed by source name and looked up when a record is tapped; a missing entry
     * leaves the reader's chapter list null.
     */
    Map<String, List<Chapter>> chaptersBySource;
    ComicsDetail comicDetail;
    /**
     * Rows shown by the adapter: the result of AssembleDownloadData, reshaped by AssembleDataByDel
     * after each delete.
     */
    private List<LoaderModel> records;
    /**
     * Raw records from the last non-empty load; select-all copies from this list, not from
     * records.
     */
    private List<LoaderModel> allRecords;
    /**
     * Records checked in edit mode. The adapter receives this list at construction, and every
     * change to it is reported through notifyItemCheck.
     */
    private List<LoaderModel> checkedRecords;
    private boolean editing;
    /**
     * Created in initData on the thread that runs onActivityCreated; refreshes queued by update
     * and by ChapterSizeLoader go through it.
     */
    Handler handler;

    public DownloadDetailListFragment() {
        this.records = new ArrayList<>();
        this.allRecords = new ArrayList<>();
        this.checkedRecords = new ArrayList<>();
        this.editing = false;
        this.chaptersBySource = new HashMap<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(tag, "onCreateView");
        View rootView = inflater.inflate(R.layout.download_detail_list_fragment, container, false);
        // loadDetail runs first so comicDetail is set before initData later reads comicDetail.id.
        loadDetail();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadDetailController.instance().deleteObserver(this);
        LoaderManager.unregisterProgress(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps open the reader only outside edit mode.
        if (!editing) {
            LoaderModel model = adapter.getModel(position);
            if (model != null) {
                final Intent intent = new Intent(getActivity(), ReaderActivity.class);
                Source source = new Source();
                source.comicId = model.comicId;
                // A record without a chapter opens at chapter index 0 and picture 0.
                source.index = model.chapter == null ? 0 : model.chapter.index;
                source.name = model.sourceName;
                source.title = model.sourceName;
                source.pictureIndex = model.chapter == null ? 0 : model.chapter.pictureIndex;
                source.chapters = chaptersBySource.get(model.sourceName);
                if (source.chapters != null)
                    Collections.sort(source.chapters, new ChapterComparator());
                ReaderController.getInstance().openReader(getActivity(), source);
            }
        }
    }

    @Override
    public void update(Observable observable, Object object) {
        ShelfEvent state = (ShelfEvent) object;
        if (state.getAction() == 6) {
            // Action 6 delivers loaded records; a null or empty list leaves both allRecords and
            // records as they were.
            List<LoaderModel> tempRecords = (List<LoaderModel>) state.getData();
            if (tempRecords != null && tempRecords.size() > 0) {
                allRecords.clear();
                allRecords.addAll(tempRecords);
            }

            // The chapter-size loader receives the assembled list, not the raw one, so sizes
            // accumulate on the displayed rows.
            tempRecords = DownloadDetailController.instance().AssembleDownloadData(tempRecords);
            if (tempRecords != null && tempRecords.size() > 0) {
                records.clear();
                records.addAll(tempRecords);
            }
            loadChapterSizes(tempRecords);
        } else if (state.getAction() == 2) {  //准备编辑
            adapter.setEditMode(true);
            editing = true;
        } else if (state.getAction() == 1) {   //取消编辑
            adapter.setEditMode(false);
            // Leaving edit mode drops every check and reports the now empty list.
            checkedRecords.clear();
            editing = false;
            DownloadDetailController.instance().notifyItemCheck(checkedRecords);
        } else if (state.getAction() == 3) {   //全选
            checkedRecords.clear();
            // Select-all checks every entry of allRecords rather than the displayed rows.
            checkedRecords.addAll(allRecords);
            DownloadDetailController.instance().notifyItemCheck(checkedRecords);
        } else if (state.getAction() == 4) {  //全不选
            checkedRecords.clear();
            DownloadDetailController.instance().notifyItemCheck(checkedRecords);
        } else if (state.getAction() == 5) { //删除
            List<LoaderModel> temp = new ArrayList<>();
            // A copy goes to deleteDownloadRecord because checkedRecords is cleared a few steps
            // later.
            temp.addAll(checkedRecords);
            DownloadDetailController.instance().deleteDownloadRecord(temp);
            records.removeAll(checkedRecords);
            allRecords.removeAll(checkedRecords);
            checkedRecords.clear();
            DownloadDetailController.instance().notifyItemCheck(checkedRecords);

            // Deleting the last record broadcasts action 7, to which the title and control
            // fragments respond by hiding their edit controls, and then closes the screen.
            if (allRecords.size() == 0) {
                ShelfEvent event = new ShelfEvent();
                event.setAction(7);
                DownloadDetailController.instance().notifyDownloadObservers(event);
                records.clear();
                getActivity().finish();
            } else {
                DownloadDetailController.instance().AssembleDataByDel(records);
            }
        }

        // Runs after every action, known or not, and goes through the handler so
        // notifyDataSetChanged runs on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.download_detail_list);
        adapter = new DownloadDetailAdapter(getActivity(), records, checkedRecords, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setOnSelectChangeListener(this);
    }

    @Override
    public void onSelectChanged() {
        DownloadDetailController.instance().notifyItemCheck(checkedRecords);
    }

    /**
     * Called from ChapterSizeLoader's thread. A record gets the size when its source name matches
     * case-insensitively and either its chapter index equals the image's chapter index or it has
     * no chapter, so a chapter-less row sums every image of its source. Example: a 0.5 MB image
     * from source A, chapter 3 adds 0.5 to row A/3 and to a chapter-less row A, but nothing to row
     * A/4.
     */
    protected void addSourceSize(List<LoaderModel> records, DownloadImage downloadImages, float fileSize) {
        for (int i = 0; i < records.size(); i++) {
            LoaderModel model = records.get(i);
            if (model != null && downloadImages.getSourceName() != null && model.chapter != null &&
                    downloadImages.getSourceName().equalsIgnoreCase(model.sourceName) && downloadImages.getChapterIndex().intValue() == model.chapter.index) {
                model.srcChapterSize += fileSize;
            } else if (model != null && downloadImages.getSourceName() != null && model.chapter == null && downloadImages.getSourceName().equalsIgnoreCase(model.sourceName)) {
                model.srcChapterSize += fileSize;
            }
        }
    }

    private void loadChapterSizes(List<LoaderModel> records) {
        // Nothing is started for a null or empty list.
        if (records != null && records.size() > 0) {
            new ChapterSizeLoader(this , records).start();
        }
    }

    private void loadDetail() {
        comicDetail = (ComicsDetail) getActivity().getIntent().getSerializableExtra("comicDetail");
        loadDownloadRecords();
    }

    private void loadDownloadRecords() {
        new DownloadRecordLoader(this).start();
    }

    private void initData() {
        // The handler must exist before registering, because update posts through it.
        handler = new Handler();
        DownloadDetailController.instance().addObserver(this);
        // comicDetail must already be set by loadDetail in onCreateView.
        DownloadDetailController.instance().getDownloadRecord(comicDetail.id);
    }
}

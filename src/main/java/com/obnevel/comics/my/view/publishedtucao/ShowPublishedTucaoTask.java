/*
 * Runs on the UI thread. It builds one text row per tucao and binds the rows to the list with a
 * simple ArrayAdapter. When there are tucaos, it wires taps to a TucaoClickListener over the same
 * list, so a row's position indexes its tucao.
 */
package com.obnevel.comics.my.view.publishedtucao;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.TucaoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists "content（caobar）"; a tap opens the tucao; an empty list shows the empty text.
 */
class ShowPublishedTucaoTask implements Runnable {

    final PublishedTucaoListener listener;
    private final List<TucaoModel> tucaos;

    ShowPublishedTucaoTask(PublishedTucaoListener listener, List<TucaoModel> tucaos) {
        this.listener = listener;
        this.tucaos = tucaos;
    }

    @Override
    public void run() {
        PublishedTucaoActivity activity = listener.activity;
        List<String> rows = new ArrayList<String>();
        if (tucaos != null) {
            for (TucaoModel tucao : tucaos) {
                // Example: content "nice" in a caobar named "X" gives "nice（X）"; a tucao without a
                // caobar gives just "nice".
                rows.add(tucao.content + (tucao.caobar == null ? "" : "（" + tucao.caobar.caobarName + "）"));
            }
        }
        ListView list = (ListView) activity.findViewById(R.id.published_tucao_list);
        // The empty view is attached before the adapter, so a null or empty list shows the empty
        // text right away.
        list.setEmptyView(activity.findViewById(R.id.published_tucao_empty));
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        // With a null list no click listener is set, because there is nothing to index.
        if (tucaos != null) {
            list.setOnItemClickListener(new TucaoClickListener(activity, tucaos));
        }
    }
}

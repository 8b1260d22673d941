/*
 * Opens TucaoDetailActivity for the tapped row. The tucao object and its author's account id are
 * passed in a bundle.
 */
package com.obnevel.comics.my.view.publishedtucao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obnevel.comics.activity.tucaodetail.TucaoDetailActivity;
import com.obnevel.comics.core.bean.TucaoModel;

import java.util.List;

/**
 * A tapped tucao opens its detail, as the followed feed opens it.
 */
class TucaoClickListener implements AdapterView.OnItemClickListener {

    final PublishedTucaoActivity activity;
    private final List<TucaoModel> tucaos;

    TucaoClickListener(PublishedTucaoActivity activity, List<TucaoModel> tucaos) {
        this.activity = activity;
        this.tucaos = tucaos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list that produced the adapter rows, so row n is always tucao
        // n.
        TucaoModel tucao = tucaos.get(position);
        Intent intent = new Intent(activity, TucaoDetailActivity.class);
        Bundle bundle = new Bundle();
        // The whole TucaoModel travels as a Serializable extra; the account id is also put
        // separately as an int.
        bundle.putSerializable("TucaoDetail", tucao);
        bundle.putInt("accountId", tucao.accountId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}

/*
 * A typed name starts two searches at once: the caobar list, read page by page through
 * CaobarSearchListener, and a comic search answered through ComicSearchListener. Each answer for
 * the current key reaches onAnswer, which counts down pending and builds the rows only when both
 * have come in. The rows put first the caobars whose name contains the key. Then, for each found
 * comic, they add either the caobars tied to it by manhuaId or the comic itself when it has none.
 * Tapping a row opens the caobar, its invalid notice, or the screen that creates a caobar for the
 * comic.
 */
package com.obnevel.comics.caobar.searchcreated.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.invalid.InvalidRemindActivity;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.core.api.ComicCaoBarApi;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.read.api.ManhuaHotApi;
import com.obnevel.comics.read.view.CreateCaobarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索/创建槽吧: a name finds the caobars whose name holds it, and the comics of that name that
 * have no caobar yet, which can get one through CreateCaobarActivity.
 */
public class SearchOrCreatedActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** Caobars asked for per page; pages are read until one comes back less than full. */
	static final int CAOBAR_PAGE_SIZE = 100;
	EditText input;
	TextView emptyView;
	SearchOrCreatedAdapter adapter;
	/**
	 * Created in onCreate; CaobarSearchListener posts its answers through it, so the lists and
	 * pending are only touched on the thread that created it.
	 */
	Handler handler;
	/** Answers still awaited for the current key; results show when both are in. */
	int pending;
	/**
	 * The key of the latest search. Answers that carry any other key belong to an older search and
	 * are dropped.
	 */
	String key;
	/**
	 * Holds every caobar from every page read, not only matching ones; filtering by name happens
	 * in onAnswer.
	 */
	final List<CaoBarModel> caobars = new ArrayList<CaoBarModel>();
	final List<ComicsDetail> comics = new ArrayList<ComicsDetail>();

	public static void startActivity(Activity activity) {
		activity.startActivity(new Intent(activity, SearchOrCreatedActivity.class));
	}

	@Override
	public int addContentView() {
		return R.layout.search_or_created_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.text = getString(R.string.search_or_created_title);
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		mActionBarView.loadConfig(config);
		handler = new Handler();
		input = (EditText) findViewById(R.id.search_or_created_input);
		emptyView = (TextView) findViewById(R.id.search_or_created_empty);
		findViewById(R.id.search_or_created_go).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.search_or_created_list);
		adapter = new SearchOrCreatedAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so input of only spaces counts as empty and shows the hint instead of
		// searching.
		String text = input.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, R.string.search_or_created_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			return;
		}
		// Key, pending and both lists are reset before the requests go out, so answers for an
		// earlier key fail the key checks instead of mixing in.
		key = text;
		pending = 2;
		caobars.clear();
		comics.clear();
		// The caobar list starts at page 1; its listener keeps asking for the next page while
		// pages come back full. The comic search asks for page 1 with 20 results.
		new ComicCaoBarApi(new CaobarSearchListener(this, text, 1)).requestCaoBarData(1, CAOBAR_PAGE_SIZE);
		new ManhuaHotApi().searchManhuas(this, text, 1, 20, new ComicSearchListener(this, text));
	}

	/** Called on the main thread with each answer for key; shows the results once both are in. */
	final void onAnswer(String forKey) {
		// An old key returns without touching pending. For the current key the first answer takes
		// pending from 2 to 1 and returns, and the second takes it to 0 and builds the rows.
		if (!forKey.equals(key) || --pending > 0) {
			return;
		}
		List<Object> rows = new ArrayList<Object>();
		for (CaoBarModel caobar : caobars) {
			// Name match comes first: with key 龙, a caobar named 龙骑传说吧 is listed here. Caobars
			// with a null name are skipped.
			if (caobar.caobarName != null && caobar.caobarName.contains(key)) {
				rows.add(caobar);
			}
		}
		for (ComicsDetail comic : comics) {
			boolean hasCaobar = false;
			// A caobar belongs to the comic when its manhuaId equals the comic id. The contains
			// check keeps a caobar already listed by name from appearing twice.
			for (CaoBarModel caobar : caobars) {
				if (caobar.manhuaId == comic.id) {
					hasCaobar = true;
					if (!rows.contains(caobar)) {
						rows.add(caobar);
					}
				}
			}
			// Only comics with no caobar at all become rows of their own; tapping one leads to
			// creation.
			if (!hasCaobar) {
				rows.add(comic);
			}
		}
		adapter.setRows(rows);
		emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object row = adapter.getItem(position);
		if (row instanceof CaoBarModel) {
			CaoBarModel caobar = (CaoBarModel) row;
			// A state of N, in either case, opens the invalid notice with just the name. Any other
			// state, null included, opens the detail with the whole model.
			if ("N".equalsIgnoreCase(caobar.state)) {
				Intent intent = new Intent(this, InvalidRemindActivity.class);
				intent.putExtra("caobarname", caobar.caobarName);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, CaoBarDetailActivity.class);
				intent.putExtra("caobarmodel", caobar);
				startActivity(intent);
			}
		} else if (row instanceof ComicsDetail) {
			ComicsDetail comic = (ComicsDetail) row;
			CreateCaobarActivity.launch(this, comic.name, comic.id);
		}
	}
}

/*
 * Hosts either the topic list or the classify list fragment in one container, chosen by the "from"
 * intent extra.
 */
package com.obnevel.comics.activity.comiclist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.base.utils.Log;

public class ComicListActivity extends BaseActivity {

  /**
   * Sets only the topicID, topicName and from extras; the classify fragment reads classifyID and
   * classifyName instead.
   */
  public static void start(Context context, int topicID, String topicName, String from) {
    Intent intent = new Intent(context, ComicListActivity.class);
    intent.putExtra("topicID", topicID);
    intent.putExtra("topicName", topicName);
    intent.putExtra("from", from);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.v("ComicListActivity", "onCreate()");
    super.onCreate(savedInstanceState);

    setContentView(R.layout.comic_list_activity);

    // After recreation the fragment manager restores the fragment added earlier, so adding another
    // here would stack a second one in the container.
    if (savedInstanceState != null) {
      return;
    }
    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
    String from = getIntent().getStringExtra("from");
    // A from value other than topic or classify adds no fragment.
    if (from.equals("topic")) {
      trans.add(R.id.topic_comic_list_container, new ComicTopicListFragment()).commit();
    } else if (from.equals("classify")) {
      trans.add(R.id.topic_comic_list_container, new ComicClassifyListFragment()).commit();
    }

  }
}

/*
 * Full-screen page for new comic updates, titled with the tab_title_new_update string. Its action
 * bar shows a back drawable and that title. The same string is kept in pageName so the analytics
 * page start in onCreate and the page end in onDestroy use one name.
 */
package com.obnevel.comics.read.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 漫画更新全页面
 * 
 * */
public class ComicUpdatePageActivity extends BaseActivity {

    private String pageName;

    /**
     * 启动漫画更新页
     * 
     * @param context 上下文
     * 
     * */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ComicUpdatePageActivity.class);
        // NEW_TASK lets this start from a non-Activity context, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int addContentView() {
        return R.layout.comicupdatepage_layout;
    }

    @Override
    public void initActionBarView() {
        ActionBarConfig config = ActionBarView.getDefaultBarConfig();
        config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
        config.centerConfig.text = getString(R.string.tab_title_new_update);
        mActionBarView.loadConfig(config);
        mActionBarView.setOnActionBarClickListener(this);
    }

    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        switch (item.type) {
        // Item type 0 closes the page; every type, 0 included, still goes on to the base handler.
        case 0:
            finish();
            break;
        }
        return super.onActionBarTouchEvent(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageName must be set here, before onDestroy reads it, or the page end would be reported
        // with null.
        pageName = getString(R.string.tab_title_new_update);
        MobclickAgent.onPageStart(pageName); // 统计页面
    }

    @Override
    protected void onDestroy() {
        MobclickAgent.onPageEnd(pageName);
        super.onDestroy();
    }
}

/*
 * Applicant list for one trial item. onCreate sets the title, builds a swipe-refresh helper on the
 * layout, gives it a data source for the goodId extra and a name-only adapter, and starts the
 * first refresh. onDestroy releases the helper, and resume and pause are reported to analytics.
 */
package cn.ixvoza.yabibuy.feature.home.trial;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.adapter.TrialUserAdapter;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.feature.home.MVCSwipeRefreshHelper;
import cn.ixvoza.yabibuy.model.TrialUserDataSource;
import cn.ixvoza.yabibuy.rest.model.TrialUsers;

import com.shizhefei.mvc.MVCHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 某个试用商品的申请人名单（intent 带 int 型 goodId），分页加载
 */
public class TrialListActivity extends BaseActivity {

    private MVCHelper<List<TrialUsers.Datum>> listViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_list);
        initActionBar("申请名单");

        listViewHelper = new MVCSwipeRefreshHelper<>((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout));
        // When the intent carries no goodId, the data source is built with -1.
        listViewHelper.setDataSource(new TrialUserDataSource(getIntent().getIntExtra("goodId", -1)));
        listViewHelper.setAdapter(new TrialUserAdapter(activity));
        listViewHelper.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listViewHelper.destory();
    }
}

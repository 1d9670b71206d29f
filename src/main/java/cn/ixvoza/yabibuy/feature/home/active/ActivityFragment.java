/*
 * Activity list page on the home pager. onCreateView inflates the layout and calls init, which
 * wires an MVCSwipeRefreshHelper to the data source and adapter, sets the row click and starts the
 * first refresh. A row click reads the tapped item's id from the adapter's data and opens the
 * detail screen with it. onResume and onPause mark the page for analytics, and onDestroy releases
 * the helper.
 */
package cn.ixvoza.yabibuy.feature.home.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.adapter.ActivityAdapter;
import cn.ixvoza.yabibuy.base.BaseFragment;
import cn.ixvoza.yabibuy.feature.home.MVCSwipeRefreshHelper;
import cn.ixvoza.yabibuy.model.ActivityListAsyncDataSource;
import cn.ixvoza.yabibuy.rest.model.ActivityGoodsList;

import com.shizhefei.mvc.MVCHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 首页活动列表，下拉刷新、滑到底加载下一页；点一行打开该活动的详情
 */
public class ActivityFragment extends BaseFragment {

    /**
     * Page name sent to analytics; the start in onResume and the end in onPause use this same
     * string so the two calls pair up.
     */
    private final String mPageName = "ActivityFragment";

    private ListView listView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private MVCHelper<List<ActivityGoodsList.Datum>> listViewHelper;

    private ActivityAdapter mAdapter;

    public static ActivityFragment newInstance(String param1, String param2) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        init();
        return view;
    }

    private void init() {
        // The data source and adapter are attached before refresh is called at the end of init.
        listViewHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        listViewHelper.setDataSource(new ActivityListAsyncDataSource());
        mAdapter = new ActivityAdapter(activity);
        listViewHelper.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表没有头部，position 就是数据下标
                Intent intent = new Intent(activity, ActiveDetailActivity.class);
                // getData is the adapter's loaded list, so position 3 reads the fourth item; the
                // detail screen receives its id under goodId.
                intent.putExtra("goodId", mAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        listViewHelper.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper built in init.
        listViewHelper.destory();
    }
}

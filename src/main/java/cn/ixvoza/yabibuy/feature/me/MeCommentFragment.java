/*
 * Shows the current user's comments in a pull-to-refresh list. `onCreateView` binds the views,
 * then `init` wires an `MVCSwipeRefreshHelper` to a `ListView` with a header, a comment data
 * source, an empty-state image and text, and an adapter, and starts the first load.
 * `onDestroyView` unbinds the views and destroys that helper. Visibility is reported to the
 * analytics SDK under `mPageName`.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.adapter.MeCommentAdapter;
import cn.ixvoza.yabibuy.base.BaseFragment;
import cn.ixvoza.yabibuy.feature.home.MVCSwipeRefreshHelper;
import cn.ixvoza.yabibuy.model.MeCommentListAsyncDataSource;
import cn.ixvoza.yabibuy.rest.model.MeCommentListItem;

import com.shizhefei.mvc.MVCHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MeCommentFragment extends BaseFragment {
    /**
     * The same string goes to both `onPageStart` and `onPageEnd`, so the two calls refer to one
     * page.
     */
    private final String mPageName = "MeCommentFragment";

    public MeCommentFragment() {
        // Required empty public constructor
    }


    public static MeCommentFragment newInstance() {
        return new MeCommentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Bind(R.id.listView)
    ListView mListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MVCHelper<List<MeCommentListItem>> listViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_review_other, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        //ListView顶部插入一个头部视图
        LayoutInflater inflaterHeader = LayoutInflater.from(activity);
        // Inflated with a null parent, so `layout_*` attributes on the header's root element are
        // ignored and the `ListView` applies its own defaults.
        View viewHeader = inflaterHeader.inflate(R.layout.header_textview, null);
        mListView.addHeaderView(viewHeader);

        /****手动刷新数据***/
        listViewHelper = new MVCSwipeRefreshHelper<List<MeCommentListItem>>(swipeRefreshLayout);
        //设置数据源
        listViewHelper.setDataSource(new MeCommentListAsyncDataSource(activity));
        listViewHelper.setEmptyData(R.drawable.me_review_empty,"您还未发表任何评论");
        listViewHelper.setAdapter(new MeCommentAdapter(activity));

        // Called last, after the data source, empty view and adapter are set, to start the first
        // load.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls `mListView` and `swipeRefreshLayout`, so nothing should touch them after
        // this.
        ButterKnife.unbind(this);
        // The next onCreateView makes a new helper; this one's pending load ends with its view.
        listViewHelper.destory();
    }
}

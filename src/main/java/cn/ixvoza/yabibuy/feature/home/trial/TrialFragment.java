/*
 * Lists trial products in a pull-to-refresh ListView and opens TrialDetailActivity for a tapped
 * row. onCreateView binds the views and builds an MVCHelper that joins the refresh layout, a
 * TrialListAsyncDataSource and a TrialAdapter, then starts the first load. onDestroyView releases
 * the views and that helper, so each new view gets its own. Page start and end are reported to the
 * analytics agent in onResume and onPause under one page name.
 */
package cn.ixvoza.yabibuy.feature.home.trial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.adapter.TrialAdapter;
import cn.ixvoza.yabibuy.base.BaseFragment;
import cn.ixvoza.yabibuy.feature.home.MVCSwipeRefreshHelper;
import cn.ixvoza.yabibuy.model.TrialListAsyncDataSource;
import cn.ixvoza.yabibuy.rest.model.TrialGoodsList;

import com.shizhefei.mvc.MVCHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TrialFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private String mParam1;
    private String mParam2;

    private MVCHelper<List<TrialGoodsList.Datum>> listViewHelper;

    private TrialAdapter mAdapter;

    /**
     * Arguments go through a Bundle, so the system can recreate the fragment with the no-argument
     * constructor, and onCreate reads them back.
     */
    public static TrialFragment newInstance(String param1, String param2) {
        TrialFragment fragment = new TrialFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TrialFragment() {
        // Required empty public constructor
    }

    /**
     * position indexes the adapter's current data, so it has to match the list the adapter is
     * showing. The product's id travels as the goodId extra that TrialDetailActivity reads.
     */
    @OnItemClick(R.id.listView)
    public void listItemClick(int position) {
        Intent intent = new Intent(activity, TrialDetailActivity.class);
        intent.putExtra("goodId", mAdapter.getData().get(position).getId());
        startActivity(intent);
    }

    private final String mPageName = "TrialFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trial, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * This has to run after ButterKnife.bind, because the helper is built on the bound
     * swipeRefreshLayout. refresh starts the first load immediately.
     */
    private void init() {
        listViewHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        listViewHelper.setDataSource(new TrialListAsyncDataSource());
        mAdapter = new TrialAdapter(activity);
        listViewHelper.setAdapter(mAdapter);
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
        // The bound view fields are cleared once the view is destroyed, and the next onCreateView
        // binds them again.
        ButterKnife.unbind(this);
        // The next onCreateView makes a new helper; this one's pending load ends with its view.
        listViewHelper.destory();
    }
}

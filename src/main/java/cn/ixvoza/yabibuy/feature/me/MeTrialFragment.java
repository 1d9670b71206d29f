/*
 * Shows one trial-application list page inside a swipe-to-refresh list, with the page type passed
 * in as a fragment argument. onCreate reads the argument, then onCreateView binds the views. It
 * then calls init, which wires an MVCHelper to a data source and an adapter for that type and
 * starts the first load. Resume and pause report the page to analytics, and the bindings and the
 * helper are released when the view and the fragment are destroyed.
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
import cn.ixvoza.yabibuy.adapter.MeTrialAdapter;
import cn.ixvoza.yabibuy.base.BaseFragment;
import cn.ixvoza.yabibuy.feature.home.MVCSwipeRefreshHelper;
import cn.ixvoza.yabibuy.model.MeTrialDataSource;
import cn.ixvoza.yabibuy.rest.model.MeTrial;

import com.shizhefei.mvc.MVCHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MeTrialFragment extends BaseFragment {

    @Bind(R.id.trial_listview)
    ListView mListView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MVCHelper<List<MeTrial.Datum>> mMvcHelper;
    private String mPageType;
    private final String mPageName = "MeTrialFragment";

    /**
     * Stores the page type under the pageType key, which onCreate reads back; the fragment must be
     * built through this method, or getArguments returns null there.
     */
    public static MeTrialFragment newInstance(String pageType) {
        MeTrialFragment fragment = new MeTrialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public MeTrialFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageType = getArguments().getString("pageType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_trial, container, false);
        // Binding must come before init, because init uses mListView and swipeRefreshLayout.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The header takes list position 0, so adapter rows start at position 1.
        mListView.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.header_textview, null));
        mMvcHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        mMvcHelper.setDataSource(new MeTrialDataSource( mPageType, activity));
        mMvcHelper.setAdapter(new MeTrialAdapter(activity));
        // Picks the empty-state message by page type; a type that matches none of the four values
        // leaves no empty data set.
        if (mPageType.equals("APPLYING")) {
            mMvcHelper.setEmptyData(R.drawable.trial_empty,"您还没有任何申请中的商品");
        } else if (mPageType.equals("APPLYSUCCESS")) {
            mMvcHelper.setEmptyData(R.drawable.trial_empty,"您还没有任何申请成功的商品");
        } else if (mPageType.equals("APPLYFAIL")) {
            mMvcHelper.setEmptyData(R.drawable.trial_empty,"您还没有任何申请失败的商品");
        } else if (mPageType.equals("")) {
            mMvcHelper.setEmptyData(R.drawable.trial_empty,"您还未申请任何商品试用");
        }

        mMvcHelper.refresh();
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
        // The helper is released in onDestroy, which runs after onDestroyView has already unbound
        // the views.
        mMvcHelper.destory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}

/*
 * Shows a refreshable list of discount entries, with a banner as its header row. onCreateView
 * binds the views and sizes the banner, then wires the list to a swipe-refresh helper, which loads
 * data and starts a refresh at once. Banner pages arrive separately: each SwipeExperienceEvent
 * posted on the default EventBus fetches them. gotBanner records whether a multi-page banner was
 * set, so resume and pause can start and stop its turning. Tapping a list row opens
 * ExperienceDetailActivity with that entry's id.
 */
package cn.ixvoza.yabibuy.feature.experience;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.adapter.ExperienceAdapter;
import cn.ixvoza.yabibuy.base.BaseFragment;
import cn.ixvoza.yabibuy.event.SwipeExperienceEvent;
import cn.ixvoza.yabibuy.feature.home.MVCSwipeRefreshHelper;
import cn.ixvoza.yabibuy.listener.RecyclerItemClickListener;
import cn.ixvoza.yabibuy.model.DiscountListAsyncDataSource;
import cn.ixvoza.yabibuy.rest.model.DiscountBanner;
import cn.ixvoza.yabibuy.rest.model.DiscountGoodsList;
import cn.ixvoza.yabibuy.view.DividerItemDecoration;
import cn.ixvoza.yabibuy.view.NetworkImageHolderView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.MVCHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ExperienceFragment extends BaseFragment {
    /**
     * Page name reported to MobclickAgent; onResume starts the page and onPause ends it with this
     * same string.
     */
    private final String mPageName = "ExperienceFragment";

    @Bind(R.id.action_bar_textview_title)
    TextView actionBarTitle;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private MVCHelper<List<DiscountGoodsList.Datum>> listViewHelper;

    ConvenientBanner convenientBanner;

    ExperienceAdapter mExperienceAdapter;

    /**
     * Set only when more than one banner page arrives, which is the case where turning starts. A
     * single page leaves it false, so resume and pause never touch turning.
     */
    boolean gotBanner = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, paired with the unregister in onDestroy rather
        // than with the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience, container, false);

        // Fields must be bound before the next lines use actionBarTitle, recyclerView and
        // refreshLayout.
        ButterKnife.bind(this, view);

        actionBarTitle.setText("经验");

        initViews();

        init();

        return view;
    }

    private void initViews() {
        // Inflated with no parent, so it gets no layout params from its XML root; the lines below
        // supply RecyclerView ones.
        convenientBanner = (ConvenientBanner) LayoutInflater.from(getActivity()).inflate(R.layout.adapter_header_cb, null);

        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, point.x / 2);
        convenientBanner.setLayoutParams(layoutParams);
    }

    private void init() {

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

        // Built around refreshLayout; the data source and adapter are handed to it before
        // refresh() starts the first load.
        listViewHelper = new MVCSwipeRefreshHelper<>(refreshLayout);

        listViewHelper.setDataSource(new DiscountListAsyncDataSource(2));

        //添加头布局
        mExperienceAdapter = new ExperienceAdapter(getActivity());
        // The banner is added before the adapter goes to the helper; the click handler below
        // treats it as one row ahead of the data.
        mExperienceAdapter.addHeader(convenientBanner);

        listViewHelper.setAdapter(mExperienceAdapter);

        listViewHelper.refresh();

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only rows that contain an ex_image view open the detail; taps on other
                        // rows do nothing.
                        if (view.findViewById(R.id.ex_image) != null) {
                            Intent intent = new Intent(activity, ExperienceDetailActivity.class);
                            // Adapter positions count the header row, so the data index is one
                            // less: a tap at position 3 reads entry 2.
                            intent.putExtra("goodId", mExperienceAdapter.getData().get(position - 1).getId());
                            startActivity(intent);
                        }
                    }
                })
        );
    }

    /**
     * Runs on each SwipeExperienceEvent and fetches the banner pages with argument 2; the reply
     * comes later through the retrofit callback.
     */
    public void onEvent(SwipeExperienceEvent event) {
        Logger.e("SwipeExperienceEvent");

        Call<DiscountBanner> call = App.getRestClient().getContentService().getBanner(2);

        call.enqueue(new Callback<DiscountBanner>() {
            @Override
            public void onResponse(Response<DiscountBanner> response) {
                // A non-success HTTP reply shows a toast and leaves the banner as it was.
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));

                // An empty page list changes nothing. One page is shown fixed, with manual paging
                // off and no turning. Two or more pages get indicators and turn every 5000 ms.
                if (response.body().getData().size() > 0) {
                    if (response.body().getData().size() == 1) {
                        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, response.body().getData());
                        convenientBanner.setManualPageable(false);
                    } else {
                        gotBanner = true;
                        //设置广告图
                        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, response.body().getData()).setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                                R.drawable.ic_page_indicator_focused});
                        //设置滚动时间间隔
                        convenientBanner.startTurning(5000);
                    }
                }
            }

            // Transport failures leave the banner showing whatever it had.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which the next onCreateView binds again.
        ButterKnife.unbind(this);
        // The next onCreateView makes a new helper; this one's pending load ends with its view.
        listViewHelper.destory();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // Restarts turning only for a multi-page banner, with the same 5000 ms interval used when
        // the pages were set.
        if (gotBanner) {
            convenientBanner.startTurning(5000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        // Stops turning while the page is hidden, matching the restart in onResume.
        if (gotBanner) {
            convenientBanner.stopTurning();
        }
    }
}

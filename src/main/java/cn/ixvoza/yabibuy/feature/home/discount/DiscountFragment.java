/*
 * Shows a pull-to-refresh list of discount goods with an image banner as its first row, and opens
 * a detail screen for a tapped good. onCreateView binds the views and builds the banner header
 * sized from the screen width. It then wires the RecyclerView, an MVC helper with a
 * DiscountListAsyncDataSource, and the adapter before starting the first load. Banner pages load
 * separately: a SwipeDiscountEvent from EventBus fetches them over Retrofit, and gotBanner then
 * lets onResume and onPause start and stop auto-turning. The fragment stays registered from
 * onCreate to onDestroy, so it receives events for its whole lifetime, not only while its view
 * exists.
 */
package cn.ixvoza.yabibuy.feature.home.discount;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.adapter.DiscountAdapter;
import cn.ixvoza.yabibuy.base.BaseFragment;
import cn.ixvoza.yabibuy.event.SwipeDiscountEvent;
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

/**
 * Use the {@link DiscountFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DiscountFragment extends BaseFragment {
    /**
     * Page name sent to the analytics page start and end calls in onResume and onPause.
     */
    private final String mPageName = "DiscountFragment";
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Banner header, inflated in initViews rather than bound from the fragment layout, and added
     * to the adapter ahead of the data rows.
     */
    ConvenientBanner convenientBanner;

    /**
     * Ties loading to the adapter and refresh layout; a new one is built with each view and
     * destroyed in onDestroyView.
     */
    private MVCHelper<List<DiscountGoodsList.Datum>> listViewHelper;
    private DiscountAdapter mAdapter;
    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DiscountFragment.
     */
    public static DiscountFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments Bundle under "param1" and "param2", so they
        // survive fragment re-creation, which constructor arguments would not.
        DiscountFragment fragment = new DiscountFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so any setup must
     * come from the arguments.
     */
    public DiscountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; EventBus finds onEvent by its name and parameter
        // type.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discount, container, false);
        // Binding must come before init, which uses recyclerView and refreshLayout, and initViews
        // must come before init, which adds convenientBanner as the header.
        ButterKnife.bind(this, view);
        initViews();
        init();
        return view;
    }

    private void initViews() {

        // Inflated with a null parent, so the layout's own params are dropped and new RecyclerView
        // params are set below.
        convenientBanner = (ConvenientBanner) LayoutInflater.from(activity).inflate(R.layout.adapter_header_cb, null);

        // The banner height is half the display width: on a 1080-pixel-wide screen, point.x / 2
        // gives a full-width banner 540 pixels tall.
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        //获取宽高
        convenientBanner.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, point.x / 2));
    }

    private void init() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                activity, LinearLayoutManager.VERTICAL));
        // The helper ties the swipe gesture on refreshLayout to loads from the data source, whose
        // results go into the adapter set below.
        listViewHelper = new MVCSwipeRefreshHelper<List<DiscountGoodsList.Datum>>(refreshLayout);
        listViewHelper.setDataSource(new DiscountListAsyncDataSource(1));
        mAdapter = new DiscountAdapter(activity);
        // The header shifts every data row down one adapter position, which the click handler
        // undoes with position - 1.
        mAdapter.addHeader(convenientBanner);
        listViewHelper.setAdapter(mAdapter);
        // Starts the first load only after the data source and adapter are both set.
        listViewHelper.refresh();
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap opens details only when the tapped row has an iv_good view; taps
                        // on other rows are ignored.
                        View goodImage = view.findViewById(R.id.iv_good);
                        if (goodImage != null) {
                            // position 0 is the banner header
                            Logger.e("position:" + position + ",id:" + mAdapter.getData().get(position - 1).getId());
                            Intent intent = new Intent(activity, DiscountDetailActivity.class);
                            // The good's id goes to DiscountDetailActivity under "goodId"; for
                            // example, a tap at position 3 reads data item 2.
                            intent.putExtra("goodId", mAdapter.getData().get(position - 1).getId());
                            startActivity(intent);
                        }

                    }
                })
        );
    }

    // This method will be called when a SwipeDiscountEvent is posted
    public void onEvent(SwipeDiscountEvent event) {
        Logger.e("SwipeDiscountEvent");
        // Each event fetches the banner anew, and enqueue returns at once, so the banner changes
        // only later, in the callback.
        Call<DiscountBanner> call = App.getRestClient().getContentService().getBanner(1);
        call.enqueue(new Callback<DiscountBanner>() {
            @Override
            public void onResponse(Response<DiscountBanner> response) {
                // A non-2xx HTTP status shows a network-error toast and leaves the banner
                // unchanged.
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }
                // Only a body code of 1 counts as success; other codes, and an empty data list,
                // change nothing.
                if (response.body().getCode() == 1) {
                    Logger.json(new Gson().toJson(response.body()));
                    if (response.body().getData().size() > 0) {
                        // A single page is shown with manual paging off, with no indicator, and
                        // without starting auto-turning here.
                        if (response.body().getData().size() == 1) {
                            convenientBanner.setPages(
                                    new CBViewHolderCreator<NetworkImageHolderView>() {
                                        @Override
                                        public NetworkImageHolderView createHolder() {
                                            return new NetworkImageHolderView();
                                        }
                                    }, response.body().getData());
                            convenientBanner.setManualPageable(false);
                        } else {
                            // The flag lets onResume and onPause restart and stop turning; with
                            // two or more pages, indicators are added and pages turn every 5000
                            // ms.
                            gotBanner = true;
                            convenientBanner.setPages(
                                    new CBViewHolderCreator<NetworkImageHolderView>() {
                                        @Override
                                        public NetworkImageHolderView createHolder() {
                                            return new NetworkImageHolderView();
                                        }
                                    }, response.body().getData())
                                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
                            //开始自动翻页
                            convenientBanner.startTurning(5000);

                        }
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Set only after a banner with two or more pages has loaded; it guards the turning calls in
     * onResume and onPause.
     */
    boolean gotBanner = false;
    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears recyclerView and refreshLayout through the view binder, so the old views are no
        // longer held.
        ButterKnife.unbind(this);
        // The next onCreateView makes a new helper; this one's pending load ends with its view.
        listViewHelper.destory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end must pair: onPause reports the end for the same mPageName.
        MobclickAgent.onPageStart(mPageName);
        // Turning resumes only if a multi-page banner has loaded, since onPause stopped it.
        if (gotBanner) {
            convenientBanner.startTurning(5000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        if (gotBanner) {
            //停止翻页
            convenientBanner.stopTurning();
        }
    }

}

/*
 * Shows the detail screen of one discounted good and lets the user vote on it. onCreate binds the
 * views, subscribes to EventBus, reads goodId from the intent and then starts two independent
 * requests in initData. One request fills the header image, the text fields and the WebView body.
 * The other stores the vote record in datum and follow and shows the praise percentage. Scroll
 * callbacks move and fade the header overlay. The vote popup reads datum, follow, goodId and the
 * w/h size recorded on focus, and its handlers update follow and the percentage after a successful
 * vote. A posted comment-count event refreshes the count label.
 */
package cn.ixvoza.yabibuy.feature.home.discount;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.event.UpdateCommentCountEvent;
import cn.ixvoza.yabibuy.feature.me.LoginActivity;
import cn.ixvoza.yabibuy.feature.review.ReviewActivity;
import cn.ixvoza.yabibuy.rest.model.DiscountGoodDetail;
import cn.ixvoza.yabibuy.rest.model.VoteDetail;
import cn.ixvoza.yabibuy.rest.model.ZhiFou;
import cn.ixvoza.yabibuy.util.PreferencesUtils;
import cn.ixvoza.yabibuy.util.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;


import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * 优惠详情界面
 */
public class DiscountDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks {
    @Bind(R.id.scroll)
    ObservableScrollView mScrollView;
    @Bind(R.id.overlay)
    View mOverlayView;
    @Bind(R.id.image)
    ImageView mImageView;


    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_time)
    TextView tvTime;

    @Bind(R.id.tv_from)
    TextView tvFrom;

    @Bind(R.id.tv_zhi_percentage)
    TextView tvZhiPercentage;

    @Bind(R.id.tv_point)
    TextView tvPoint;

    @Bind(R.id.wv)
    WebView wv;

    @Bind(R.id.action_bar_button_back)
    RelativeLayout iv_back;

    @Bind(R.id.action_bar_textview_title)
    TextView tv_bar_title;

    @Bind(R.id.tv_recommender)
    TextView tvRecommender;

    @Bind(R.id.tv_comment_count)
    TextView tvCommentCount;

    @Bind(R.id.rl_zhi)
    RelativeLayout rl_zhi;

    /**
     * Height of the header image area in pixels, read from resources in onCreate; onScrollChanged
     * uses it as the scroll distance over which the overlay fades.
     */
    private int mFlexibleSpaceImageHeight;

    // null until the vote request answers; showPopup opens nothing till then
    VoteDetail.Datum datum; //所浏览的文章的投票数据

    /**
     * Height of rl_zhi as last measured in updateSizeInfo; the popup is built twice this tall.
     */
    int h;

    /**
     * Width of rl_zhi as last measured; the popup is built exactly this wide.
     */
    int w;

    @OnClick(R.id.action_bar_button_back)
    public void back() {
        finish();
    }

    /**
     * Id of the good shown, taken from the "goodId" extra or -1 when it is absent; it is used by
     * every request and by the comment screen.
     */
    private int goodId;

    @OnClick(R.id.rl_zhi)
    public void zhi(View view) {
        showPopup(view);

    }

    /**
     * True once the user has voted on this good, either because the vote record says so or after a
     * successful vote here; while true, the popup refuses another vote.
     */
    private boolean follow;

    /**
     * Starts empty, so tapping buy before the detail request answers passes an empty "buyUrl" to
     * BuyActivity.
     */
    private String buyUrl = "";

    @OnClick(R.id.rl_gobuy)
    public void buy(View view){
        Intent intent = new Intent(DiscountDetailActivity.this, BuyActivity.class);
        intent.putExtra("buyUrl", buyUrl);
        startActivity(intent);
    }

    @OnClick(R.id.rl_comment)
    public void comment(View view)
    {
        Intent intent = new Intent(this, ReviewActivity.class);
        intent.putExtra("subject_id", (long) goodId);
        intent.putExtra("type", "content");
        intent.putExtra("comment_type", 1);
        startActivity(intent);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_detail);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent only receives posts while this
        // activity exists.
        EventBus.getDefault().register(this);
        iv_back.setVisibility(View.VISIBLE);
        tv_bar_title.setText("优惠详情");
        goodId = getIntent().getIntExtra("goodId", -1);

        mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        mScrollView.setScrollViewCallbacks(this);
        // Runs after layout, when mOverlayView has a real height, so the header starts from the
        // scrollY = 0 position instead of from unmeasured sizes.
        ScrollUtils.addOnGlobalLayoutListener(mScrollView, new Runnable() {
            @Override
            public void run() {
                // Also pass this event to onScrollChanged() to set up the initial position of the Header
                onScrollChanged(0, false, false); // The 1st argument is dummy.
            }
        });
        initData();
    }

    /**
     * Sends both requests at once without waiting for either. The order in which they answer is
     * not fixed, so each callback only touches its own views and fields.
     */
    private void initData() {
        //优惠数据
        Call<DiscountGoodDetail> call = App.getRestClient().getContentService().getGoodDetail(goodId);
        call.enqueue(new Callback<DiscountGoodDetail>() {
            @Override
            public void onResponse(Response<DiscountGoodDetail> response) {
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                //UI展示
                DiscountGoodDetail.Datum datum = response.body().getData();
                buyUrl = datum.getBuyUrl();
                // A blank or whitespace-only picture URL skips loading and leaves the image as
                // laid out. Otherwise the placeholder shows while loading and also stays on error.
                if (datum.getPicUrl().trim().length() != 0) {
                    Picasso.with(activity).load(datum.getPicUrl())
                            .placeholder(R.drawable.default_ad_image)
                            .error(R.drawable.default_ad_image)
                            .into(mImageView);
                }

                tvTitle.setText(datum.getTitle());

                // The source and recommender labels are hidden rather than left empty when the
                // server sends an empty string.
                if (!datum.getSource().isEmpty()) {
                    tvFrom.setVisibility(View.VISIBLE);
                    tvFrom.setText(datum.getSource());
                } else {
                    tvFrom.setVisibility(View.GONE);
                }

                if (!datum.getRecommender().isEmpty()) {
                    tvRecommender.setVisibility(View.VISIBLE);
                    tvRecommender.setText(datum.getRecommender());
                } else {
                    tvRecommender.setVisibility(View.GONE);
                }

                // The creation time is turned into its decimal string form before Utils.formatDate
                // parses it.
                tvTime.setText(Utils.formatDate(String.valueOf(datum.getCreateTime())));
                tvPoint.setText(datum.getKeyPoint());
                tvCommentCount.setText(String.valueOf(datum.getCommentNum()));
                //init wv
                wv.setBackgroundColor(getResources().getColor(R.color.fragment_background_color));
                wv.setScrollbarFadingEnabled(false);
                wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                wv.getSettings().setDefaultTextEncodingName("UTF-8");
                // Loaded as it is, not as a data URL, so "%" and "#" in the HTML stay text.
                wv.loadDataWithBaseURL(null, response.body().getData().getContent(), "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("网络错误");
            }
        });
        //投票数据查询
        Call<VoteDetail> voteCall = App.getRestClient().getCounterService().getVoteDetail(PreferencesUtils.getString(activity, "AUTH_TOKEN"), 1, goodId);
        voteCall.enqueue(new Callback<VoteDetail>() {
            @Override
            public void onResponse(Response<VoteDetail> response) {
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                // Only the first entry of the returned list is used as the vote record for this
                // good.
                datum = response.body().getData().get(0);
                follow = datum.getFollow();
                // Praise share rounded to a whole percent: praise 3 and step 1 give 3 / 4 × 100 =
                // 75, shown as "75%". With no votes at all, 0 / 0 is NaN and Math.round turns it
                // into 0, so "0%" is shown.
                tvZhiPercentage.setText(Math.round((double) datum.getPraiseCount() / (datum.getPraiseCount() + datum.getStepCount()) * 100) + "%");
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("网络错误");
            }
        });
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // scrollRange is 0, so overlayTransitionY is minus the overlay height and both
        // translations are clamped to between that and 0. Example with a 300 px overlay and
        // scrollY 120: the overlay moves up 120, the image moves up 60 (integer half, giving a
        // parallax effect), and alpha is 120 / flexibleRange, capped at 0.4.
        float flexibleRange = mFlexibleSpaceImageHeight;
        int scrollRange = 0;
        int overlayTransitionY = scrollRange - mOverlayView.getHeight();
        ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, overlayTransitionY, 0));
        ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-scrollY / 2, overlayTransitionY, 0));

        // Change alpha of overlay
        ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 0.4f));
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Size is read on focus changes because by then rl_zhi has been laid out, so w and h are no
     * longer 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateSizeInfo();
    }

    private void updateSizeInfo() {
        w = rl_zhi.getWidth();
        h = rl_zhi.getHeight();
        Logger.e("W-H", w + "-" + h);
    }

    /**
     * Built once, on the first showPopup, and reused afterwards, together with its inflated
     * contentView.
     */
    private PopupWindow popupWindow;
    private View contentView;

    /**
     * Opens the vote popup above the tapped view. The first call inflates the popup and sets its
     * two vote counts and labels from datum and follow, and those texts only change afterwards
     * through a successful vote. The 值 button sends vote 1 and the 不值 button sends vote 2. Each
     * button first sends users with no token to LoginActivity.
     */
    public void showPopup(View view) {
        if (datum == null) {
            return;
        }
        if (popupWindow == null) {
            contentView = getLayoutInflater().inflate(R.layout.zhi_popup, null);
            LinearLayout ll_zhi = (LinearLayout) contentView.findViewById(R.id.ll_zhi);
            final TextView tvZhi = (TextView) ll_zhi.findViewById(R.id.tv_zhi);

            final TextView tvZhiCount = (TextView) ll_zhi.findViewById(R.id.tv_zhi_count);
            LinearLayout ll_buzhi = (LinearLayout) contentView.findViewById(R.id.ll_buzhi);
            final TextView tvBuZhi = (TextView) ll_buzhi.findViewById(R.id.tv_buzhi);
            final TextView tvBuZhiCount = (TextView) ll_buzhi.findViewById(R.id.tv_bu_zhi_count);
            tvZhiCount.setText(String.format(getResources().getString(R.string.penple_count), datum.getPraiseCount()));
            tvBuZhiCount.setText(String.format(getResources().getString(R.string.penple_count), datum.getStepCount()));
            if (follow) {
                tvZhi.setText("已打分");
                tvBuZhi.setText("已打分");
            } else {
                tvZhi.setText("值");
                tvBuZhi.setText("不值");
            }
            ll_zhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getString(activity, "AUTH_TOKEN", "").equals(""))
                    { // 未登陆，到登陆界面
                        Intent intent = new Intent(DiscountDetailActivity.this, LoginActivity.class);
                        intent.putExtra("from", "DiscountDetailActivity");
                        startActivity(intent);
                    } else {
                        if (!follow) {
                            Call<ZhiFou> call = App.getRestClient().getCounterService().actionZhiFou(PreferencesUtils.getString(activity, "AUTH_TOKEN"), 1, goodId, 1);
                            call.enqueue(new Callback<ZhiFou>() {
                                @Override
                                public void onResponse(Response<ZhiFou> response) {
                                    if (!response.isSuccess()) {
                                        showToast("网络错误");
                                        return;
                                    }
                                    // Only code 1 counts as success; any other code leaves the
                                    // popup open with no message. The displayed figures add this
                                    // one vote locally while datum keeps the old counts. Example
                                    // with praise 3 and step 1: 值 shows 4 / 5 = "80%".
                                    if (response.body().getCode() == 1) {
                                        follow = true;
                                        tvZhiCount.setText(String.format(getResources().getString(R.string.penple_count), datum.getPraiseCount() + 1));
                                        tvZhiPercentage.setText(Math.round((double) (datum.getPraiseCount() + 1) / (datum.getPraiseCount() + datum.getStepCount() + 1) * 100) + "%");
                                        showToast("打分成功");
                                        tvZhi.setText("已打分");
                                        tvBuZhi.setText("已打分");
                                        popupWindow.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    showToast("操作失败，请重试");
                                }
                            });
                        } else {
                            showToast("已打过分");
                        }
                    }
                }
            });
            ll_buzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getString(activity, "AUTH_TOKEN", "").equals(""))
                    { // 未登陆，到登陆界面
                        Intent intent = new Intent(DiscountDetailActivity.this, LoginActivity.class);
                        intent.putExtra("from", "DiscountDetailActivity");
                        startActivity(intent);
                    } else
                    {
                        if (!follow) {
                            Call<ZhiFou> call = App.getRestClient().getCounterService().actionZhiFou(PreferencesUtils.getString(activity, "AUTH_TOKEN"), 2, goodId, 1);
                            call.enqueue(new Callback<ZhiFou>() {
                                @Override
                                public void onResponse(Response<ZhiFou> response) {
                                    if (!response.isSuccess()) {
                                        showToast("网络错误");
                                        return;
                                    }
                                    if (response.body().getCode() == 1) {
                                        // Same local update as the 值 branch, but the added vote
                                        // goes to step: praise 3 and step 1 give 3 / 5 = "60%".
                                        follow = true;
                                        tvBuZhiCount.setText(String.format(getResources().getString(R.string.penple_count), datum.getStepCount() + 1));
                                        tvZhiPercentage.setText(Math.round((double) datum.getPraiseCount() / (datum.getPraiseCount() + datum.getStepCount() + 1) * 100) + "%");
                                        showToast("打分成功");
                                        tvZhi.setText("已打分");
                                        tvBuZhi.setText("已打分");
                                        popupWindow.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    showToast("操作失败，请重试");
                                }
                            });

                        } else {
                            showToast("已打过分");
                        }
                    }
                }
            });

            // Width w and height 2 × h come from rl_zhi as measured at the time of this first
            // build; later size changes do not resize the popup.
            popupWindow = new PopupWindow(contentView, w, 2 * h);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The non-null background, even though it wraps no bitmap, is what lets outside taps
        // dismiss the popup on older platform versions together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The top edge is the anchor's screen y minus the popup height, so the popup sits directly
        // above the anchor. Example: an anchor at y 1500 with h 100 gives a 200 px popup placed at
        // y 1300.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
    }

    /**
     * Events whose type is not 1 are ignored. For type 1 the count label is overwritten with the
     * event's count.
     */
    public void onEvent(UpdateCommentCountEvent event) {
        if (event.type == 1) { // 优惠
            tvCommentCount.setText(String.valueOf(event.count));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng session calls are paired so that every onResume report is closed by the
        // matching onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Shows one trial product: its picture, name, counts, price and HTML intro, plus an action area
 * chosen by the product's status. The product id arrives as an intent extra, and every onResume
 * reloads the detail from the REST service, so returning from another screen re-reads it. The
 * reply decides which of five action layouts is visible and may start a CountDownTimer that
 * rewrites a countdown label each second. The timer is kept in a field so each new countdown and
 * onDestroy can cancel the previous one. An EventBus event can switch the screen from the apply
 * button to the applied area without a reload.
 */
package cn.ixvoza.yabibuy.feature.home.trial;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.event.ChangeToAppliedEvent;
import cn.ixvoza.yabibuy.feature.me.LoginActivity;
import cn.ixvoza.yabibuy.rest.model.TrialGoodDetail;
import cn.ixvoza.yabibuy.util.PreferencesUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class TrialDetailActivity extends BaseActivity {

    @Bind(R.id.action_bar_button_back)
    RelativeLayout iv_back;

    @Bind(R.id.action_bar_textview_title)
    TextView tv_bar_title;

    @Bind(R.id.iv_pic)
    ImageView ivPic;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_trial_count)
    TextView tvTrialCount;

    @Bind(R.id.tv_market_price)
    TextView tvMarketPrice;

    @Bind(R.id.tv_apply_count)
    TextView tvApplyCount;

    @Bind(R.id.web)
    WebView wv;

    @Bind(R.id.ll_now_apply)
    LinearLayout llNowApply;

    @Bind(R.id.tv_applied_success)
    TextView tvAppliedSuccess;

    @Bind(R.id.ll_check_applied_list)
    LinearLayout llCheckAppliedList;

    @Bind(R.id.ll_applied)
    LinearLayout llApplied;

    @Bind(R.id.ll_end_apply)
    LinearLayout llEndApply;

    @Bind(R.id.ll_not_start)
    LinearLayout llNotStart;

    @Bind(R.id.ll_end)
    LinearLayout llEnd;

    @Bind(R.id.tv_end_count_down)
    TextView tvEndCountDown;

    @Bind(R.id.tv_start_count_down)
    TextView tvStartCountDown;

    /**
     * Holds the goodId intent extra, or -1 when the extra is missing. It is sent unchanged to the
     * detail request and to every screen this one opens.
     */
    private int goodId;

    @OnClick(R.id.action_bar_button_back)
    public void back() {
        finish();
    }

    /**
     * The empty default makes a missing AUTH_TOKEN count the same as a blank one. In both cases
     * the user goes to LoginActivity with a from extra, and only a stored non-empty token opens
     * TrialApplyActivity with goodId.
     */
    @OnClick(R.id.ll_now_apply)
    public void editApplyInfo() {
        if (PreferencesUtils.getString(activity, "AUTH_TOKEN", "").equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", "ReviewActivity");
            startActivity(intent);
        }else {
            Intent intent = new Intent(activity, TrialApplyActivity.class);
            intent.putExtra("goodId", goodId);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_check_applied_list)
    public void checkAppliedList() {
        Intent intent = new Intent(activity, TrialListActivity.class);
        intent.putExtra("goodId", goodId);
        startActivity(intent);
    }

    @OnClick(R.id.ll_applied)
    public void checkApplyInfo() {
        Intent intent = new Intent(activity, TrialApplyInfoActivity.class);
        intent.putExtra("goodId", goodId);
        startActivity(intent);
    }

    /**
     * Registration with the default EventBus is paired with the unregister in onDestroy, so
     * onEvent can arrive for the activity's whole life, including while it is paused behind
     * another screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_detail);
        // Binding has to come before the two lines below, which read bound fields.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        iv_back.setVisibility(View.VISIBLE);
        tv_bar_title.setText("试用详情");

        goodId = getIntent().getIntExtra("goodId", -1);
    }

    /**
     * Requests the detail for goodId with the stored token and handles the reply asynchronously
     * through enqueue. Retrofit delivers these callbacks on the Android main thread by default,
     * which is why they update views directly.
     */
    private void initData() {
        Logger.e("token and goodId:" + PreferencesUtils.getString(activity, "AUTH_TOKEN") + "  ," + goodId);
        Call<TrialGoodDetail> call = App.getRestClient().getActivityService().getTrialGoodDetail(goodId, PreferencesUtils.getString(activity, "AUTH_TOKEN"));
        call.enqueue(new Callback<TrialGoodDetail>() {
            @Override
            public void onResponse(Response<TrialGoodDetail> response) {
                // A non-2xx reply only shows the error toast, and whatever an earlier successful
                // load drew stays on screen.
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }

                Logger.json(new Gson().toJson(response.body()));

                TrialGoodDetail.Datum datum = response.body().getData();

                // Only the first image is shown. An empty list or a blank or whitespace-only URL
                // skips Picasso and leaves the view as it was.
                if (!datum.getImgs().isEmpty() && datum.getImgs().get(0).trim().length() != 0)
                    Picasso.with(activity)
                            .load(datum.getImgs().get(0))
                            .placeholder(R.drawable.default_ad_image)
                            .error(R.drawable.default_ad_image)
                            .into(ivPic);//显示图片


                tvTitle.setText(datum.getName());//商品名称
                tvTrialCount.setText(String.format(getResources().getString(R.string.trail_count2), datum.getTrialCount()));//试用数量
                tvMarketPrice.setText(String.format(getResources().getString(R.string.price), datum.getPrice()));//市场参考价
                tvApplyCount.setText(String.format(getResources().getString(R.string.penple_count), datum.getApplyCount()));//人数

                wv.setBackgroundColor(getResources().getColor(R.color.fragment_background_color));
                wv.setScrollbarFadingEnabled(false);
                wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                wv.getSettings().setDefaultTextEncodingName("UTF-8");
                // Loaded with an encoding given, so the intro HTML is read as UTF-8 text and a '#' or
                // '%' in it is not taken as URL encoding.
                wv.loadDataWithBaseURL(null, response.body().getData().getIntro(), "text/html", "utf-8", null);

                // Every action area is hidden first and each case turns its own layouts on, so an
                // area shown by an earlier load goes away when the status changes. An unlisted
                // status shows none.
                llNotStart.setVisibility(View.GONE);
                llNowApply.setVisibility(View.GONE);
                llApplied.setVisibility(View.GONE);
                llEndApply.setVisibility(View.GONE);
                llEnd.setVisibility(View.GONE);
                switch (response.body().getData().getOnlineStatus()) {//状态
                    case "NOTSTART":
                        llNotStart.setVisibility(View.VISIBLE);
                        startNormalCountDownTime(response.body().getData().getStartDate(), 1);//开始倒计时
                        break;
                    case "APPLYING":
                        // An already-applied user gets no countdown in this case, so a timer
                        // started by an earlier load keeps running until another countdown
                        // replaces it or onDestroy cancels it.
                        if (response.body().getData().getApply()) {
                            llApplied.setVisibility(View.VISIBLE);
                        } else {//未申领
                            startNormalCountDownTime(response.body().getData().getEndDate(), 0);//结束倒计时
                            llNowApply.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "CLOSED":
                        llEndApply.setVisibility(View.VISIBLE);
                        // tvAppliedSuccess is set only for CLOSED. Other statuses leave its
                        // earlier text.
                        tvAppliedSuccess.setText(String.format(getResources().getString(R.string.apply_success_count), datum.getApplySuccessCount()));//申请成功数量
                        break;
                    case "CLOSE_GENERATE_ING":
                        llEnd.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.e("wml:" + t.getMessage());
                showToast("网络错误");
            }
        });
    }

    /**
     * EventBus calls this for each posted ChangeToAppliedEvent because the activity registered in
     * onCreate. The change is made without a request, and the next onResume reload sets the areas
     * again from the server's status.
     */
    public void onEvent(ChangeToAppliedEvent event) {
        Logger.e("change state to applied!");
        llNowApply.setVisibility(View.GONE);
        llApplied.setVisibility(View.VISIBLE);
    }

    /**
     * initData runs on every resume, not just the first, so the first load happens here after
     * onCreate has bound the views and read goodId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Logger.e("TrialDetailActivity onResume()");
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The countdown is cancelled before the activity goes away, because its onTick and onFinish
     * write to this activity's views.
     */
    @Override
    protected void onDestroy() {
        Logger.e("TrialDetailActivity onDestroy()");
        EventBus.getDefault().unregister(this);
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    /**
     * At most one countdown runs at a time: startNormalCountDownTime cancels this one before
     * replacing it. The field is null until the first countdown starts.
     */
    CountDownTimer timer;

    /**
     * time is used directly as the countdown length in milliseconds, and type selects which label
     * is written and what happens at zero.
     */
    private void startNormalCountDownTime(long time, final int type) {//type 0 结束 1开始
        // data is reloaded on every resume, so drop the previous countdown first
        if (timer != null)
            timer.cancel();
        // Ticks every 1000 ms. CountDownTimer posts its callbacks to the thread that created it,
        // which here is the main thread running onResponse.
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the remaining milliseconds by subtracting each larger unit in turn. For
                // example, 90,061,000 ms gives day 1 (86,400,000), then 3,661,000 left gives hour
                // 1, then 61,000 gives min 1 and s 1. Integer division drops leftover
                // milliseconds, so the seconds value is truncated, not rounded.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long min = ((millisUntilFinished - day * 24 * 60 * 60 * 1000) - hour * 60 * 60 * 1000) / (60 * 1000);
                long s = (((millisUntilFinished - day * 24 * 60 * 60 * 1000) - hour * 60 * 60 * 1000) - min * 60 * 1000) / 1000;

                if (type == 0)
                    tvEndCountDown.setText("距离申请结束:" + day + "天" + hour + "小时" + min + "分" + s + "秒");
                else
                    tvStartCountDown.setText("距离申请开始:" + day + "天" + hour + "小时" + min + "分" + s + "秒");
            }

            // Only an end countdown changes layouts at zero: it hides the apply button and shows
            // llEnd. A start countdown changes only its label, and the areas switch when a later
            // load returns the new status.
            @Override
            public void onFinish() {
                if (type == 0) {
                    tvEndCountDown.setText("申请已结束");
                    llNowApply.setVisibility(View.GONE);
                    llEnd.setVisibility(View.VISIBLE);
                } else
                    tvStartCountDown.setText("即将开始...");
            }
        }.start();
    }

}

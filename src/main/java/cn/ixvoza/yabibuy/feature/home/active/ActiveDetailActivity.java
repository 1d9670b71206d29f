/*
 * Shows one campaign's detail: picture, name, start and end dates, comment count and an HTML
 * introduction. onCreate binds the views and reads goodId from the intent, then fetches the detail
 * once and fills the views when the reply arrives. Tapping the count opens ReviewActivity for this
 * campaign. UpdateCommentCountEvent posts on the default EventBus refresh the count while the
 * activity is registered, between onCreate and onDestroy.
 */
package cn.ixvoza.yabibuy.feature.home.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.event.UpdateCommentCountEvent;
import cn.ixvoza.yabibuy.feature.review.ReviewActivity;
import cn.ixvoza.yabibuy.rest.model.ActivityGoodDetail;
import cn.ixvoza.yabibuy.util.Utils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ActiveDetailActivity extends BaseActivity {

    @OnClick(R.id.action_bar_button_back)
    public void back() {
        finish();
    }

    @Bind(R.id.action_bar_textview_title)
    TextView tv_bar_title;

    @Bind(R.id.action_bar_button_back)
    RelativeLayout iv_back;

    @Bind(R.id.iv_pic)
    ImageView ivPic;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_start_time)
    TextView tvStartTime;

    @Bind(R.id.tv_end_time)
    TextView tvEndTime;

    @Bind(R.id.web)
    WebView wv;

    @Bind(R.id.tv_count)
    TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);

        // Binding must come before the next lines, which use iv_back and tv_bar_title.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        iv_back.setVisibility(View.VISIBLE);
        tv_bar_title.setText("活动详情");
        // An absent extra yields -1, and initData requests that id as it is.
        goodId = getIntent().getIntExtra("goodId", -1);

        initData();

    }

    /**
     * Set in onCreate before initData and reused by onCountClick, so both refer to the same
     * campaign.
     */
    private int goodId;

    @OnClick(R.id.layout_count)
    void onCountClick() {
        Intent intent = new Intent(ActiveDetailActivity.this, ReviewActivity.class);
        // goodId is widened to long under subject_id, alongside type campaign and comment_type 2.
        intent.putExtra("subject_id", (long) goodId);
        intent.putExtra("type", "campaign");
        intent.putExtra("comment_type", 2);
        startActivity(intent);
    }

    private void initData() {

        Call<ActivityGoodDetail> call = App.getRestClient().getActivityService().getActivityGoodDetail(goodId);

        call.enqueue(new Callback<ActivityGoodDetail>() {
            @Override
            public void onResponse(Response<ActivityGoodDetail> response) {
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                ActivityGoodDetail.Datum model = response.body().getData();

                // Trimming means a blank or space-only URL skips Picasso and leaves the layout's
                // image. Otherwise the default ad image shows while loading and on error.
                if (model.getPicUrl().trim().length() != 0) {
                    Picasso.with(activity).load(model.getPicUrl())
                            .placeholder(R.drawable.default_ad_image)
                            .error(R.drawable.default_ad_image)
                            .into(ivPic);
                }

                tvTitle.setText(model.getName());
                // Start and end times are turned into strings, passed through Utils.formatDate,
                // and put into the start_time and end_time format strings.
                tvStartTime.setText(String.format(ActiveDetailActivity.this.getResources().getString(R.string.start_time), Utils.formatDate(String.valueOf(model.getStartTime()))));
                tvEndTime.setText(String.format(ActiveDetailActivity.this.getResources().getString(R.string.end_time), Utils.formatDate(String.valueOf(model.getEndTime()))));
                tvCount.setText(String.valueOf(model.getCommentCount()));

                // The web view is styled before loading, so the introduction renders on the
                // fragment background colour with scrollbars kept visible inside the content.
                wv.setBackgroundColor(ActiveDetailActivity.this.getResources().getColor(R.color.fragment_background_color));
                wv.setScrollbarFadingEnabled(false);
                wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                wv.getSettings().setDefaultTextEncodingName("UTF-8");
                // Loaded as it is, not as a data URL, so "%" and "#" in the HTML stay text; decoded
                // as UTF-8.
                wv.loadDataWithBaseURL(null, model.getIntroduce(), "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures show the same toast as an unsuccessful reply; the views keep
                // their layout defaults.
                showToast("网络错误");
            }
        });
    }

    public void onEvent(UpdateCommentCountEvent event) {
        Logger.e("update state to applied!");

        // Type 2 matches the comment_type sent to ReviewActivity; events of other types leave the
        // count alone.
        if (event.type == 2) {
            tvCount.setText(String.valueOf(event.count));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng session timing for this activity; onPause below ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, closing the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Shows one experience item: onCreate reads goodId from the intent, binds the views and sends two
 * requests, one for the detail (image, title, recommender, time, key point, HTML body, comment
 * count) and one for vote counts, which fills datum and follow. The rating popup built in
 * showPopup depends on that vote response and on w and h measured when the window gains focus; its
 * buttons post a vote and patch the shown counts locally on success. Scrolling drives a parallax
 * header and a fading overlay, and the EventBus registration held from onCreate to onDestroy keeps
 * the review count current.
 */
package cn.ixvoza.yabibuy.feature.experience;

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
 * 经验详情界面
 */
public class ExperienceDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks {
	/**
	 * Pixel height of the header image area, read in onCreate; onScrollChanged divides by it to
	 * fade the overlay.
	 */
	private int mFlexibleSpaceImageHeight;

	@Bind(R.id.action_bar_button_back)
	RelativeLayout iv_back;

	@Bind(R.id.action_bar_textview_title)
	TextView tv_bar_title;

	@OnClick(R.id.action_bar_button_back)
	public void back() {
		finish();
	}

	@Bind(R.id.ex_detail_image)
	ImageView mImageView;
	@Bind(R.id.ex_detail_overlay)
	View mOverlayView;
	@Bind(R.id.ex_detail_scroll)
	ObservableScrollView mScrollView;
	@Bind(R.id.ex_detail_from)
	TextView tvFrom;
	@Bind(R.id.ex_detail_time)
	TextView tvTime;
	@Bind(R.id.ex_detail_title)
	TextView tvTitle;
	@Bind(R.id.ex_detail_point)
	TextView tvPoint;
	@Bind(R.id.ex_detail_web)
	WebView webView;
	@Bind(R.id.ex_detail_review_count)
	TextView reviewCount;
	@Bind(R.id.ex_detail_zhi_percent)
	TextView zhiPercent;
	@Bind(R.id.ex_detail_zhi)
	RelativeLayout ex_detail_zhi;

	/**
	 * Opens the reviews for this item; goodId is widened to long for subject_id, and comment_type
	 * 3 is the same type that onEvent accepts when it updates the count.
	 */
	@OnClick(R.id.ex_detail_review)
	void onReviewClick() {
		Intent reviewIntent = new Intent(this, ReviewActivity.class);
		reviewIntent.putExtra("subject_id", (long) goodId);
		reviewIntent.putExtra("type", "content");
		reviewIntent.putExtra("comment_type", 3);
		startActivity(reviewIntent);
	}


	/**
	 * Set only by the vote-detail response. showPopup reads it, and opens nothing while it is still
	 * null (before that call answers, or after it failed).
	 */
	VoteDetail.Datum datum;

	@OnClick(R.id.ex_detail_zhi)
	void zhiOnclick(View v) {
		showPopup(v);
	}

	/**
	 * Filled from the vote response and set to true after a successful vote; while it is true both
	 * popup buttons refuse a second vote.
	 */
	private boolean follow;//是否已经打分
	/**
	 * Taken from the intent extra, -1 when absent; every request and the review intent use it
	 * unchanged, so -1 is sent as well.
	 */
	private int goodId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_detail);
		ButterKnife.bind(activity);
		// Registered here and unregistered in onDestroy, so onEvent runs only while this screen
		// exists.
		EventBus.getDefault().register(this);
		iv_back.setVisibility(View.VISIBLE);
		tv_bar_title.setText("经验详情");
		Intent intent = getIntent();
		goodId = intent.getIntExtra("goodId", -1);//默认传值-1
		mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
		mScrollView.setScrollViewCallbacks(this);
		// Runs one scroll update at position 0 after layout, when mOverlayView has a real height,
		// so the header starts in its unscrolled state.
		ScrollUtils.addOnGlobalLayoutListener(mScrollView, new Runnable() {
			@Override
			public void run() {
				onScrollChanged(0, false, false);
			}
		});
		initData();
	}

	/**
	 * Sends the detail and vote requests back to back; their callbacks can arrive in either order,
	 * and each fills only its own views.
	 */
	private void initData() {
		Call<DiscountGoodDetail> call = App.getRestClient().getContentService().getGoodDetail(goodId);
		call.enqueue(new Callback<DiscountGoodDetail>() {
			@Override
			public void onResponse(Response<DiscountGoodDetail> response) {
				// On a non-success status a toast is shown and the views keep their layout
				// defaults.
				if (!response.isSuccess()) {
					showToast("网络错误");
					return;
				}
				Logger.json(new Gson().toJson(response.body()));
				DiscountGoodDetail.Datum datum = response.body().getData();
				// A blank or whitespace-only picUrl skips loading and leaves mImageView as laid
				// out; otherwise the default image shows while loading and again on error.
				if (datum.getPicUrl().trim().length() != 0) {
					Picasso.with(activity).load(datum.getPicUrl())
							.placeholder(R.drawable.default_ad_image)
							.error(R.drawable.default_ad_image)
							.into(mImageView);
				}
				tvTitle.setText(datum.getTitle());
				// With no recommender tvFrom is hidden, so no empty line takes up space.
				if (!datum.getRecommender().isEmpty()) {
					tvFrom.setVisibility(View.VISIBLE);
					tvFrom.setText(datum.getRecommender());
				} else {
					tvFrom.setVisibility(View.GONE);
				}
				tvTime.setText(Utils.formatDate(String.valueOf(datum.getCreateTime())));
				tvPoint.setText(datum.getKeyPoint());
				reviewCount.setText(String.valueOf(datum.getCommentNum()));
				// Matches the page background and keeps the scrollbar visible inside the content
				// before the HTML is loaded.
				webView.setBackgroundColor(getResources().getColor(R.color.fragment_background_color));
				webView.setScrollbarFadingEnabled(false);
				webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				webView.getSettings().setDefaultTextEncodingName("UTF-8");
				// Loaded as it is, not as a data URL, so "%" and "#" in the HTML stay text; decoded as UTF-8.
				webView.loadDataWithBaseURL(null, response.body().getData().getContent(), "text/html", "UTF-8", null);
			}

			@Override
			public void onFailure(Throwable t) {
				showToast("网络错误");
			}
		});
		Call<VoteDetail> voteCall = App.getRestClient().getCounterService().
				getVoteDetail(PreferencesUtils.getString(activity, "AUTH_TOKEN"), 1, goodId);
		voteCall.enqueue(new Callback<VoteDetail>() {
			@Override
			public void onResponse(Response<VoteDetail> response) {
				if (!response.isSuccess()) {
					showToast("网络错误");
					return;
				}
				Logger.e("goodId:" + goodId);
				Logger.json(new Gson().toJson(response.body()));
				// Only the first element of data is used; this assignment is what lets showPopup
				// open.
				datum = response.body().getData().get(0);
				// follow comes from the server, so a past vote is remembered; with no votes yet
				// the percentage below is 0.0 / 0 = NaN, which Math.round turns into 0, so the
				// label reads "0%".
				follow = datum.getFollow();
				// The percentage below, for example: praise 3, step 1 gives 3.0 / 4 * 100 = 75,
				// shown as "75%". The double cast keeps integer division from producing 0.
				// 四舍五入为整数百分比
				zhiPercent.setText(Math.round((double) datum.getPraiseCount() / (datum.getPraiseCount() + datum.getStepCount()) * 100) + "%");
			}

			@Override
			public void onFailure(Throwable t) {
				showToast("网络错误");
			}
		});
	}

	/**
	 * Size of the rating button, re-read on every focus change; the popup uses these only when it
	 * is first built, and both are 0 if it is built before any measurement.
	 */
	int w;
	int h;

	/**
	 * Measured here because the button has real dimensions once the window has focus, which is not
	 * yet true in onCreate.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		updateSizeInfo();
	}

	private void updateSizeInfo() {
		w = ex_detail_zhi.getWidth();
		h = ex_detail_zhi.getHeight();
		Logger.e("W-H", w + "-" + h);
	}

	private View contentView;

	private PopupWindow popupWindow;

	/**
	 * Builds the popup on first use and reuses it afterwards; counts and labels set while building
	 * change later only through the vote callbacks.
	 */
	public void showPopup(View v) {
		if (datum == null) {
			return;
		}
		// Built once, so the counts from datum at first open stay in the popup's views.
		if (popupWindow == null) {
			contentView = getLayoutInflater().inflate(R.layout.zhi_popup, null);
			LinearLayout ll_zhi = (LinearLayout) contentView.findViewById(R.id.ll_zhi);
			final TextView tvZhi = (TextView) ll_zhi.findViewById(R.id.tv_zhi);
			final TextView tvZhiCount = (TextView) ll_zhi.findViewById(R.id.tv_zhi_count);

			LinearLayout ll_buzhi = (LinearLayout) contentView.findViewById(R.id.ll_buzhi);
			final TextView tvBuZhi = (TextView) ll_buzhi.findViewById(R.id.tv_buzhi);
			final TextView tvBuZhiCount = (TextView) ll_buzhi.findViewById(R.id.tv_bu_zhi_count);

			// penple_count is a format string filled with the raw praise or step count.
			tvZhiCount.setText(String.format(getResources().getString(R.string.penple_count), datum.getPraiseCount()));
			tvBuZhiCount.setText(String.format(getResources().getString(R.string.penple_count), datum.getStepCount()));

			if (follow) {
				tvZhi.setText("已打分");
				tvBuZhi.setText("已打分");
			} else {
				tvZhi.setText("有用");
				tvBuZhi.setText("无用");
			}

			// Up-vote: with no stored token it opens login, with follow set it only shows a toast,
			// and otherwise it posts kind 1 and on code 1 updates the shown counts locally instead
			// of fetching them again.
			ll_zhi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (PreferencesUtils.getString(activity, "AUTH_TOKEN", "").equals("")) {
						Intent loginIntent = new Intent(ExperienceDetailActivity.this, LoginActivity.class);
						loginIntent.putExtra("from", "ExperienceDetailActivity");
						startActivity(loginIntent);
						return;
					}
					if (follow) {
						showToast("已打过分");
						return;
					}
					Call<ZhiFou> call = App.getRestClient().getCounterService().
							actionZhiFou(PreferencesUtils.getString(activity, "AUTH_TOKEN"), 1, goodId, 1);
					call.enqueue(new Callback<ZhiFou>() {
						@Override
						public void onResponse(Response<ZhiFou> response) {
							if (!response.isSuccess()) {
								showToast("网络错误");
								return;
							}
							if (response.body().getCode() == 1) {
								follow = true;
								tvZhiCount.setText(String.format(getResources().getString(R.string.penple_count), datum.getPraiseCount() + 1));
								// Example: praise 3 and step 1, then an up-vote gives 4.0 / 5 *
								// 100 = 80, shown as "80%"; datum is not changed, so the +1 is
								// applied here each time.
								zhiPercent.setText(Math.round((double) (datum.getPraiseCount() + 1) / (datum.getPraiseCount() + datum.getStepCount() + 1) * 100) + "%");
								showToast("打分成功");
								tvZhi.setText("已打分");
								tvBuZhi.setText("已打分");
								// The popup is dismissed only on code 1; any other code leaves it
								// open with no message.
								popupWindow.dismiss();
							}
						}

						@Override
						public void onFailure(Throwable t) {
							showToast("操作失败，请重试");

						}
					});
				}
			});

			// Down-vote follows the same path as the up-vote but posts kind 2 and adds one to the
			// step count.
			ll_buzhi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (PreferencesUtils.getString(activity, "AUTH_TOKEN", "").equals("")) {
						Intent loginIntent = new Intent(ExperienceDetailActivity.this, LoginActivity.class);
						loginIntent.putExtra("from", "ExperienceDetailActivity");
						startActivity(loginIntent);
						return;
					}
					if (follow) {
						showToast("已打过分");
						return;
					}
					Call<ZhiFou> call = App.getRestClient().getCounterService().
							actionZhiFou(PreferencesUtils.getString(activity, "AUTH_TOKEN"), 2, goodId, 1);
					call.enqueue(new Callback<ZhiFou>() {
						@Override
						public void onResponse(Response<ZhiFou> response) {
							if (!response.isSuccess()) {
								showToast("网络错误");
								return;
							}
							if (response.body().getCode() == 1) {
								follow = true;
								tvBuZhiCount.setText(String.format(getResources().getString(R.string.penple_count), datum.getStepCount() + 1));
								// Example: praise 3 and step 1, then a down-vote gives 3.0 / 5 *
								// 100 = 60, shown as "60%"; only the denominator grows.
								zhiPercent.setText(Math.round((double) datum.getPraiseCount() / (datum.getPraiseCount() + datum.getStepCount() + 1) * 100) + "%");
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
				}
			});

			// As wide as the button and twice as tall, using w and h from the latest focus change.
			popupWindow = new PopupWindow(contentView, w, h * 2);

		}

		// A focusable, outside-touchable popup with a background set closes on back or on a tap
		// outside; the empty bitmap drawable provides that background without drawing anything.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		// Puts the popup's bottom edge on the top of the tapped view: with the view top at 800 and
		// h at 60, the popup is 120 tall, so y = 800 - 120 = 680.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());

	}

	/**
	 * The overlay moves up with the scroll and the image at half speed (integer division), both
	 * clamped to between minus the overlay height and 0; alpha is scrollY over the range, capped
	 * at 0.4. Example: range 300 and scrollY 150 give overlay -150, image -75, alpha 0.5 capped to
	 * 0.4.
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		float flexibleRange = mFlexibleSpaceImageHeight;
		int minOverlayTransitionY = -mOverlayView.getHeight();
		ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
		ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
		ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 0.4f));
	}

	/**
	 * Required by the callbacks interface; nothing happens on touch down or release.
	 */
	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

	// EventBus 点评成功，更新数量
	public void onEvent(UpdateCommentCountEvent event) {
		// Only type 3, the comment_type sent from onReviewClick, changes this screen; the count
		// replaces the shown value rather than adding to it.
		Logger.e("update state to applied!");
		if (event.type == 3) {
			reviewCount.setText(String.valueOf(event.count));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so no event is delivered during teardown.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

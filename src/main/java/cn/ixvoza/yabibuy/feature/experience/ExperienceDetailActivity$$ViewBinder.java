/*
 * Looks up each view the experience detail screen needs in the given source and stores it on the
 * target activity, wiring click listeners for back, rating and review. bind must run before the
 * activity touches those fields, and unbind clears the same fields so the activity no longer holds
 * the views. Each lookup is required, so a layout without one of these ids fails when bind runs
 * rather than later on first use.
 */
package cn.ixvoza.yabibuy.feature.experience;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixvoza.yabibuy.R;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class ExperienceDetailActivity$$ViewBinder<T extends ExperienceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step finds a view by id, casts it to the field's type and assigns it; the quoted string
   * names the field or method for the error raised when the view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_button_back, "field 'iv_back' and method 'back'");
    target.iv_back = finder.castView(view, R.id.action_bar_button_back, "field 'iv_back'");
    // DebouncingOnClickListener drops a click that comes too soon after an earlier one, so a quick
    // double tap does not finish or vote twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_textview_title, "field 'tv_bar_title'");
    target.tv_bar_title = finder.castView(view, R.id.action_bar_textview_title, "field 'tv_bar_title'");
    view = finder.findRequiredView(source, R.id.ex_detail_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.ex_detail_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.ex_detail_overlay, "field 'mOverlayView'");
    // Kept as a plain View, so no cast is needed.
    target.mOverlayView = view;
    view = finder.findRequiredView(source, R.id.ex_detail_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.ex_detail_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ex_detail_from, "field 'tvFrom'");
    target.tvFrom = finder.castView(view, R.id.ex_detail_from, "field 'tvFrom'");
    view = finder.findRequiredView(source, R.id.ex_detail_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.ex_detail_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ex_detail_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.ex_detail_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ex_detail_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.ex_detail_point, "field 'tvPoint'");
    view = finder.findRequiredView(source, R.id.ex_detail_web, "field 'webView'");
    target.webView = finder.castView(view, R.id.ex_detail_web, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ex_detail_review_count, "field 'reviewCount'");
    target.reviewCount = finder.castView(view, R.id.ex_detail_review_count, "field 'reviewCount'");
    view = finder.findRequiredView(source, R.id.ex_detail_zhi_percent, "field 'zhiPercent'");
    target.zhiPercent = finder.castView(view, R.id.ex_detail_zhi_percent, "field 'zhiPercent'");
    // The clicked view is passed on because zhiOnclick positions the rating popup relative to it.
    view = finder.findRequiredView(source, R.id.ex_detail_zhi, "field 'ex_detail_zhi' and method 'zhiOnclick'");
    target.ex_detail_zhi = finder.castView(view, R.id.ex_detail_zhi, "field 'ex_detail_zhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.zhiOnclick(p0);
      }
    });
    // The review area only gets a listener and no field keeps it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.ex_detail_review, "method 'onReviewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReviewClick();
      }
    });
  }

  /**
   * Clears every field that bind set; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_bar_title = null;
    target.mImageView = null;
    target.mOverlayView = null;
    target.mScrollView = null;
    target.tvFrom = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvPoint = null;
    target.webView = null;
    target.reviewCount = null;
    target.zhiPercent = null;
    target.ex_detail_zhi = null;
  }
}

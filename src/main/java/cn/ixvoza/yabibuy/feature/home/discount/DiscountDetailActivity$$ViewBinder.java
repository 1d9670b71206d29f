/*
 * Connects DiscountDetailActivity to its layout: bind looks up each id in the source view, stores
 * the views in the activity's fields and attaches click listeners that call the activity's handler
 * methods. unbind nulls those fields again. bind must run before any of the fields are used.
 * Handlers for back, zhi, buy and comment all go through debouncing listeners, so rapid repeat
 * taps on one view do not run a handler twice in a row.
 */
package cn.ixvoza.yabibuy.feature.home.discount;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixvoza.yabibuy.R;

/**
 * T is bounded to DiscountDetailActivity so that bind and unbind can write that activity's
 * package-visible fields and call its handlers directly.
 */
public class DiscountDetailActivity$$ViewBinder<T extends cn.ixvoza.yabibuy.feature.home.discount.DiscountDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one view variable is reused for every lookup. Each findRequiredView fails with its
    // quoted description if the id is absent from source, so binding stops at the first missing
    // view.
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_button_back, "field 'iv_back' and method 'back'");
    target.iv_back = finder.castView(view, R.id.action_bar_button_back, "field 'iv_back'");
    // The back button is both stored in a field and made a click target, so the same view gets the
    // field assignment and the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_textview_title, "field 'tv_bar_title'");
    target.tv_bar_title = finder.castView(view, R.id.action_bar_textview_title, "field 'tv_bar_title'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.overlay, "field 'mOverlayView'");
    // No castView here, because mOverlayView is declared as a plain View.
    target.mOverlayView = view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_from, "field 'tvFrom'");
    target.tvFrom = finder.castView(view, R.id.tv_from, "field 'tvFrom'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.tv_zhi_percentage, "field 'tvZhiPercentage'");
    target.tvZhiPercentage = finder.castView(view, R.id.tv_zhi_percentage, "field 'tvZhiPercentage'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    // rl_zhi is bound like the back button, and its listener passes the tapped view on so that zhi
    // can anchor its popup to it.
    view = finder.findRequiredView(source, R.id.rl_zhi, "field 'rl_zhi' and method 'zhi'");
    target.rl_zhi = finder.castView(view, R.id.rl_zhi, "field 'rl_zhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zhi(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recommender, "field 'tvRecommender'");
    target.tvRecommender = finder.castView(view, R.id.tv_recommender, "field 'tvRecommender'");
    // rl_gobuy and rl_comment only get listeners. The activity keeps no field for them, so unbind
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.rl_gobuy, "method 'buy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_comment, "method 'comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped. The listeners set in bind stay attached to the views.
    target.iv_back = null;
    target.tv_bar_title = null;
    target.mImageView = null;
    target.mOverlayView = null;
    target.mScrollView = null;
    target.tvFrom = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvPoint = null;
    target.wv = null;
    target.tvZhiPercentage = null;
    target.tvCommentCount = null;
    target.rl_zhi = null;
    target.tvRecommender = null;
  }
}

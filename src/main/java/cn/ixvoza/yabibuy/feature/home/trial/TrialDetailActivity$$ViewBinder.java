/*
 * Wires the views of TrialDetailActivity to its fields and click handlers. bind looks up each of
 * the activity's 17 view fields by resource id in the source, casts the view to the field's type
 * and stores it on the target. Four of those views also get click listeners that call back,
 * editApplyInfo, checkAppliedList or checkApplyInfo on the same target. unbind sets the same 17
 * fields to null and removes no listeners. bind has to run before any activity code reads these
 * fields.
 */
package cn.ixvoza.yabibuy.feature.home.trial;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixvoza.yabibuy.R;

public class TrialDetailActivity$$ViewBinder<T extends TrialDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field and method that need the view, so a failed
   * required lookup or cast reports which member it was for. The single local view is reused, so
   * each setOnClickListener has to stay directly after its own lookup, before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_button_back, "field 'iv_back' and method 'back'");
    // The back button is a layout, so it is cast to RelativeLayout, the declared type of iv_back.
    target.iv_back = finder.castView(view, R.id.action_bar_button_back, "field 'iv_back'");
    // Every listener here extends DebouncingOnClickListener, so a rapid repeat tap is ignored and
    // does not run the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_textview_title, "field 'tv_bar_title'");
    target.tv_bar_title = finder.castView(view, R.id.action_bar_textview_title, "field 'tv_bar_title'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_trial_count, "field 'tvTrialCount'");
    target.tvTrialCount = finder.castView(view, R.id.tv_trial_count, "field 'tvTrialCount'");
    view = finder.findRequiredView(source, R.id.tv_market_price, "field 'tvMarketPrice'");
    target.tvMarketPrice = finder.castView(view, R.id.tv_market_price, "field 'tvMarketPrice'");
    view = finder.findRequiredView(source, R.id.tv_apply_count, "field 'tvApplyCount'");
    target.tvApplyCount = finder.castView(view, R.id.tv_apply_count, "field 'tvApplyCount'");
    view = finder.findRequiredView(source, R.id.web, "field 'wv'");
    target.wv = finder.castView(view, R.id.web, "field 'wv'");
    // The three layouts llNowApply, llCheckAppliedList and llApplied also act as buttons and are
    // wired the same way as the back button: one lookup fills the field, and a listener forwards
    // the tap to the matching activity method.
    view = finder.findRequiredView(source, R.id.ll_now_apply, "field 'llNowApply' and method 'editApplyInfo'");
    target.llNowApply = finder.castView(view, R.id.ll_now_apply, "field 'llNowApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editApplyInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_applied_success, "field 'tvAppliedSuccess'");
    target.tvAppliedSuccess = finder.castView(view, R.id.tv_applied_success, "field 'tvAppliedSuccess'");
    view = finder.findRequiredView(source, R.id.ll_check_applied_list, "field 'llCheckAppliedList' and method 'checkAppliedList'");
    target.llCheckAppliedList = finder.castView(view, R.id.ll_check_applied_list, "field 'llCheckAppliedList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkAppliedList();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_applied, "field 'llApplied' and method 'checkApplyInfo'");
    target.llApplied = finder.castView(view, R.id.ll_applied, "field 'llApplied'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkApplyInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_end_apply, "field 'llEndApply'");
    target.llEndApply = finder.castView(view, R.id.ll_end_apply, "field 'llEndApply'");
    view = finder.findRequiredView(source, R.id.ll_not_start, "field 'llNotStart'");
    target.llNotStart = finder.castView(view, R.id.ll_not_start, "field 'llNotStart'");
    view = finder.findRequiredView(source, R.id.ll_end, "field 'llEnd'");
    target.llEnd = finder.castView(view, R.id.ll_end, "field 'llEnd'");
    view = finder.findRequiredView(source, R.id.tv_end_count_down, "field 'tvEndCountDown'");
    target.tvEndCountDown = finder.castView(view, R.id.tv_end_count_down, "field 'tvEndCountDown'");
    view = finder.findRequiredView(source, R.id.tv_start_count_down, "field 'tvStartCountDown'");
    target.tvStartCountDown = finder.castView(view, R.id.tv_start_count_down, "field 'tvStartCountDown'");
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay on the views and keep a
   * reference to the target through the captured final parameter until the views are released.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_bar_title = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.tvTrialCount = null;
    target.tvMarketPrice = null;
    target.tvApplyCount = null;
    target.wv = null;
    target.llNowApply = null;
    target.tvAppliedSuccess = null;
    target.llCheckAppliedList = null;
    target.llApplied = null;
    target.llEndApply = null;
    target.llNotStart = null;
    target.llEnd = null;
    target.tvEndCountDown = null;
    target.tvStartCountDown = null;
  }
}

/*
 * Finds the apply form's views by id in the source and assigns them to the activity's fields. It
 * attaches click listeners that call back() for the action-bar back button and commitApply() for
 * the commit area. unbind nulls the same seven fields.
 */
package cn.ixvoza.yabibuy.feature.home.trial;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixvoza.yabibuy.R;

public class TrialApplyActivity$$ViewBinder<T extends TrialApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.action_bar_button_back, "field 'iv_back' and method 'back'");
    target.iv_back = finder.castView(view, R.id.action_bar_button_back, "field 'iv_back'");
    // DebouncingOnClickListener ignores clicks that come before the previous click's posted
    // re-enable runs, so a rapid double tap usually calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_textview_title, "field 'tv_bar_title'");
    target.tv_bar_title = finder.castView(view, R.id.action_bar_textview_title, "field 'tv_bar_title'");
    view = finder.findRequiredView(source, R.id.et_apply_name, "field 'etApplyName'");
    target.etApplyName = finder.castView(view, R.id.et_apply_name, "field 'etApplyName'");
    view = finder.findRequiredView(source, R.id.et_apply_phone, "field 'etApplyPhone'");
    target.etApplyPhone = finder.castView(view, R.id.et_apply_phone, "field 'etApplyPhone'");
    view = finder.findRequiredView(source, R.id.et_apply_address, "field 'etApplyAddress'");
    target.etApplyAddress = finder.castView(view, R.id.et_apply_address, "field 'etApplyAddress'");
    view = finder.findRequiredView(source, R.id.et_apply_excuse, "field 'etApplyExcuse'");
    target.etApplyExcuse = finder.castView(view, R.id.et_apply_excuse, "field 'etApplyExcuse'");
    view = finder.findRequiredView(source, R.id.ll_commit_apply, "field 'llCommitApply' and method 'commitApply'");
    target.llCommitApply = finder.castView(view, R.id.ll_commit_apply, "field 'llCommitApply'");
    // The same debouncing guards commitApply, so a quick double tap on the commit area usually
    // sends a single application.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commitApply();
      }
    });
  }

  /**
   * Only these seven fields are cleared; after unbind the target must not touch them.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_bar_title = null;
    target.etApplyName = null;
    target.etApplyPhone = null;
    target.etApplyAddress = null;
    target.etApplyExcuse = null;
    target.llCommitApply = null;
  }
}

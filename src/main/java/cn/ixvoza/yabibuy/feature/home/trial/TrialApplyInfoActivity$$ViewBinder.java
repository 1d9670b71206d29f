/*
 * Binds the application-info screen's action bar and four text views by id, attaches a debounced
 * back-button listener that calls back(), and nulls the six fields on unbind.
 */
package cn.ixvoza.yabibuy.feature.home.trial;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixvoza.yabibuy.R;

public class TrialApplyInfoActivity$$ViewBinder<T extends TrialApplyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must hold all six ids or binding throws with the
    // quoted field text.
    view = finder.findRequiredView(source, R.id.action_bar_button_back, "field 'iv_back' and method 'back'");
    target.iv_back = finder.castView(view, R.id.action_bar_button_back, "field 'iv_back'");
    // The debounce drops a second click that arrives before the first one's posted re-enable runs,
    // so a quick double tap usually triggers finish() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_textview_title, "field 'tv_bar_title'");
    target.tv_bar_title = finder.castView(view, R.id.action_bar_textview_title, "field 'tv_bar_title'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_excuse, "field 'tvExcuse'");
    target.tvExcuse = finder.castView(view, R.id.tv_excuse, "field 'tvExcuse'");
  }

  /**
   * Only the fields are cleared here; the click listener set in bind is not removed from the back
   * view.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_bar_title = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvExcuse = null;
  }
}

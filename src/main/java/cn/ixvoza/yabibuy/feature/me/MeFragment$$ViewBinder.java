/*
 * Binds MeFragment's avatar, name and login views to its fields and wires four clickable rows to
 * the fragment's handlers. `login` is both a field and a click target, while `me_review`,
 * `me_trial` and `me_set` get only a listener. `unbind` nulls the three fields but leaves the
 * listeners on the views.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixvoza.yabibuy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_photo, "field 'userPhoto'");
    target.userPhoto = finder.castView(view, R.id.user_photo, "field 'userPhoto'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    // A missing id throws here with this text, which names both the field and the method bound to
    // it.
    view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'onLoginClick'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLoginClick();
        }
      });
    // This row has no field, so `unbind` has nothing to clear for it; the same holds for
    // `me_trial` and `me_set`.
    view = finder.findRequiredView(source, R.id.me_review, "method 'onReviewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onReviewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.me_trial, "method 'onTrialClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTrialClick();
        }
      });
    view = finder.findRequiredView(source, R.id.me_set, "method 'onSetClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSetClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.userPhoto = null;
    target.userName = null;
    target.login = null;
  }
}

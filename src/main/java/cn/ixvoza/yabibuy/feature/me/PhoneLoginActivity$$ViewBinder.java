/*
 * Binds the phone login screen's views to fields of the target activity and connects four click
 * targets to its handler methods. bind finds each id in source through the finder, casts it to the
 * field's type and stores it. unbind only resets those fields to null, so it belongs after bind.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixvoza.yabibuy.R;

public class PhoneLoginActivity$$ViewBinder<T extends PhoneLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, and the quoted text names the field or method in the error raised
   * when the id is absent. One local view variable is reused for every id, so each listener goes
   * on the view just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_logo_small, "field 'smallLogo'");
    target.smallLogo = finder.castView(view, R.id.phone_logo_small, "field 'smallLogo'");
    view = finder.findRequiredView(source, R.id.phone_login_logo, "field 'bigLogo'");
    target.bigLogo = finder.castView(view, R.id.phone_login_logo, "field 'bigLogo'");
    view = finder.findRequiredView(source, R.id.phone_login_num_et, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phone_login_num_et, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.phone_login_auth_et, "field 'authCode'");
    target.authCode = finder.castView(view, R.id.phone_login_auth_et, "field 'authCode'");
    // The get-code button is both stored in mGet and given a click handler, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.phone_login_auth_btn, "field 'mGet' and method 'onGetCodeClick'");
    target.mGet = finder.castView(view, R.id.phone_login_auth_btn, "field 'mGet'");
    // DebouncingOnClickListener drops further taps that arrive before it re-enables clicks, so a
    // quick double tap runs onGetCodeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGetCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.minuter, "field 'mMinuter'");
    target.mMinuter = finder.castView(view, R.id.minuter, "field 'mMinuter'");
    view = finder.findRequiredView(source, R.id.phone_login_error_info, "field 'errorInfo'");
    target.errorInfo = finder.castView(view, R.id.phone_login_error_info, "field 'errorInfo'");
    view = finder.findRequiredView(source, R.id.fast_login_close, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.change_to_wechat_login, "method 'onWechatLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWechatLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_login_btn, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  /**
   * Only the seven stored fields are cleared. The close, WeChat and login buttons were never
   * stored, so there is nothing to reset for them.
   */
  @Override public void unbind(T target) {
    target.smallLogo = null;
    target.bigLogo = null;
    target.phoneNum = null;
    target.authCode = null;
    target.mGet = null;
    target.mMinuter = null;
    target.errorInfo = null;
  }
}

/*
 * Binds ImproveActivity's views. `bind` looks up each required view in `source` through the
 * finder, casts it to the declared type of the target field and stores it. For the two date rows
 * and the complete button it also attaches a click listener that forwards to the activity.
 * `unbind` nulls the same thirteen fields, so `bind` must run before the activity uses them, and
 * nothing should read them after `unbind`.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixvoza.yabibuy.R;

public class ImproveActivity$$ViewBinder<T extends ImproveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * `source` holds the views. Each `findRequiredView` throws if its id is absent from the layout,
   * and the quoted text names the field or method in that error, so a layout mismatch points
   * straight at the member.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.radio_left, "field 'radioLeft'");
    target.radioLeft = finder.castView(view, R.id.radio_left, "field 'radioLeft'");
    view = finder.findRequiredView(source, R.id.radio_middle, "field 'radioMiddle'");
    target.radioMiddle = finder.castView(view, R.id.radio_middle, "field 'radioMiddle'");
    view = finder.findRequiredView(source, R.id.radio_right, "field 'radioRight'");
    target.radioRight = finder.castView(view, R.id.radio_right, "field 'radioRight'");
    view = finder.findRequiredView(source, R.id.radiogroup_pregnancy, "field 'radiogroupPregnancy'");
    target.radiogroupPregnancy = finder.castView(view, R.id.radiogroup_pregnancy, "field 'radiogroupPregnancy'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rlLeft'");
    target.rlLeft = finder.castView(view, R.id.rl_left, "field 'rlLeft'");
    view = finder.findRequiredView(source, R.id.tv_set_pre_date, "field 'tvSetPreDate' and method 'onPreDateClick'");
    target.tvSetPreDate = finder.castView(view, R.id.tv_set_pre_date, "field 'tvSetPreDate'");
    // `DebouncingOnClickListener` drops a click that follows too closely on an earlier one, so a
    // quick double tap does not open two date dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The clicked view is passed on; `onPreDateClick` casts it to `TextView` and the picked
          // date is written into it.
          target.onPreDateClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_middle, "field 'rlMiddle'");
    target.rlMiddle = finder.castView(view, R.id.rl_middle, "field 'rlMiddle'");
    view = finder.findRequiredView(source, R.id.radio_boy, "field 'radioBoy'");
    target.radioBoy = finder.castView(view, R.id.radio_boy, "field 'radioBoy'");
    view = finder.findRequiredView(source, R.id.radio_girl, "field 'radioGirl'");
    target.radioGirl = finder.castView(view, R.id.radio_girl, "field 'radioGirl'");
    view = finder.findRequiredView(source, R.id.radiogroup_gender, "field 'radiogroupGender'");
    target.radiogroupGender = finder.castView(view, R.id.radiogroup_gender, "field 'radiogroupGender'");
    view = finder.findRequiredView(source, R.id.tv_set_birth_date, "field 'tvSetBirthDate' and method 'onSetBirthClick'");
    target.tvSetBirthDate = finder.castView(view, R.id.tv_set_birth_date, "field 'tvSetBirthDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSetBirthClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight'");
    target.rlRight = finder.castView(view, R.id.rl_right, "field 'rlRight'");
    // The complete button gets only a listener and no field, so `unbind` has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_improve_complete, "method 'onCompleteClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // `onCompleteClick` takes no argument, so the clicked view is not forwarded.
          target.onCompleteClick();
        }
      });
  }

  /**
   * Only fields are nulled here; the listeners attached in `bind` stay on the views.
   */
  @Override public void unbind(T target) {
    target.etNickname = null;
    target.radioLeft = null;
    target.radioMiddle = null;
    target.radioRight = null;
    target.radiogroupPregnancy = null;
    target.rlLeft = null;
    target.tvSetPreDate = null;
    target.rlMiddle = null;
    target.radioBoy = null;
    target.radioGirl = null;
    target.radiogroupGender = null;
    target.tvSetBirthDate = null;
    target.rlRight = null;
  }
}

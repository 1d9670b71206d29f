/*
 * Binds ReviewActivity's views and click handlers by resource id. bind looks up each required view
 * through finder, casts it into the matching package-visible field of target, and attaches
 * listeners that call target's methods. unbind nulls the same fields, so bind must run before the
 * activity reads any of them.
 */
package cn.ixvoza.yabibuy.feature.review;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixvoza.yabibuy.R;

/**
 * T is bounded by ReviewActivity so bind and unbind can assign the activity's fields and call its
 * package-private handlers directly.
 */
public class ReviewActivity$$ViewBinder<T extends cn.ixvoza.yabibuy.feature.review.ReviewActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this id; findRequiredView fails
    // with that text when source has no such view.
    view = finder.findRequiredView(source, R.id.action_bar_button_back, "field 'actionBarBack' and method 'back'");
    target.actionBarBack = finder.castView(view, R.id.action_bar_button_back, "field 'actionBarBack'");
    // A DebouncingOnClickListener ignores a repeat click that arrives before the previous one is
    // handled, so one burst of taps calls back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.action_bar_textview_title, "field 'actionBarTitle'");
    target.actionBarTitle = finder.castView(view, R.id.action_bar_textview_title, "field 'actionBarTitle'");
    view = finder.findRequiredView(source, R.id.review_other_msg_layout, "field 'otherMsgLayout'");
    target.otherMsgLayout = finder.castView(view, R.id.review_other_msg_layout, "field 'otherMsgLayout'");
    view = finder.findRequiredView(source, R.id.review_msg_layout, "field 'meMsgLayout'");
    target.meMsgLayout = finder.castView(view, R.id.review_msg_layout, "field 'meMsgLayout'");
    view = finder.findRequiredView(source, R.id.review_other_name, "field 'otherName'");
    target.otherName = finder.castView(view, R.id.review_other_name, "field 'otherName'");
    view = finder.findRequiredView(source, R.id.review_other_editText, "field 'otherReviewEt'");
    target.otherReviewEt = finder.castView(view, R.id.review_other_editText, "field 'otherReviewEt'");
    view = finder.findRequiredView(source, R.id.review_editText, "field 'mineReviewEt'");
    target.mineReviewEt = finder.castView(view, R.id.review_editText, "field 'mineReviewEt'");
    // The same looked-up view supplies both the listView field and the item-click listener.
    view = finder.findRequiredView(source, R.id.review_listview, "field 'listView' and method 'onListItemClick'");
    target.listView = finder.castView(view, R.id.review_listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // p2 is the raw adapter position, so header rows are counted: with one header, the first
          // comment arrives as 1.
          target.onListItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The two send buttons get only a listener and no field, which is why unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.send_review_msg, "method 'onMineSendClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMineSendClick();
        }
      });
    view = finder.findRequiredView(source, R.id.other_send_review_msg, "method 'onOtherSendClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOtherSendClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared here; listeners attached in bind remain on their views.
    target.actionBarBack = null;
    target.actionBarTitle = null;
    target.otherMsgLayout = null;
    target.meMsgLayout = null;
    target.otherName = null;
    target.otherReviewEt = null;
    target.mineReviewEt = null;
    target.listView = null;
    target.swipeRefreshLayout = null;
  }
}

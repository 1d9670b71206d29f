/*
 * Binds an OtherCommentMeFragment to its layout. Five views are looked up by ID and stored in its
 * fields. List item taps go to onItemClick with only the row position, and taps on the send button
 * call onSendMsgClick. Each lookup fails if its view is missing.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixvoza.yabibuy.R;

public class OtherCommentMeFragment$$ViewBinder<T extends OtherCommentMeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so the error for a missing view
        // reports every binding that depends on it.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
                AdapterView<?> p0,
                View p1,
                int p2,
                long p3
            ) {
                // Only the position is passed on; it counts the list header, which the fragment
                // skips.
                target.onItemClick(p2);
            }
        });
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.review_msg_layout, "field 'reviewMsgLayout'");
        target.reviewMsgLayout = finder.castView(view, R.id.review_msg_layout, "field 'reviewMsgLayout'");
        view = finder.findRequiredView(source, R.id.review_other_name, "field 'otherName'");
        target.otherName = finder.castView(view, R.id.review_other_name, "field 'otherName'");
        view = finder.findRequiredView(source, R.id.review_me_editText, "field 'sendMsgEdit'");
        target.sendMsgEdit = finder.castView(view, R.id.review_me_editText, "field 'sendMsgEdit'");
        // The send button is looked up only to attach the listener; no field keeps it.
        view = finder.findRequiredView(source, R.id.send_review_msg, "method 'onSendMsgClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSendMsgClick();
            }
        });
    }

    /**
     * Clears the five view fields; the listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.mListView = null;
        target.swipeRefreshLayout = null;
        target.reviewMsgLayout = null;
        target.otherName = null;
        target.sendMsgEdit = null;
    }
}

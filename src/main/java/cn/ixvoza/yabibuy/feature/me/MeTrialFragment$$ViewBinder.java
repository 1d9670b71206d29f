/*
 * Looks up the list and the swipe-to-refresh views of a MeTrialFragment by resource ID and assigns
 * them to its fields. Each lookup fails if its view is absent, and unbind later clears both
 * fields.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.ixvoza.yabibuy.R;

public class MeTrialFragment$$ViewBinder<T extends MeTrialFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.trial_listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.trial_listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    /**
     * Sets both fields to null so the fragment keeps no reference to views from a layout that has
     * been torn down.
     */
    @Override public void unbind(T target) {
        target.mListView = null;
        target.swipeRefreshLayout = null;
    }
}

/*
 * Binds the MVC helper to a SwipeRefreshLayout: the constructor finds the list child to hand to
 * the base class, a pull on the layout calls refresh, and the overridden showRefreshing maps the
 * helper's refreshing state onto the layout's spinner.
 */
package cn.ixvoza.yabibuy.feature.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.shizhefei.mvc.MVCHelper;

/**
 * MVCHelper on a SwipeRefreshLayout: the ListView or RecyclerView inside the layout shows the rows,
 * the layout's spinner shows a running refresh, and pulling the layout refreshes.
 */
public class MVCSwipeRefreshHelper<DATA> extends MVCHelper<DATA> {
    private SwipeRefreshLayout swipeRefreshLayout;

    public MVCSwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout) {
        // The list must be a direct child of the layout; if no child is a ListView or
        // RecyclerView, null is passed to the base constructor.
        super(findListView(swipeRefreshLayout));
        this.swipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    protected void showRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * 布局里的列表；SwipeRefreshLayout自己的圆形进度图标也是它的子View，跳过
     */
    private static View findListView(SwipeRefreshLayout swipeRefreshLayout) {
        // Children are scanned in order and the first list found wins, so with two lists only the
        // first one is used.
        for (int i = 0; i < swipeRefreshLayout.getChildCount(); i++) {
            View child = swipeRefreshLayout.getChildAt(i);
            if (child instanceof ListView || child instanceof RecyclerView) {
                return child;
            }
        }
        return null;
    }
}

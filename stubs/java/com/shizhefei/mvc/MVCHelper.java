package com.shizhefei.mvc;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for MVCHelper of the list helper library com.shizhefei.mvc (not served): a small
 * working replacement written from the app's calls. It puts the adapter on a ListView or a
 * RecyclerView, refreshes, loads the next page when the list is scrolled to its end, shows the
 * empty text after a refresh without rows and runs one request at a time.
 */
public class MVCHelper<DATA> {
    private final View contentView;
    private IAsyncDataSource<DATA> dataSource;
    private IDataAdapter<DATA> dataAdapter;
    // 正在进行的请求的sender，没有请求时为null；别的sender（已取消或被替换的请求）送来的结果丢掉
    private Sender currentSender;
    private RequestHandle requestHandle;
    private TextView emptyView;

    /**
     * contentView is the ListView or RecyclerView that shows the rows.
     */
    public MVCHelper(View contentView) {
        this.contentView = contentView;
        if (contentView instanceof ListView) {
            // The screens take the ListView's only OnScrollListener for themselves. AbsListView
            // also reports every scroll and layout through onScrollChanged, so listen there.
            contentView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    ListView listView = (ListView) v;
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                        loadMore();
                    }
                }
            });
        } else {
            ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Counted on the RecyclerView's adapter, so header and footer rows count too.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                        loadMore();
                    }
                }
            });
        }
    }

    public void setDataSource(IAsyncDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The adapter is a BaseAdapter for a ListView, a RecyclerView.Adapter for a RecyclerView.
     */
    public void setAdapter(IDataAdapter<DATA> adapter) {
        dataAdapter = adapter;
        if (contentView instanceof ListView) {
            ((ListView) contentView).setAdapter((ListAdapter) adapter);
        } else {
            ((RecyclerView) contentView).setAdapter((RecyclerView.Adapter) adapter);
        }
    }

    /**
     * Image above text, shown as the last row of the ListView while a refresh brought no rows
     * (only ListView screens set it).
     */
    public void setEmptyData(int drawableRes, String text) {
        emptyView = new TextView(contentView.getContext());
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        emptyView.setText(text);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, 60, 0, 60);
        emptyView.setVisibility(View.GONE);
        // 外面包一层FrameLayout：文字隐藏时这一行高度为0
        FrameLayout emptyLayout = new FrameLayout(contentView.getContext());
        emptyLayout.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ListView) contentView).addFooterView(emptyLayout, null, false);
    }

    /**
     * Reloads the first page; a running request is cancelled first.
     */
    public void refresh() {
        cancel();
        showRefreshing(true);
        start(true);
    }

    public void destory() {
        cancel();
    }

    /**
     * Shows or hides the refreshing indicator; MVCSwipeRefreshHelper shows it.
     */
    protected void showRefreshing(boolean refreshing) {
    }

    private void loadMore() {
        if (currentSender == null && dataSource.hasMore()) {
            start(false);
        }
    }

    private void start(boolean isRefresh) {
        currentSender = new Sender(isRefresh);
        try {
            requestHandle = isRefresh ? dataSource.refresh(currentSender) : dataSource.loadMore(currentSender);
        } catch (Exception e) {
            currentSender.sendError(e);
        }
    }

    private void cancel() {
        if (currentSender != null) {
            currentSender = null;
            requestHandle.cancel();
        }
    }

    private class Sender implements ResponseSender<DATA> {
        private final boolean isRefresh;

        Sender(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void sendData(DATA data) {
            if (this != currentSender) {
                return;
            }
            currentSender = null;
            dataAdapter.notifyDataChanged(data, isRefresh);
            if (isRefresh) {
                showRefreshing(false);
                if (emptyView != null) {
                    emptyView.setVisibility(dataAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public void sendError(Exception exception) {
            if (this != currentSender) {
                return;
            }
            currentSender = null;
            if (isRefresh) {
                showRefreshing(false);
            }
            Toast.makeText(contentView.getContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}

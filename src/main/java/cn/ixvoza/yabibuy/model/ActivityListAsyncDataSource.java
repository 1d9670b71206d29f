/*
 * Pages through activity goods for a list screen, ten items per request, behind the
 * IAsyncDataSource interface. refresh asks for page 1 and loadMore asks for the page after the
 * last one that loaded. Both go through loadGoods, which enqueues the call and reports the result
 * through the sender. mPage and mMaxPage are written only by the success callback and read by
 * loadMore and hasMore, so each page must finish before the next loadMore reads them.
 */
package cn.ixvoza.yabibuy.model;

import android.accounts.NetworkErrorException;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.rest.model.ActivityGoodsList;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ActivityListAsyncDataSource implements IAsyncDataSource<List<ActivityGoodsList.Datum>> {
    /**
     * Last page that loaded successfully; stays 0 until the first success arrives.
     */
    private int mPage;
    private int mMaxPage;
    @Override
    public RequestHandle refresh(ResponseSender<List<ActivityGoodsList.Datum>> sender) throws Exception {
        return loadGoods(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<ActivityGoodsList.Datum>> sender) throws Exception {
        return loadGoods(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        // With mPage 3 and a page count of 3 this is false. Before any success both values are 0,
        // so it is also false.
        return mPage < mMaxPage;
    }

    private RequestHandle loadGoods(final ResponseSender<List<ActivityGoodsList.Datum>> sender, final int page) throws Exception {
        Call<ActivityGoodsList> call = App.getRestClient().getActivityService().getActivityGoodsList(page, 10);
        call.enqueue(new Callback<ActivityGoodsList>() {
            @Override
            public void onResponse(Response<ActivityGoodsList> response) {
                // A non-success status reaches the sender as a NetworkErrorException and leaves
                // both page counters untouched, so the next loadMore asks for the same page again.
                if (!response.isSuccess()) {
                    sender.sendError(new NetworkErrorException());
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                mPage = page;
                mMaxPage = response.body().getPageCount();
                sender.sendData(response.body().getData());

            }

            @Override
            public void onFailure(Throwable t) {
                sender.sendError(new NetworkErrorException());
            }
        });
        // Wraps the enqueued call and returns it to the caller as the request handle, while the
        // callback runs later.
        return new RetrofitRequestHandle(call);
    }
}

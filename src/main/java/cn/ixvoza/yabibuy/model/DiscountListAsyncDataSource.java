/*
 * Pages through a goods list chosen by an integer flag, ten items per request, for the list
 * framework's IAsyncDataSource. refresh first posts an EventBus event whose type depends on the
 * flag, then loads page 1. loadMore loads the page after the last successful one. The flag goes to
 * the server with every request, so one class serves two lists, and mPage and mMaxPage hold the
 * paging state of whichever list it was built for.
 */
package cn.ixvoza.yabibuy.model;

import android.accounts.NetworkErrorException;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.event.SwipeDiscountEvent;
import cn.ixvoza.yabibuy.event.SwipeExperienceEvent;
import cn.ixvoza.yabibuy.rest.model.DiscountGoodsList;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class DiscountListAsyncDataSource implements IAsyncDataSource<List<DiscountGoodsList.Datum>> {
    private int mPage;
    private int mMaxPage;
    /**
     * 1 makes refresh post SwipeDiscountEvent and any other value makes it post
     * SwipeExperienceEvent. It is also the first argument of every getGoodsList call.
     */
    private int mFlag;

    public DiscountListAsyncDataSource(int flag) {
        mFlag = flag;

    }

    @Override
    public RequestHandle refresh(ResponseSender<List<DiscountGoodsList.Datum>> sender) throws Exception {
        // The event is posted on every refresh, before the request is enqueued and whatever the
        // result. loadMore posts nothing.
        if(mFlag == 1){
            EventBus.getDefault().post(new SwipeDiscountEvent());
        }else {
            EventBus.getDefault().post(new SwipeExperienceEvent());
        }

        return loadGoods(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<DiscountGoodsList.Datum>> sender) throws Exception {
        return loadGoods(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        // Uses the page count from the latest successful response. For example, after loading page
        // 2 of 2 this returns false and loading stops.
        return mPage < mMaxPage;
    }

    private RequestHandle loadGoods(final ResponseSender<List<DiscountGoodsList.Datum>> sender, final int page) throws Exception {
        Call<DiscountGoodsList> call = App.getRestClient().getContentService().getGoodsList(mFlag, page, 10);
        call.enqueue(new Callback<DiscountGoodsList>() {
            @Override
            public void onResponse(Response<DiscountGoodsList> response) {
                if (!response.isSuccess()) {
                    sender.sendError(new NetworkErrorException());
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                // mPage and mMaxPage change together only on success, so a failed page leaves
                // hasMore and the next loadMore page as they were.
                mPage = page;
                mMaxPage = response.body().getPageCount();
                sender.sendData(response.body().getData());

            }

            @Override
            public void onFailure(Throwable t) {
                sender.sendError(new NetworkErrorException());
            }
        });
        return new RetrofitRequestHandle(call);
    }
}

/*
 * Pages through the trial goods list, ten items per request, for the list framework's
 * IAsyncDataSource. refresh loads page 1 and loadMore loads the page after the last successful
 * one, both through loadGoods. The success callback stores the page and the server's page count,
 * which hasMore then compares. Because mPage is read when loadMore is called, a page has to finish
 * loading before the following loadMore can ask for the right one.
 */
package cn.ixvoza.yabibuy.model;

import android.accounts.NetworkErrorException;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.rest.model.TrialGoodsList;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class TrialListAsyncDataSource implements IAsyncDataSource<List<TrialGoodsList.Datum>> {
    /**
     * Last page that loaded; 0 before the first success.
     */
    private int mPage;
    private int mMaxPage;
    @Override
    public RequestHandle refresh(ResponseSender<List<TrialGoodsList.Datum>> sender) throws Exception {
        return loadGoods(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<TrialGoodsList.Datum>> sender) throws Exception {
        return loadGoods(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        // After page 3 of 3 this is false. Before any success it is 0 < 0, which is also false.
        return mPage < mMaxPage;
    }

    private RequestHandle loadGoods(final ResponseSender<List<TrialGoodsList.Datum>> sender, final int page) throws Exception {
        Call<TrialGoodsList> call = App.getRestClient().getActivityService().getTrialGoodsList(page, 10);
        call.enqueue(new Callback<TrialGoodsList>() {
            @Override
            public void onResponse(Response<TrialGoodsList> response) {
                // Non-success statuses and transport failures both reach the sender as a
                // NetworkErrorException.
                if (!response.isSuccess()) {
                    sender.sendError(new NetworkErrorException());
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                // Only a successful response moves mPage, so a failed loadMore repeats the same
                // page.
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

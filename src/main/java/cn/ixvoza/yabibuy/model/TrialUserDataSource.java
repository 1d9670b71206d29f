/*
 * Pages through the users taking part in a trial for one goods id, ten per page, for the list
 * framework. refresh loads page 1 and loadMore loads the page after the last successful one. Both
 * pass goodId, the page and the size to getTrialUsers. Unlike the other sources here, the success
 * callback does not log the body. It only stores the page and page count and then sends the data
 * on.
 */
package cn.ixvoza.yabibuy.model;

import android.accounts.NetworkErrorException;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.rest.model.TrialUsers;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class TrialUserDataSource implements IAsyncDataSource<List<TrialUsers.Datum>> {
    private int mPage;
    private int mMaxPage;
    /**
     * Fixed at construction and sent with every request, so one instance always lists the users of
     * one goods item.
     */
    private int goodId;

    public TrialUserDataSource(int goodId) {
        this.goodId =goodId;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<TrialUsers.Datum>> sender) throws Exception {
        return loadGoods(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<TrialUsers.Datum>> sender) throws Exception {
        return loadGoods(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        // Both fields start at 0, so this is false until the first page loads. After page 1 of 2
        // it is true.
        return mPage < mMaxPage;
    }

    private RequestHandle loadGoods(final ResponseSender<List<TrialUsers.Datum>> sender, final int page) throws Exception {
        Call<TrialUsers> call = App.getRestClient().getActivityService().getTrialUsers(goodId,page, 10);
        call.enqueue(new Callback<TrialUsers>() {
            @Override
            public void onResponse(Response<TrialUsers> response) {
                if (!response.isSuccess()) {
                    // A failed status is sent as a NetworkErrorException and mPage keeps its old
                    // value.
                    sender.sendError(new NetworkErrorException());
                    return;
                }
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

/*
 * Loads the signed-in user's trial records, filtered by a flag string, ten per page, for the list
 * framework. loads sends the page size, page number, stored auth token and flag, and on success
 * records the page and page count before passing the data to the sender. refresh and loadMore
 * differ only in the page they ask for. mPage starts at 1 rather than 0, so a loadMore before any
 * refresh asks for page 2.
 */
package cn.ixvoza.yabibuy.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.rest.model.MeTrial;
import cn.ixvoza.yabibuy.util.PreferencesUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class MeTrialDataSource implements IAsyncDataSource<List<MeTrial.Datum>> {
    /**
     * Starts at 1, while maxPage starts at 0, so hasMore is false until a response succeeds.
     */
    private int mPage=1;
    private int maxPage;
    /**
     * Sent unchanged as the last argument of getMeTrial to select which trial records come back.
     */
    private String flag;
    private Context context;

    public MeTrialDataSource(String flag, Context context) {
        this.flag=flag;
        this.context=context;
    }


    private RequestHandle loads(final ResponseSender<List<MeTrial.Datum>> sender,final int page) throws Exception {
        // Arguments go in the order size, then page, which is the reverse of the other sources'
        // page-then-size calls. The token is read from preferences on each call.
        Call<MeTrial> call = App.getRestClient().getActivityService().getMeTrial(10, page, PreferencesUtils.getString(context,"AUTH_TOKEN"),flag);
        call.enqueue(new Callback<MeTrial>() {
            @Override
            public void onResponse(Response<MeTrial> response) {
                if (!response.isSuccess()) {
                    sender.sendError(new NetworkErrorException());
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                // This is set only when a successful response arrives. A failed request leaves the
                // page unchanged, so loadMore retries it.
                mPage = page;
                maxPage=response.body().getPageCount();
                sender.sendData(response.body().getData());
            }

            @Override
            public void onFailure(Throwable t) {
                // The Throwable is not passed on. The sender only ever sees a
                // NetworkErrorException here.
                sender.sendError(new NetworkErrorException());

            }
        });
        return new RetrofitRequestHandle(call);
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<MeTrial.Datum>> sender) throws Exception {
        return loads(sender,1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<MeTrial.Datum>> sender) throws Exception {
        return loads(sender,mPage+1);
    }

    @Override
    public boolean hasMore() {
        // With mPage 2 and maxPage 3 this is true, so loadMore asks for page 3.
        return  mPage < maxPage;


    }
}

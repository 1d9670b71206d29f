/*
 * Loads the signed-in user's own comments, ten per page, for the list framework. Each request
 * sends the auth token read from preferences with the page number. refresh starts at page 1 and
 * loadMore asks for the page after the last successful one. The success callback is the only place
 * that updates mPage and mMaxPage, and hasMore reads them to decide whether to offer another page.
 */
package cn.ixvoza.yabibuy.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.rest.model.MeComment;
import cn.ixvoza.yabibuy.rest.model.MeCommentListItem;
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

public class MeCommentListAsyncDataSource implements IAsyncDataSource<List<MeCommentListItem>> {
    /**
     * Used only to read the stored auth token when each request is built.
     */
    private Context mContext;
    private int mPage;
    private int mMaxPage;

    public MeCommentListAsyncDataSource(Context context) {
        mContext=context;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<MeCommentListItem>> sender) throws Exception {
        return loadList(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<MeCommentListItem>> sender) throws Exception {
        return loadList(sender, mPage + 1);
    }
    private RequestHandle loadList(final ResponseSender<List<MeCommentListItem>> sender, final int page)throws Exception{
        // The token is looked up at request time, so each refresh uses whatever token is currently
        // stored.
        Call<MeComment> call= App.getRestClient().getCommentService().meComment(PreferencesUtils.getString(mContext,"AUTH_TOKEN")
        ,page,10);
        call.enqueue(new Callback<MeComment>() {
            @Override
            public void onResponse(Response<MeComment> response) {
                // A failed status is reported as a NetworkErrorException and the page state stays
                // unchanged.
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
        return new RetrofitRequestHandle(call);
    }

    @Override
    public boolean hasMore() {
        // Both fields start at 0, so nothing more is offered until a page has loaded. After page 4
        // of 5 it is true; after page 5 it is false.
        return mPage < mMaxPage;
    }
}

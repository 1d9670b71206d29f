/*
 * Loads comments for one subject, identified by an id and a type string, ten per page, and hands
 * them to the list framework through IAsyncDataSource. Each request sends the auth token stored in
 * preferences together with the type, id and page. refresh always starts at page 1. loadMore asks
 * for mPage + 1, and mPage only moves when a response succeeds. hasMore compares that page with
 * the page count from the latest successful response.
 */
package cn.ixvoza.yabibuy.model;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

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

public class CommentListAsyncDataSource implements IAsyncDataSource<List<MeCommentListItem>> {
    private Context mContext;
    private int mPage;
    private int mMaxPage;
    private long mSubjectId;
    private String mType;


    /**
     * goodsId is kept as mSubjectId and sent together with type on every request. The context is
     * used only to read the stored token.
     */
    public CommentListAsyncDataSource(Context applicationContext, long goodsId,String type) {
        mContext=applicationContext;
        mSubjectId=goodsId;
        mType=type;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<MeCommentListItem>> sender) throws Exception {
        return loads(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<MeCommentListItem>> sender) throws Exception {
        return loads(sender, mPage + 1);
    }

    private RequestHandle loads(final ResponseSender<List<MeCommentListItem>> sender,final int page) throws Exception {
        // The token is read when each request is built, not in the constructor, so a token stored
        // after construction is still picked up.
        Call<MeComment> call = App.getRestClient().getCommentService().getComment(PreferencesUtils.getString(mContext,"AUTH_TOKEN"),
                mType,mSubjectId,page,10);
        Log.e("goodsId",""+mSubjectId);
        call.enqueue(new Callback<MeComment>() {
            @Override
            public void onResponse(Response<MeComment> response) {
                // A failed status becomes a NetworkErrorException with no body read, and the page
                // counters keep their old values.
                if (!response.isSuccess()) {
                    sender.sendError(new NetworkErrorException());
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                // mPage is set only here, so after a failure loadMore repeats the same page
                // instead of skipping it.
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
        // False until the first success, because both fields start at 0.
        return mPage<mMaxPage;
    }
}

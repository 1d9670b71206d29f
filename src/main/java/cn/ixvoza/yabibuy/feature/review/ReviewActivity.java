/*
 * Lists a subject's comments with pull-to-refresh and lets the user post a top-level comment or
 * reply to a listed one. init wires the adapter and a data source keyed by the intent's subject_id
 * and type, then starts the first load. Two bottom bars take turns: a row tap shows the reply bar
 * and records that comment's id, and a scroll-state change restores the top-level bar. Both sends
 * go through sendMineComment, whose success reloads the list and posts an UpdateCommentCountEvent.
 * An empty AUTH_TOKEN preference counts as logged out and leads to LoginActivity.
 */
package cn.ixvoza.yabibuy.feature.review;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.adapter.CommentAdapter;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.event.UpdateCommentCountEvent;
import cn.ixvoza.yabibuy.feature.home.MVCSwipeRefreshHelper;
import cn.ixvoza.yabibuy.feature.me.LoginActivity;
import cn.ixvoza.yabibuy.model.CommentListAsyncDataSource;
import cn.ixvoza.yabibuy.rest.model.Comment;
import cn.ixvoza.yabibuy.rest.model.MeCommentListItem;
import cn.ixvoza.yabibuy.util.PreferencesUtils;
import cn.ixvoza.yabibuy.view.ParentListView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.MVCHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ReviewActivity extends BaseActivity {
    /**
     * Created in init and released in onDestroy through destory; refresh() on it reloads the list.
     */
    private MVCHelper<List<MeCommentListItem>> listViewHelper;
    /**
     * The adapter's own data list, so it holds exactly the rows shown; list index i sits at
     * list-view position i + 1 because of the header.
     */
    private List<MeCommentListItem> list;
    private CommentAdapter adapter;

    @Bind(R.id.action_bar_button_back) RelativeLayout actionBarBack;
    @Bind(R.id.action_bar_textview_title) TextView actionBarTitle;
    @Bind(R.id.review_other_msg_layout) LinearLayout otherMsgLayout;
    @Bind(R.id.review_msg_layout) LinearLayout meMsgLayout;
    @Bind(R.id.review_other_name) TextView otherName;
    @Bind(R.id.review_other_editText) EditText otherReviewEt;
    @Bind(R.id.review_editText) EditText mineReviewEt;
    @Bind(R.id.review_listview) ParentListView listView;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set by onListItemClick and sent by the reply bar's send; the top-level send passes 0
     * instead.
     */
    private int replyId = 0;
    /**
     * Read from the intent with -1 when absent, and only forwarded in UpdateCommentCountEvent.
     */
    private int comment_type;

    @OnClick(R.id.action_bar_button_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.other_send_review_msg)
    void onOtherSendClick() {
        if (otherReviewEt.getText().toString().isEmpty()) {
            Toast.makeText(activity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            sendMineComment(otherReviewEt.getText().toString(), replyId);
        }

    }

    @OnClick(R.id.send_review_msg)
    void onMineSendClick() {
        if (mineReviewEt.getText().toString().isEmpty()) {
            Toast.makeText(activity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            sendMineComment(mineReviewEt.getText().toString(), 0);
        }
    }

    /**
     * Logged-out users get the login dialog instead of the reply bar, so replyId is never set for
     * them.
     */
    @OnItemClick(R.id.review_listview)
    void onListItemClick(int position) {
        if (PreferencesUtils.getString(activity, "AUTH_TOKEN", "").equals("")) {
            showConfirmDialog();
        }else {
            // position 0 is the header view, list items start at 1
            if (position < 1 || position > list.size()) {
                return;
            }
            otherMsgLayout.setVisibility(View.VISIBLE);
            meMsgLayout.setVisibility(View.GONE);
            // The bounds check above makes position - 1 a valid index: with 3 comments, positions
            // 1..3 map to indices 0..2.
            otherName.setText("回复“" + list.get(position - 1).getNickName() + "”");
            replyId = list.get(position - 1).getId();
            // Focusable flags are enabled before requestFocus so the field can take focus while in
            // touch mode, and showSoftInput then opens the keyboard on it.
            otherReviewEt.setFocusable(true);
            otherReviewEt.setFocusableInTouchMode(true);
            otherReviewEt.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) otherReviewEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(otherReviewEt, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        // Binding must precede init, which uses the bound fields.
        ButterKnife.bind(activity);
        actionBarBack.setVisibility(View.VISIBLE);
        actionBarTitle.setText("所有评论");
        init();
        // Any scroll-state change, including the list settling to idle, hides the reply bar;
        // replyId keeps its last value.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                otherMsgLayout.setVisibility(View.GONE);
                meMsgLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void init() {
        // Focusing the top-level field while logged out opens LoginActivity; onResume clears that
        // focus while still logged out.
        mineReviewEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && PreferencesUtils.getString(activity, "AUTH_TOKEN", "").equals("")) {
                    Intent intent = new Intent(ReviewActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The header occupies position 0, which shifts every comment's position by one in
        // onListItemClick.
        listView.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.header_textview, null));
        comment_type = getIntent().getIntExtra("comment_type", -1);
        listViewHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        // subject_id defaults to 0 when the extra is missing; the same extras are sent again when
        // posting.
        listViewHelper.setDataSource(new CommentListAsyncDataSource(activity, getIntent().getLongExtra("subject_id", 0), getIntent().getStringExtra("type")));
        listViewHelper.setEmptyData(R.drawable.review_me_empty, "暂无评论");
        adapter = new CommentAdapter(activity);
        list = adapter.getData();
        listViewHelper.setAdapter(adapter);
        // Starts the first load; rows appear in the adapter, and therefore in list, once it
        // completes.
        listViewHelper.refresh();
    }

    /**
     * Posts the comment. A successful response reloads the list, clears both inputs, restores the
     * top-level bar and broadcasts the new storey count for comment_type.
     */
    private void sendMineComment(String content, long replyId) {
        Log.e("request param", "type=" + getIntent().getStringExtra("type")
                + "&subject_id=" + getIntent().getLongExtra("subject_id", 0)
                + "&content=" + content + "&replyId=" + replyId);
        Call<Comment> call = App.getRestClient().getCommentService().comment(PreferencesUtils.getString(activity, "AUTH_TOKEN"), getIntent().getStringExtra("type"),
                getIntent().getLongExtra("subject_id", 0), content, replyId);
        call.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Response<Comment> response) {
                // The response may arrive after onDestroy has nulled the bound views through
                // unbind, so nothing is touched then.
                if (isDestroyed()) {
                    return;
                }
                // On a non-success status both inputs keep their text, so the user can send again.
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                listViewHelper.refresh();
                otherReviewEt.setText("");
                mineReviewEt.setText("");
                otherMsgLayout.setVisibility(View.GONE);
                meMsgLayout.setVisibility(View.VISIBLE);
                // The response's storey value is posted as the new count for comment_type so
                // EventBus subscribers can update.
                EventBus.getDefault().post(new UpdateCommentCountEvent(comment_type, response.body().getStorey()));
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures report the same message as an unsuccessful status and leave
                // the inputs unchanged.
                showToast("网络错误");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The token is re-checked on every resume, so returning from LoginActivity switches the
        // hint to the logged-in text.
        if (PreferencesUtils.getString(activity, "AUTH_TOKEN", "").equals("")) {
            mineReviewEt.setHint("写评论，要先登录哦");
            mineReviewEt.clearFocus();
        }else {
            mineReviewEt.setHint("写评论...");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released before unbind clears the view fields.
        listViewHelper.destory();
        ButterKnife.unbind(this);
    }

    /**
     * Builds a two-button dialog: cancel only dismisses, and the confirm button dismisses and then
     * opens LoginActivity.
     */
    public void showConfirmDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        TextView sure = (TextView) v.findViewById(R.id.sure);
        TextView content = (TextView) v.findViewById(R.id.content);
        content.setText("想要回复Ta,要先登录哦");
        sure.setText("登录");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(ReviewActivity.this, LoginActivity.class));
            }

        });

        dialog.setContentView(v);
        dialog.show();
    }
}

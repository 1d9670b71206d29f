/*
 * Lists replies that other users left on the current user's comments and lets the user answer one.
 * Tapping a row copies its reply ID, type and subject ID into fields and opens a reply bar with
 * the keyboard. The send button then posts the text with those values through the comment service.
 * A successful post reloads the list and clears the input, and any scroll hides the reply bar. An
 * MVCHelper loads the list, and analytics calls are paired with resume and pause.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.adapter.OtherCommentMeAdapter;
import cn.ixvoza.yabibuy.base.BaseFragment;
import cn.ixvoza.yabibuy.feature.home.MVCSwipeRefreshHelper;
import cn.ixvoza.yabibuy.model.OtherCommentMeListAsyncDataSource;
import cn.ixvoza.yabibuy.rest.model.Comment;
import cn.ixvoza.yabibuy.rest.model.MeCommentListItem;
import cn.ixvoza.yabibuy.util.PreferencesUtils;

import com.shizhefei.mvc.MVCHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class OtherCommentMeFragment extends BaseFragment {

    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.review_msg_layout)
    LinearLayout reviewMsgLayout;
    @Bind(R.id.review_other_name)
    TextView otherName;
    @Bind(R.id.review_me_editText)
    EditText sendMsgEdit;

    private MVCHelper<List<MeCommentListItem>> listViewHelper;
    /**
     * replyId, type and subjectId hold the target chosen by the last row tap and are read by
     * onSendMsgClick; before any tap they are 0, null and 0.
     */
    private long replyId;
    private String type;
    private long subjectId;
    /**
     * Taken from the adapter once in init and indexed by onItemClick.
     */
    private List<MeCommentListItem> list;
    private OtherCommentMeAdapter adapter;
    private final String mPageName = "OtherCommentMeFragment";

    public OtherCommentMeFragment() {
    }

    @OnClick(R.id.send_review_msg)
    void onSendMsgClick() {
        // Only an empty string is rejected; text made only of spaces is sent.
        if (sendMsgEdit.getText().toString().isEmpty()) {
            Toast.makeText(activity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            sendMineComment(sendMsgEdit.getText().toString(), replyId, type, subjectId);
        }
    }

    @OnItemClick(R.id.listview)
    void onItemClick(int position) {
        // position 0 is the header view
        if (position < 1) {
            return;
        }
        // Rows are read at position - 1 to skip the header; tapping position 3 reads list entry 2.
        otherName.setText("回复“" + list.get(position - 1).getNickName() + "”");
        reviewMsgLayout.setVisibility(View.VISIBLE);

        replyId = list.get(position - 1).getId();
        type = list.get(position - 1).getType();
        subjectId = list.get(position - 1).getSubjectId();

        // The edit text is made focusable before it requests focus, so the soft keyboard can be
        // shown on it.
        sendMsgEdit.setFocusable(true);
        sendMsgEdit.setFocusableInTouchMode(true);
        sendMsgEdit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) sendMsgEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(sendMsgEdit, 0);
    }

    public static OtherCommentMeFragment newInstance() {
        return new OtherCommentMeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review_me, container, false);
        ButterKnife.bind(this, view);
        init();
        // Any change of scroll state, including the start of a scroll, hides the reply bar.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                reviewMsgLayout.setVisibility(View.GONE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }

    private void init() {
        // The header is added before the adapter is set, as older ListView versions require. It
        // takes position 0, which onItemClick skips.
        mListView.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.header_textview, null));
        listViewHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        listViewHelper.setDataSource(new OtherCommentMeListAsyncDataSource(activity));
        adapter = new OtherCommentMeAdapter(activity);
        list = adapter.getData();
        listViewHelper.setEmptyData(R.drawable.review_me_empty,
                "暂无别人回复的评论");
        listViewHelper.setAdapter(adapter);
        listViewHelper.refresh();
    }

    private void sendMineComment(String content, long replyId, String type, long subjectId) {
        // The auth token is read from preferences on each send.
        Call<Comment> call = App.getRestClient().getCommentService().comment(
                PreferencesUtils.getString(activity, "AUTH_TOKEN"),
                type, subjectId, content, replyId);
        call.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Response<Comment> response) {
                // The response can arrive after the view is gone, so the callback stops before it
                // touches any view.
                if (getView() == null) {
                    return;
                }
                // Retrofit calls onResponse for any HTTP response, not only success, so an error
                // status keeps the text in the field.
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }
                adapter.notifyDataSetChanged();
                // Reloads the list so the new reply shows, then empties the input.
                listViewHelper.refresh();
                sendMsgEdit.setText("");
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure the typed text stays in the field, so it can be sent again.
                showToast("网络错误");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper in onDestroy, which follows the unbind in onDestroyView.
        listViewHelper.destory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}

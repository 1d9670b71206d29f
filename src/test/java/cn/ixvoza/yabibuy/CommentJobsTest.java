/*
 * Robolectric tests for the comment screens, driven end to end through the UI against the fake
 * server in TestApp. Each detail screen (discount, activity, experience) opens ReviewActivity,
 * which loads, pages, posts and replies to comments. MeReviewActivity shows two lists: the user's
 * own comments and the replies to the user. Login state is written to preferences before a screen
 * reads it. Comments posted in one step stay stored for later steps of the same test, so counts
 * build on each other. Asynchronous loads are awaited by polling a condition with TestApp.waitFor,
 * never by fixed sleeps alone.
 */
package cn.ixvoza.yabibuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixvoza.yabibuy.adapter.OtherCommentMeAdapter;
import cn.ixvoza.yabibuy.feature.experience.ExperienceDetailActivity;
import cn.ixvoza.yabibuy.feature.home.active.ActiveDetailActivity;
import cn.ixvoza.yabibuy.feature.home.discount.DiscountDetailActivity;
import cn.ixvoza.yabibuy.feature.me.LoginActivity;
import cn.ixvoza.yabibuy.feature.me.MeReviewActivity;
import cn.ixvoza.yabibuy.feature.review.ReviewActivity;
import cn.ixvoza.yabibuy.rest.model.MeCommentListItem;
import cn.ixvoza.yabibuy.util.PreferencesUtils;
import cn.ixvoza.yabibuy.util.TimeUtil;

/** Jobs 15, 16, 22, 23 (comments: read, comment and reply, my comments, replies to me) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    /**
     * Sets the logged-in state by storing an auth token and the completion flag. The token picks
     * which user's comments the server returns: the same screen lists comments for one token and
     * shows the empty text for a token with none.
     */
    private static void login(String token) {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "AUTH_TOKEN", token);
        PreferencesUtils.putBoolean(app, "isCompleted", true);
    }

    /** The detail of a subject once its comment count shows. */
    private static <T extends Activity> T detail(Class<T> type, int goodId, int countId, String count) throws Exception {
        // setup() runs the activity through create, start and resume, and the goodId extra selects
        // the subject.
        T detail = Robolectric.buildActivity(type, new Intent().putExtra("goodId", goodId)).setup().get();
        // The comment count only changes once the subject has loaded, so matching it is the signal
        // that the detail is ready to be tapped.
        TestApp.waitFor(() -> count.equals(((TextView) detail.findViewById(countId)).getText().toString()));
        return detail;
    }

    /** Taps the detail's comment entry and opens what it starts. */
    private static ReviewActivity openReview(Activity detail, int entryId) {
        // getNextStartedActivity consumes the recorded intent, so calling this twice on one detail
        // yields the second start rather than the first.
        detail.findViewById(entryId).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), intent.getComponent().getClassName());
        // The review screen is built from the started intent itself, so the subject id and type
        // the detail put in it reach ReviewActivity unchanged.
        return Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
    }

    /** The shown texts of list row pos (the header is row 0), scrolled into view. */
    private static String row(ListView list, int pos) throws Exception {
        // ListView only creates child views for visible rows, so the row is scrolled into view and
        // awaited before its views are read.
        list.setSelection(pos);
        TestApp.waitFor(() -> list.getFirstVisiblePosition() <= pos && pos <= list.getLastVisiblePosition());
        return TestApp.visibleTexts(rowView(list, pos));
    }

    private static View rowView(ListView list, int pos) {
        // Converts an adapter position to a child index. For example, with first visible position
        // 3, row 5 is child 2. Returns null if the row is off screen.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static void click(ListView list, int pos) throws Exception {
        // The position passed includes the header, so row 1 is the first comment.
        list.performItemClick(rowView(list, pos), pos, list.getItemIdAtPosition(pos));
        // Waiting on a condition that is already true still passes through TestApp.waitFor, so
        // work the click queued can land before the caller asserts.
        TestApp.waitFor(() -> true);
    }

    private static String shown(Activity a) {
        return TestApp.visibleTexts(a.getWindow().getDecorView());
    }

    private static void type(Activity a, int editId, String text) {
        ((EditText) a.findViewById(editId)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int storedOn(String type, long subject) throws Exception {
        // Reads the server directly, with no token, page 1 and page size 100, and counts the
        // entries. This checks whether a post was stored independently of what the UI shows, and
        // counts at most 100.
        return App.getRestClient().getCommentService().getComment("", type, subject, 1, 100).execute().body().getData().size();
    }

    @Test
    public void job15_readsCommentsOfEachSubjectWithChainsPagedOrEmpty() throws Exception {
        // The activity subject's detail shows 2 comments. Its newest row is a reply that quotes
        // its parent, numbered 1. Its second row is that parent on its own.
        ActiveDetailActivity active = detail(ActiveDetailActivity.class, 2, R.id.tv_count, "2");
        ListView list = (ListView) openReview(active, R.id.layout_count).findViewById(R.id.review_listview);
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("已报名，期待结果！"));
        assertEquals("小雨妈妈\n9小时前\n豆豆妈：已报名，期待结果！\n1\n我也报名了，一起加油\n", row(list, 1));
        assertTrue(row(list, 2).endsWith("已报名，期待结果！\n"));

        ExperienceDetailActivity experience = detail(ExperienceDetailActivity.class, 13, R.id.ex_detail_review_count, "1");
        ListView exList = (ListView) openReview(experience, R.id.ex_detail_review).findViewById(R.id.review_listview);
        TestApp.waitFor(() -> TestApp.visibleTexts(exList).contains("小雨妈妈\n1天前\n写得很详细，谢谢分享"));

        // Discount subject 1 starts with a count of 0, so its review screen shows the empty text
        // instead of rows.
        DiscountDetailActivity discount = detail(DiscountDetailActivity.class, 1, R.id.tv_comment_count, "0");
        ReviewActivity empty = openReview(discount, R.id.rl_comment);
        TestApp.waitFor(() -> shown(empty).contains("暂无评论"));

        for (int i = 1; i <= 11; i++) {
            // Eleven comments are posted straight to the server, so comment i is the i-th oldest
            // and the list shows them newest first.
            App.getRestClient().getCommentService().comment("token-dad", "content", 1, "第" + i + "条", 0).execute();
        }
        // The discount detail is reused. Its first start was already consumed, so this click's
        // intent is the one returned.
        ListView paged = (ListView) openReview(discount, R.id.rl_comment).findViewById(R.id.review_listview);
        TestApp.waitFor(() -> TestApp.visibleTexts(paged).contains("第11条"));
        // The first page holds the 10 newest (the 11th back to the 2nd), so the oldest comment is
        // not loaded yet.
        assertEquals(10 + 2, paged.getCount()); // header, first page of 10, empty-text footer
        assertTrue(row(paged, 10).contains("第2条"));
        // After scrolling to the last loaded row, the count grows from 12 to 13 as the next page
        // brings the one remaining comment.
        TestApp.waitFor(() -> paged.getCount() == 11 + 2);
        assertTrue(row(paged, 11).contains("第1条"));
    }

    @Test
    public void job16_commentsAndRepliesOnceLoggedInAndTheDetailCountFollows() throws Exception {
        ExperienceDetailActivity experience = detail(ExperienceDetailActivity.class, 13, R.id.ex_detail_review_count, "1");
        ReviewActivity review = openReview(experience, R.id.ex_detail_review);
        ListView list = (ListView) review.findViewById(R.id.review_listview);
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("写得很详细，谢谢分享"));

        // Nothing has been started yet, so the login redirect below comes only from focusing the
        // input.
        assertNull(shadowOf(review).getNextStartedActivity());
        review.findViewById(R.id.review_editText).requestFocus();
        assertEquals(LoginActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        // While logged out, tapping a comment shows a login prompt dialog rather than the reply
        // bar. Its confirm button starts LoginActivity.
        click(list, 1);
        View prompt = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(TestApp.visibleTexts(prompt).contains("想要回复Ta,要先登录哦"));
        prompt.findViewById(R.id.sure).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());

        login("token-dad");
        // An empty send only toasts. The stored count on subject 13 stays at its one existing
        // comment.
        review.findViewById(R.id.send_review_msg).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> true);
        assertEquals(1, storedOn("content", 13));

        type(review, R.id.review_editText, "几个月开始加辅食？");
        review.findViewById(R.id.send_review_msg).performClick();
        // Posting raises the count on the still-open detail screen from 1 to 2. The new comment
        // appears at row 1 with the just-now time, and the input is cleared.
        TestApp.waitFor(() -> "2".equals(text(experience, R.id.ex_detail_review_count)));
        TestApp.waitFor(() -> row(list, 1).contains("乐乐爸爸\n刚刚\n几个月开始加辅食？"));
        assertEquals("", text(review, R.id.review_editText));

        // The original comment has moved down to row 2. Tapping it opens the reply bar naming its
        // author.
        click(list, 2);
        assertEquals("回复“小雨妈妈”", text(review, R.id.review_other_name));
        type(review, R.id.review_other_editText, "谢谢，很有用");
        review.findViewById(R.id.other_send_review_msg).performClick();
        TestApp.waitFor(() -> "3".equals(text(experience, R.id.ex_detail_review_count)));
        // The reply is shown at row 1 quoting its parent. The reply bar closes and the plain
        // comment bar returns.
        TestApp.waitFor(() -> row(list, 1).contains("小雨妈妈：写得很详细，谢谢分享\n1\n谢谢，很有用"));
        assertEquals("", text(review, R.id.review_other_editText));
        assertEquals(View.GONE, review.findViewById(R.id.review_other_msg_layout).getVisibility());
        assertEquals(View.VISIBLE, review.findViewById(R.id.review_msg_layout).getVisibility());
    }

    private static MeReviewActivity openMyComments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        // The me tab fills in asynchronously, so the entry is only clicked once it is shown.
        TestApp.waitFor(() -> main.findViewById(R.id.me_review).isShown());
        main.findViewById(R.id.me_review).performClick();
        return Robolectric.buildActivity(MeReviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void job22_myCommentsWithTheOneRepliedToOpenTheirSubject() throws Exception {
        login("token-mom");
        MeReviewActivity me = openMyComments();
        // Two list ids are used on this screen: listView (capital V) holds the user's own
        // comments, while listview holds replies to the user.
        ListView list = (ListView) me.findViewById(R.id.listView);
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("请问发货快吗？"));
        assertEquals("小雨妈妈\n3小时前\n请问发货快吗？\n乐乐爸爸：这个价格很划算，已经下单两包了\n帮宝适一级帮拉拉裤XL码\n", row(list, 1));
        assertEquals("小雨妈妈\n9小时前\n我也报名了，一起加油\n豆豆妈：已报名，期待结果！\n晒娃大赛\n", row(list, 2));
        // A comment that answers nobody has no quoted line, only its text and its subject title.
        assertEquals("小雨妈妈\n1天前\n写得很详细，谢谢分享\n宝宝第一次添加辅食的经验\n", row(list, 3));

        // Each entry holds a list row, the detail class it should open, the goodId it should pass,
        // and a title that detail shows once loaded.
        Object[][] subjects = {{1, DiscountDetailActivity.class, 12, "帮宝适一级帮拉拉裤XL码"},
                {2, ActiveDetailActivity.class, 2, "晒娃大赛"}, {3, ExperienceDetailActivity.class, 13, "宝宝第一次添加辅食的经验"}};
        for (Object[] s : subjects) {
            // Scrolls the row into view first; otherwise rowView would return no child to click.
            row(list, (Integer) s[0]);
            rowView(list, (Integer) s[0]).findViewById(R.id.review_item_original).performClick();
            Intent intent = shadowOf(me).getNextStartedActivity();
            assertEquals(((Class<?>) s[1]).getName(), intent.getComponent().getClassName());
            Activity detail = Robolectric.buildActivity((Class<? extends Activity>) s[1], intent).setup().get();
            TestApp.waitFor(() -> shown(detail).contains((String) s[3]));
            assertEquals(s[2], intent.getIntExtra("goodId", -1));
        }

        login("token-new");
        // A token with no comments gets the empty text instead of rows.
        MeReviewActivity none = Robolectric.buildActivity(MeReviewActivity.class).setup().get();
        TestApp.waitFor(() -> TestApp.visibleTexts(none.findViewById(R.id.listView)).contains("您还未发表任何评论"));
    }

    @Test
    public void job23_repliesToMeOpenTheReplyBarAndAReplyIsStored() throws Exception {
        login("token-mom");
        MeReviewActivity me = openMyComments();
        // The lowercase listview is the replies-to-me list.
        ListView list = (ListView) me.findViewById(R.id.listview);
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("第二天就到了，很快"));
        assertEquals("乐乐爸爸\n2小时前\n第二天就到了，很快\n小雨妈妈：请问发货快吗？\n帮宝适一级帮拉拉裤XL码\n", row(list, 1));

        click(list, 1);
        // Tapping a reply opens the reply bar naming the reply's author; an empty send is refused
        // with a toast.
        assertEquals(View.VISIBLE, me.findViewById(R.id.review_msg_layout).getVisibility());
        assertEquals("回复“乐乐爸爸”", text(me, R.id.review_other_name));
        me.findViewById(R.id.send_review_msg).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> true);

        // Meanwhile 豆豆妈 answers mom's activity comment; the reload after mom's reply shows it.
        App.getRestClient().getCommentService().comment("token-aunt", "activity", 2, "加油加油", 7).execute();
        type(me, R.id.review_me_editText, "收到，谢谢");
        me.findViewById(R.id.send_review_msg).performClick();
        // Sending the reply reloads the list, and the reload shows a reply that arrived in
        // between.
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("加油加油"));
        assertEquals("", text(me, R.id.review_me_editText));
        // Discount subject 12 holds 3 stored comments, and the new reply makes 4.
        assertEquals(4, storedOn("content", 12));
        // A review screen built directly with a subject id and type shows the reply at the top,
        // under the comment it answers.
        ListView subject = (ListView) Robolectric.buildActivity(ReviewActivity.class, new Intent()
                .putExtra("subject_id", 12L).putExtra("type", "content")).setup().get().findViewById(R.id.review_listview);
        TestApp.waitFor(() -> row(subject, 1).contains("乐乐爸爸：第二天就到了，很快\n1\n"));
        assertTrue(row(subject, 1).endsWith("收到，谢谢\n"));
    }

    @Test
    public void replyChainShowsNearestFirstNumberedFromOneAndNothingWithoutReplies() throws Exception {
        DiscountDetailActivity discount = detail(DiscountDetailActivity.class, 12, R.id.tv_comment_count, "3");
        ListView list = (ListView) openReview(discount, R.id.rl_comment).findViewById(R.id.review_listview);
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("第二天就到了，很快"));
        // Rows come newest first. A chain lists the nearest parent as 1, then that parent's parent
        // as 2, then the row's own text. A comment with no parent has no numbered lines.
        assertEquals("乐乐爸爸\n2小时前\n小雨妈妈：请问发货快吗？\n1\n乐乐爸爸：这个价格很划算，已经下单两包了\n2\n第二天就到了，很快\n", row(list, 1));
        assertEquals("小雨妈妈\n3小时前\n乐乐爸爸：这个价格很划算，已经下单两包了\n1\n请问发货快吗？\n", row(list, 2));
        assertEquals("乐乐爸爸\n4小时前\n这个价格很划算，已经下单两包了\n", row(list, 3));
    }

    @Test
    public void itemClicksSkipTheHeaderRow() throws Exception {
        login("token-aunt");
        DiscountDetailActivity discount = detail(DiscountDetailActivity.class, 12, R.id.tv_comment_count, "3");
        ReviewActivity review = openReview(discount, R.id.rl_comment);
        ListView list = (ListView) review.findViewById(R.id.review_listview);
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("这个价格很划算，已经下单两包了"));
        // Position 0 is the header, and tapping it leaves the reply bar closed. Positions from 1
        // map to comments, so row 2 names the second comment's author.
        click(list, 0);
        assertEquals(View.GONE, review.findViewById(R.id.review_other_msg_layout).getVisibility());
        click(list, 2);
        assertEquals("回复“小雨妈妈”", text(review, R.id.review_other_name));
        // Row 3 is scrolled into view first because the click needs its child view.
        row(list, 3);
        click(list, 3);
        assertEquals("回复“乐乐爸爸”", text(review, R.id.review_other_name));

        MeReviewActivity me = Robolectric.buildActivity(MeReviewActivity.class).setup().get();
        ListView replies = (ListView) me.findViewById(R.id.listview);
        TestApp.waitFor(() -> TestApp.visibleTexts(replies).contains("我也报名了，一起加油"));
        // The replies list skips its header the same way: position 0 opens nothing, and position 1
        // opens the bar for the first reply.
        click(replies, 0);
        assertEquals(View.GONE, me.findViewById(R.id.review_msg_layout).getVisibility());
        click(replies, 1);
        assertEquals("回复“小雨妈妈”", text(me, R.id.review_other_name));
    }

    @Test
    public void errorAnswersAreReportedAndTheTypedCommentStays() throws Exception {
        login("token-mom");
        for (String path : new String[] {"/comment/1", "/comment/1/replies", "/comment/latest"}) {
            // Failing the three load paths makes the opening of MeReviewActivity produce two
            // toasts. Opening a review screen afterwards adds a third.
            TestApp.server.fail(path, 500);
        }
        Robolectric.buildActivity(MeReviewActivity.class).setup();
        TestApp.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        Intent subject = new Intent().putExtra("subject_id", 12L).putExtra("type", "discount");
        Robolectric.buildActivity(ReviewActivity.class, subject).setup();
        TestApp.waitFor(() -> ShadowToast.shownToastCount() == 3);

        for (String path : new String[] {"/comment/1", "/comment/1/replies", "/comment/latest"}) {
            // Passing 0 clears the failure on each path, so the next loads succeed. Only adding a
            // comment still fails.
            TestApp.server.fail(path, 0);
        }
        TestApp.server.fail("/comment/add", 500);
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, subject).setup().get();
        type(review, R.id.review_editText, "还有货吗？");
        review.findViewById(R.id.send_review_msg).performClick();
        TestApp.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed post, the network error toast is shown and the typed text stays in the
        // input so it can be sent again.
        assertEquals("还有货吗？", text(review, R.id.review_editText));

        ShadowToast.reset();
        MeReviewActivity me = Robolectric.buildActivity(MeReviewActivity.class).setup().get();
        ListView list = (ListView) me.findViewById(R.id.listview);
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("第二天就到了，很快"));
        click(list, 1);
        type(me, R.id.review_me_editText, "收到，谢谢");
        me.findViewById(R.id.send_review_msg).performClick();
        TestApp.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收到，谢谢", text(me, R.id.review_me_editText));
        // The failed reply leaves the server at its original 3 comments on subject 12.
        assertEquals(3, storedOn("content", 12));
    }

    @Test
    public void leavingBeforeTheCommentIsAnsweredKeepsTheAppRunning() throws Exception {
        login("token-mom");
        ActivityController<ReviewActivity> review = Robolectric.buildActivity(ReviewActivity.class,
                new Intent().putExtra("subject_id", 12L).putExtra("type", "discount")).setup();
        type(review.get(), R.id.review_editText, "还有货吗？");
        review.get().findViewById(R.id.send_review_msg).performClick();
        // The activity is destroyed while its post is still unanswered. The test then passes only
        // if the late answer does not crash the app.
        review.pause().stop().destroy();

        ActivityController<MeReviewActivity> me = Robolectric.buildActivity(MeReviewActivity.class).setup();
        ListView list = (ListView) me.get().findViewById(R.id.listview);
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("第二天就到了，很快"));
        click(list, 1);
        type(me.get(), R.id.review_me_editText, "收到，谢谢");
        me.get().findViewById(R.id.send_review_msg).performClick();
        me.pause().stop().destroy();
        // Both posts still reach the server, raising subject 12 from 3 to 5.
        TestApp.waitFor(() -> storedOn("content", 12) == 5);
        long end = System.currentTimeMillis() + 500; // the answers reach the main looper meanwhile
        TestApp.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aRecycledReplyRowWithoutTheCommentAnsweredShowsNoOldReply() {
        Gson gson = new Gson();
        OtherCommentMeAdapter adapter = new OtherCommentMeAdapter(RuntimeEnvironment.getApplication());
        // The first item answers a comment and the second answers none. The second row reuses the
        // first row's view.
        adapter.notifyDataChanged(Arrays.asList(gson.fromJson("{\"id\":9,\"created_time\":0,"
                + "\"reply_to\":[{\"id\":8,\"nick_name\":\"小雨妈妈\",\"content\":\"请问发货快吗？\"}]}",
                MeCommentListItem.class), gson.fromJson("{\"id\":10,\"created_time\":0}", MeCommentListItem.class)), true);
        View row = adapter.getView(0, null, null);
        // The answered-comment text must be cleared on rebinding, so nothing is carried over from
        // the recycled row.
        assertEquals("", ((TextView) adapter.getView(1, row, null).findViewById(R.id.review_item_my_content)).getText().toString());
    }

    @Test
    public void friendlyTimeRanges() {
        long now = System.currentTimeMillis();
        long minute = 60000L, hour = 60 * minute, day = 24 * hour;
        // Under a minute shows the just-now text. Minutes count from 1 up to 59: one second short
        // of an hour still floors to 59 minutes.
        assertEquals("刚刚", TimeUtil.friendlyTime(now - 59000L));
        assertEquals("1分钟前", TimeUtil.friendlyTime(now - minute));
        assertEquals("59分钟前", TimeUtil.friendlyTime(now - hour + 1000L));
        assertEquals("1小时前", TimeUtil.friendlyTime(now - hour));
        // Hours run from 1 to 23, and days from 1 to 6. One second short of seven days still shows
        // 6 days.
        assertEquals("23小时前", TimeUtil.friendlyTime(now - day + 1000L));
        assertEquals("1天前", TimeUtil.friendlyTime(now - day));
        assertEquals("6天前", TimeUtil.friendlyTime(now - 7 * day + 1000L));
        // From seven days on, the relative form gives way to a four-digit year, two-digit month
        // and two-digit day.
        assertTrue(TimeUtil.friendlyTime(now - 7 * day).matches("\\d{4}-\\d{2}-\\d{2}"));
        Calendar old = Calendar.getInstance();
        old.set(2016, Calendar.MARCH, 21, 14, 5);
        // An older fixed moment shows its calendar date zero-padded, with the time of day dropped.
        assertEquals("2016-03-21", TimeUtil.friendlyTime(old.getTimeInMillis()));
    }
}

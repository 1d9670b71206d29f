/*
 * Drives the home, experience and activity screens through Robolectric as a person would, and
 * checks what they show and which screens they start. Each test builds MainActivity or a detail
 * activity, then calls TestApp.waitFor until the Retrofit answers from TestApp.server reach the
 * views. It then compares visible texts, started intents, the latest popup and toasts. The static
 * helpers at the top turn gestures and checks into single calls that later tests combine.
 * TestApp.onCreate starts a newly seeded server for each test's application, so request counts and
 * vote totals start over in every test. The rule tests at the end call adapters, the banner holder
 * and the date utilities directly.
 */
package cn.ixvoza.yabibuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixvoza.yabibuy.adapter.DiscountAdapter;
import cn.ixvoza.yabibuy.adapter.ExperienceAdapter;
import cn.ixvoza.yabibuy.feature.experience.ExperienceDetailActivity;
import cn.ixvoza.yabibuy.feature.experience.ExperienceFragment;
import cn.ixvoza.yabibuy.feature.home.active.ActiveDetailActivity;
import cn.ixvoza.yabibuy.feature.home.active.ActivityFragment;
import cn.ixvoza.yabibuy.feature.home.discount.BuyActivity;
import cn.ixvoza.yabibuy.feature.home.discount.DiscountDetailActivity;
import cn.ixvoza.yabibuy.feature.home.discount.DiscountFragment;
import cn.ixvoza.yabibuy.feature.me.LoginActivity;
import cn.ixvoza.yabibuy.feature.review.ReviewActivity;
import cn.ixvoza.yabibuy.rest.model.ActivityGoodDetail;
import cn.ixvoza.yabibuy.rest.model.DiscountBanner;
import cn.ixvoza.yabibuy.rest.model.DiscountGoodsList;
import cn.ixvoza.yabibuy.util.PreferencesUtils;
import cn.ixvoza.yabibuy.util.TimeUtil;
import cn.ixvoza.yabibuy.util.Utils;
import cn.ixvoza.yabibuy.view.NetworkImageHolderView;

import com.google.gson.Gson;
import com.shizhefei.mvc.IDataAdapter;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-5 and 11-14: discount, activity and experience lists, banners, details, votes, buy. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Searches only fragments the support FragmentManager holds right now, so the tab or pager
     * page must already have been created. The first instance of the type wins. When none is
     * found, the test fails instead of getting null.
     */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A person's tap on the row at that adapter position. */
    static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // wait for the holder before tapping.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row left and top are relative to the RecyclerView, so this centre point is already in
        // the coordinates dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point reads as a tap, not a scroll or a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A person's pull down on the refresh layout. The layout starts the refresh when its spinner's
     * animation ends, which Robolectric never tells the spinner view (no drawing): done here.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The drag starts near the top, at y = 10, in the horizontal middle of the layout.
        float x = layout.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Thirteen moves, from y = 40 to 400 in 30 px steps, let the layout pass its touch slop
        // and follow a drag instead of a jump.
        for (int y = 40; y <= 400; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Releasing 390 px below the start is far enough to trigger the refresh, as the
        // isRefreshing assertion below confirms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        // One simulated second lets the spinner's release animation run to its refreshing
        // position.
        idleFor(1000);
        assertTrue(layout.isRefreshing());
        // onAnimationEnd is a protected method of View, so reflection is the only way to reach it
        // from here.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Every ImageView child gets the call. The spinner is the only such child of the layouts
        // used here.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                animationEnd.invoke(layout.getChildAt(i));
            }
        }
    }

    /** A person's click; their next one comes after the main looper ran what this one posted. */
    static void click(View view) {
        view.performClick();
        // idle runs only the tasks that are already due. Delayed posts such as the banner's turn
        // need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Advances the main looper's clock, and with it SystemClock under Robolectric, so delayed
        // posts become due and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String day(long time) {
        // Formats in the default time zone, like the screens do. For example, 5 March 2016 becomes
        // 2016-03-05.
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and makes the window visible, so views exist and the
        // screen's requests have begun.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // next start. If nothing was started it is null, and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String texts(Activity activity) {
        // Reads the whole decor view, so the title bar texts (the back label and the screen title)
        // head every expected string.
        return TestApp.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Returns null when no popup was shown in this test, which the error test relies on.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void logIn() {
        // With this token in preferences, the vote tests see a vote go through instead of
        // LoginActivity starting.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "AUTH_TOKEN", "token-mom");
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void job1DiscountListPagesRefreshesAndTurnsItsBanner() throws Exception {
        // Keeps the controller, not only the activity, so the lifecycle can be paused and resumed
        // below.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View page = fragment(home.get(), DiscountFragment.class).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        DiscountAdapter adapter = (DiscountAdapter) list.getAdapter();
        // Position 0 is the banner header, so data index 0 is drawn at adapter position 1. The
        // wait covers both the first page of 10 rows and that row's layout.
        TestApp.waitFor(() -> adapter.getData().size() == 10 && list.findViewHolderForAdapterPosition(1) != null);
        DiscountGoodsList.Datum first = adapter.getData().get(0);
        // The row time uses the MM-dd HH:mm pattern in the default zone, the same one the TimeUtil
        // rule test pins down.
        assertEquals("优惠 | 京东\n" + new SimpleDateFormat("MM-dd HH:mm").format(first.getCreateTime())
                + "\n帮宝适一级帮拉拉裤XL码\n券后99元，两包包邮\n评论 \n3\n",
                TestApp.visibleTexts(list.findViewHolderForAdapterPosition(1).itemView));

        // The header's first child is the ViewPager and its second is the row of page indicators.
        ViewGroup banner = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        TestApp.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        // One indicator is shown for each of the 3 banner pages.
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        // After five seconds the banner has turned once, from page 0 to page 1.
        idleFor(5000);
        assertEquals(1, pages.getCurrentItem());
        // Stopping and restarting must not stop the turning: another five seconds moves it on to
        // page 2.
        home.pause().stop(); // a detail comes over the home screen, and goes again
        home.restart().start().resume();
        idleFor(5000);
        assertEquals(2, pages.getCurrentItem());

        // Scrolling far past the end loads the next page, which adds 2 rows to the 10 already
        // there.
        list.scrollBy(0, 100000);
        TestApp.waitFor(() -> adapter.getData().size() == 12);
        assertEquals("好奇金装纸尿裤L码 限时直降", adapter.getData().get(11).getTitle());
        list.scrollBy(0, 100000); // past the last page: no third request (counted after the pull)
        list.scrollToPosition(0);
        TestApp.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        pull((SwipeRefreshLayout) page.findViewById(R.id.refreshLayout));
        // The refresh replaces the data with the first page again, so the list goes back from 12
        // rows to 10.
        TestApp.waitFor(() -> adapter.getData().size() == 10);
        // Three requests: first page, second page and the refresh. The scroll past the last page
        // added none.
        assertEquals(3, TestApp.server.requests("/content/channel/1"));
    }

    @Test
    public void job2BannerTapOpensTheLinkedDetailOrTheShop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) fragment(main, DiscountFragment.class).getView().findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        ViewPager pages = (ViewPager) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        TestApp.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        // With page 1 current and no smooth scroll, its neighbours 0 and 2 are also laid out as
        // children, so all three pages can be clicked.
        pages.setCurrentItem(1, false);
        Map<String, Intent> opened = new HashMap<>();
        // Child order need not match page order, so each result is keyed by the started activity's
        // class, not by index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            click(pages.getChildAt(i));
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.put(intent.getComponent().getShortClassName(), intent);
        }
        // Three distinct classes prove each banner link went to a different screen.
        assertEquals(3, opened.size());
        assertEquals(12, opened.get(".feature.home.discount.DiscountDetailActivity").getIntExtra("goodId", -1));
        assertEquals(13, opened.get(".feature.experience.ExperienceDetailActivity").getIntExtra("goodId", -1));
        assertEquals("http://shop.example/sale.html",
                opened.get(".feature.home.discount.BuyActivity").getStringExtra("buyUrl"));
    }

    @Test
    public void job3DiscountDetailFromARowShowsTheContent() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) fragment(main, DiscountFragment.class).getView().findViewById(R.id.recyclerView);
        DiscountAdapter adapter = (DiscountAdapter) list.getAdapter();
        // Adapter position 2 is data index 1 because the header sits at position 0.
        TestApp.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        tap(list, 2);
        Intent intent = started(main, DiscountDetailActivity.class);
        assertEquals(11, intent.getIntExtra("goodId", -1));
        DiscountDetailActivity detail = open(DiscountDetailActivity.class, intent);
        // The percentage line ending in "%" appears only once the votes have loaded, so the full
        // text below is complete.
        TestApp.waitFor(() -> texts(detail).contains("%\n"));
        // The date comes from the same item's createTime in the list, formatted as yyyy-MM-dd.
        assertEquals("返回\n优惠详情\n袋鼠妈妈孕妇护肤套装\n天猫\n豆豆妈\n" + day(adapter.getData().get(1).getCreateTime())
                + "\n买一送一\n值 \n0%\n评论 \n1\n去购买\n", texts(detail));
        // The body is loaded with loadDataWithBaseURL, so its HTML is checked through the WebView
        // shadow.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("孕期可用，温和保湿。"));

        // Item 3 has no recommender, so its view is GONE and leaves no text. The shop name is
        // still shown.
        DiscountDetailActivity noRecommender = open(DiscountDetailActivity.class, new Intent().putExtra("goodId", 3));
        TestApp.waitFor(() -> texts(noRecommender).contains("飞利浦新安怡温奶器"));
        assertEquals(View.GONE, noRecommender.findViewById(R.id.tv_recommender).getVisibility());
        assertTrue(texts(noRecommender).contains("苏宁"));
    }

    @Test
    public void job4VoteNeedsLoginIsCountedOnceAndMovesThePercentage() throws Exception {
        DiscountDetailActivity detail = open(DiscountDetailActivity.class, new Intent().putExtra("goodId", 12));
        TextView percent = (TextView) detail.findViewById(R.id.tv_zhi_percentage);
        // 75% is 3 of 4, matching the 3 and 1 votes the popup lists.
        TestApp.waitFor(() -> "75%".equals(percent.getText().toString()));
        click(detail.findViewById(R.id.rl_zhi));
        View votes = popup().getContentView();
        assertEquals("值\n3人\n不值\n1人\n", TestApp.visibleTexts(votes));
        // Without a token the vote starts LoginActivity. The same popup view is used again after
        // logging in.
        click(votes.findViewById(R.id.ll_zhi));
        started(detail, LoginActivity.class);

        logIn();
        click(votes.findViewById(R.id.ll_zhi));
        // After the vote it is 4 of 5, which is 80%.
        TestApp.waitFor(() -> "80%".equals(percent.getText().toString()));
        assertEquals("打分成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
        click(detail.findViewById(R.id.rl_zhi));
        // Both choices now show the voted label, with counts of 4 and 1.
        assertEquals("已打分\n4人\n已打分\n1人\n", TestApp.visibleTexts(votes));
        click(votes.findViewById(R.id.ll_buzhi));
        assertEquals("已打过分", ShadowToast.getTextOfLatestToast());
        // The second vote is refused with a toast and sends no request, so the server saw exactly
        // one.
        assertEquals(1, TestApp.server.requests("/counter/add/operate"));

        // A new activity for the same item still shows 80% and the voted state, so neither depends
        // on the first activity.
        DiscountDetailActivity again = open(DiscountDetailActivity.class, new Intent().putExtra("goodId", 12));
        TestApp.waitFor(() -> texts(again).contains("80%"));
        click(again.findViewById(R.id.rl_zhi));
        assertEquals("已打分\n4人\n已打分\n1人\n", TestApp.visibleTexts(popup().getContentView()));
    }

    @Test
    public void job5BuyLoadsTheContentsBuyUrl() throws Exception {
        DiscountDetailActivity detail = open(DiscountDetailActivity.class, new Intent().putExtra("goodId", 12));
        TestApp.waitFor(() -> texts(detail).contains("帮宝适一级帮拉拉裤XL码"));
        click(detail.findViewById(R.id.rl_gobuy));
        BuyActivity buy = open(BuyActivity.class, started(detail, BuyActivity.class));
        // The buy page gets the item's own buy URL and loads it with loadUrl, not with HTML data.
        assertEquals("http://shop.example/buy.html?id=12",
                shadowOf((WebView) buy.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void job11ActivityListShowsStatusBadgesAndOpensTheDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_home_pager)).setCurrentItem(2, false);
        ListView list = (ListView) fragment(main, ActivityFragment.class).getView().findViewById(R.id.listView);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 4);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // getView with a null convertView builds a fresh row, independent of the ListView's
            // own layout.
            View row = list.getAdapter().getView(i, null, list);
            TextView status = (TextView) row.findViewById(R.id.tv_online_status);
            // The status background is a plain colour: pink for rows in progress and grey
            // otherwise, as the expected string shows.
            int colour = ((ColorDrawable) status.getBackground()).getColor();
            rows.append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(' ').append(status.getText())
                    .append(colour == main.getResources().getColor(R.color.pink) ? " pink\n" : " grey\n");
        }
        assertEquals("春季亲子运动会 已结束 grey\n晒娃大赛 进行中 pink\n新手妈妈育儿讲座 进行中 pink\n夏日童装节 未开始 grey\n",
                rows.toString());
        // The item click at position 1, the second row, carries that activity's id, 2.
        shadowOf(list).performItemClick(1);
        assertEquals(2, started(main, ActiveDetailActivity.class).getIntExtra("goodId", -1));
    }

    @Test
    public void job12ActivityDetailShowsDatesAndOpensItsComments() throws Exception {
        ActiveDetailActivity detail = open(ActiveDetailActivity.class, new Intent().putExtra("goodId", 2));
        // Asks the app's own Retrofit service for the same detail synchronously, so the expected
        // dates use the served timestamps.
        ActivityGoodDetail.Datum served = App.getRestClient().getActivityService().getActivityGoodDetail(2)
                .execute().body().getData();
        TestApp.waitFor(() -> texts(detail).contains("晒娃大赛"));
        assertEquals("返回\n活动详情\n晒娃大赛\n开始时间：" + day(served.getStartTime()) + "\n结束时间："
                + day(served.getEndTime()) + "\n评论 \n2\n", texts(detail));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("点赞前十名有奖"));
        click(detail.findViewById(R.id.layout_count));
        Intent review = started(detail, ReviewActivity.class);
        // The review screen takes a long subject_id and the type "campaign" for activities.
        assertEquals(2L, review.getLongExtra("subject_id", 0));
        assertEquals("campaign", review.getStringExtra("type"));
    }

    @Test
    public void job13ExperienceTabShowsRowsAndBannerAndOpensTheTappedRow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_experience));
        // The experience tab puts its fragment into main_content. The wait lets that commit run.
        TestApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) != null);
        RecyclerView list = (RecyclerView) fragment(main, ExperienceFragment.class).getView().findViewById(R.id.recyclerView);
        // Four items: the banner header plus three rows. Position 2 is data index 1.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("新手爸爸的夜奶攻略", ((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.ex_title)).getText().toString());

        ViewGroup banner = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        TestApp.waitFor(() -> pages.getAdapter() != null);
        // This banner has a single page and, as the next line checks, no indicators.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(0, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        long t = SystemClock.uptimeMillis();
        // With one page the pager does not take the touch, so it returns false.
        assertFalse(pages.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        tap(list, 2);
        // The tapped row carries its own id, 14.
        assertEquals(14, started(main, ExperienceDetailActivity.class).getIntExtra("goodId", -1));
    }

    @Test
    public void job14ExperienceDetailVotesUsefulOrNotAndOpensReviews() throws Exception {
        // Logging in first lets the vote below go through directly.
        logIn();
        ExperienceDetailActivity detail = open(ExperienceDetailActivity.class, new Intent().putExtra("goodId", 13));
        long created = App.getRestClient().getContentService().getGoodDetail(13).execute().body().getData().getCreateTime();
        TestApp.waitFor(() -> texts(detail).contains("%") && texts(detail).contains("豆豆妈"));
        assertEquals("返回\n经验详情\n宝宝第一次添加辅食的经验\n豆豆妈\n" + day(created)
                + "\n从高铁米粉开始，一次只加一种\n有用 \n50%\n评论 \n1\n", texts(detail));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.ex_detail_web)).getLastLoadDataWithBaseURL().data.contains("观察三天"));

        click(detail.findViewById(R.id.ex_detail_zhi));
        View votes = popup().getContentView();
        // 1 useful of 2 votes gives the 50% checked above.
        assertEquals("有用\n1人\n无用\n1人\n", TestApp.visibleTexts(votes));
        // A useless vote makes 1 useful of 3, which shows as 33%.
        click(votes.findViewById(R.id.ll_buzhi));
        TestApp.waitFor(() -> texts(detail).contains("33%"));
        click(detail.findViewById(R.id.ex_detail_zhi));
        // Both choices are now marked as voted, with counts of 1 and 2.
        assertEquals("已打分\n1人\n已打分\n2人\n", TestApp.visibleTexts(votes));

        click(detail.findViewById(R.id.ex_detail_review));
        Intent review = started(detail, ReviewActivity.class);
        assertEquals(13L, review.getLongExtra("subject_id", 0));
        // Experience reviews use the type "content", while activities use "campaign".
        assertEquals("content", review.getStringExtra("type"));
    }

    @Test
    public void errorAnswersSayNetworkErrorAndCrashNothing() throws Exception {
        // Every listed path answers 500 until changed below.
        for (String path : new String[]{"/banner/channel/1", "/banner/channel/2", "/content/channel/1",
                "/activity/list", "/content/12", "/content/13", "/counter/load/votes", "/activity/detail/2"}) {
            TestApp.server.fail(path, 500);
        }
        ExperienceDetailActivity experience = open(ExperienceDetailActivity.class, new Intent().putExtra("goodId", 13));
        // One toast for the failed detail and one for the failed votes.
        TestApp.waitFor(() -> ShadowToast.shownToastCount() == 2); // detail, votes
        // With no votes loaded, this click must neither crash nor show anything.
        click(experience.findViewById(R.id.ex_detail_zhi));
        DiscountDetailActivity discount = open(DiscountDetailActivity.class, new Intent().putExtra("goodId", 12));
        // The discount detail adds its two toasts, making four.
        TestApp.waitFor(() -> ShadowToast.shownToastCount() == 4);
        click(discount.findViewById(R.id.rl_zhi));
        assertEquals(null, popup()); // no votes, no popup
        open(ActiveDetailActivity.class, new Intent().putExtra("goodId", 2));
        // The activity detail adds the fifth toast.
        TestApp.waitFor(() -> ShadowToast.shownToastCount() == 5);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());

        // Status 0 lets the votes path answer normally again, which the 75% below needs.
        TestApp.server.fail("/counter/load/votes", 0);
        TestApp.server.fail("/counter/add/operate", 500);
        logIn();
        DiscountDetailActivity voting = open(DiscountDetailActivity.class, new Intent().putExtra("goodId", 12));
        TextView percent = (TextView) voting.findViewById(R.id.tv_zhi_percentage);
        TestApp.waitFor(() -> "75%".equals(percent.getText().toString()));
        click(voting.findViewById(R.id.rl_zhi));
        click(popup().getContentView().findViewById(R.id.ll_zhi));
        TestApp.waitFor(() -> ShadowToast.shownToastCount() == 7); // the detail's own, the vote's
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        // A failed vote leaves the shown percentage as it was.
        assertEquals("75%", percent.getText().toString());
        ExperienceDetailActivity rating = open(ExperienceDetailActivity.class, new Intent().putExtra("goodId", 13));
        TextView useful = (TextView) rating.findViewById(R.id.ex_detail_zhi_percent);
        TestApp.waitFor(() -> "50%".equals(useful.getText().toString()));
        click(rating.findViewById(R.id.ex_detail_zhi));
        click(popup().getContentView().findViewById(R.id.ll_buzhi));
        // One toast for the failing content/13 detail and one for the vote, making nine.
        TestApp.waitFor(() -> ShadowToast.shownToastCount() == 9);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals("50%", useful.getText().toString());

        ShadowToast.reset(); // the lists and banners (earlier tests' home screens may answer too)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen shows one toast for the failing banner and one for the failing list.
        TestApp.waitFor(() -> ShadowToast.showedToast("网络错误") && ShadowToast.showedToast("加载失败，请检查网络"));
        ShadowToast.reset();
        ((ViewPager) main.findViewById(R.id.main_home_pager)).setCurrentItem(2, false);
        // The activity page's failing list adds its own message.
        TestApp.waitFor(() -> ShadowToast.showedToast("加载失败，请检查网络"));
        ShadowToast.reset();
        // The experience tab's failing banner or list toasts separately from the home screen's.
        click(main.findViewById(R.id.tab_experience));
        TestApp.waitFor(() -> ShadowToast.showedToast("网络错误"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void rulesARecycledRowWithoutPictureShowsTheDefaultImage() throws Exception {
        // A plain Activity is enough context to build the adapter and its rows.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        DiscountAdapter adapter = new DiscountAdapter(context);
        // Row 0 has a picture the server serves. Row 1's picUrl is only a space.
        adapter.notifyDataChanged(new Gson().fromJson("{\"data\":[{\"createTime\":0,\"picUrl\":\"" + TestApp.server.baseUrl()
                + "/img/goods.png\"},{\"createTime\":0,\"picUrl\":\" \"}]}", DiscountGoodsList.class).getData(), true);
        // View type 2 is the goods row, as the header test below shows.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 2);
        ImageView image = (ImageView) row.itemView.findViewById(R.id.iv_good);
        // The layout's default drawable, kept for comparison after each bind.
        Drawable.ConstantState standard = image.getDrawable().getConstantState();
        adapter.onBindViewHolder(row, 0);
        // Binding row 0 replaces the default once the picture has loaded.
        TestApp.waitFor(() -> image.getDrawable().getConstantState() != standard);
        // Rebinding the same holder for a row without a picture must bring back the default, not
        // keep row 0's picture.
        adapter.onBindViewHolder(row, 1);
        assertEquals(standard, image.getDrawable().getConstantState());
    }

    /**
     * Joins each position's view type, for example "022" for a header and two rows.
     */
    static String types(RecyclerView.Adapter<?> adapter) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.append(adapter.getItemViewType(i));
        }
        return types.toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rulesAdaptersKeepTheBannerHeaderFirstAndAppendPagesAfterIt() {
        // No setup is needed: the adapters use the context only to build views.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        List<DiscountGoodsList.Datum> page = new Gson().fromJson("{\"data\":[{\"id\":5},{\"id\":6}]}",
                DiscountGoodsList.class).getData();
        DiscountAdapter discounts = new DiscountAdapter(context);
        ExperienceAdapter experiences = new ExperienceAdapter(context);
        discounts.addHeader(new View(context));
        experiences.addHeader(new View(context));
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(discounts, experiences)) {
            IDataAdapter<List<DiscountGoodsList.Datum>> rows = (IDataAdapter<List<DiscountGoodsList.Datum>>) adapter;
            // With a header set and no data yet, only the header item exists.
            assertEquals("0", types(adapter)); // 0 header, 2 row; no empty row while nothing came
            // true replaces the data with the page. false appends it, so two pages give four rows.
            rows.notifyDataChanged(page, true);
            assertEquals("022", types(adapter));
            rows.notifyDataChanged(page, false);
            assertEquals("02222", types(adapter));
            rows.notifyDataChanged(page, true);
            assertEquals("022", types(adapter));
        }
        DiscountAdapter headless = new DiscountAdapter(context);
        headless.notifyDataChanged(page, true);
        // Without a header, the rows start at position 0.
        assertEquals("22", types(headless));
    }

    @Test
    public void rulesBannerLinkGivesTheDetailWithItsIdOrElseTheShop() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // Scheme, host and page name match regardless of case. Only shop.example with
        // discount_info or experience_info opens a detail with its id, and any other link opens
        // BuyActivity with the whole link.
        String[][] cases = {
                {"http://shop.example/discount_info.html?id=105&from=banner", "DiscountDetailActivity 105"},
                {"HTTP://Shop.Example/EXPERIENCE_INFO.html?id=7&x=1", "ExperienceDetailActivity 7"},
                {"http://other.example/discount_info.html?id=3&x=1", "BuyActivity http://other.example/discount_info.html?id=3&x=1"},
                {"http://shop.example/sale.html?id=3&x=1", "BuyActivity http://shop.example/sale.html?id=3&x=1"},
                {"http://shop.example/discount_info.html?id=105", "DiscountDetailActivity 105"},
                {"http://shop.example/experience_info.html?id=7", "ExperienceDetailActivity 7"}};
        for (String[] link : cases) {
            DiscountBanner.Datum datum = new Gson().fromJson("{\"data\":[{\"imgUrl\":\"\",\"linkUrl\":\"" + link[0]
                    + "\"}]}", DiscountBanner.class).getData().get(0);
            // createView builds the view, and UpdateUI binds the datum whose link the click then
            // follows.
            NetworkImageHolderView holder = new NetworkImageHolderView();
            View view = holder.createView(context);
            holder.UpdateUI(context, 0, datum);
            click(view);
            Intent intent = shadowOf(context).getNextStartedActivity();
            // The regex strips the package from the class name. goodId is present only for
            // details, and buyUrl is used otherwise.
            assertEquals(link[1], intent.getComponent().getClassName().replaceAll(".*\\.", "") + " "
                    + (intent.hasExtra("goodId") ? intent.getIntExtra("goodId", -1) : intent.getStringExtra("buyUrl")));
        }
    }

    @Test
    public void rulesPercentageIsTheRoundedPraiseShareBeforeAndAfterAVote() throws Exception {
        logIn();
        DiscountDetailActivity unvoted = open(DiscountDetailActivity.class, new Intent().putExtra("goodId", 11));
        TextView percent = (TextView) unvoted.findViewById(R.id.tv_zhi_percentage);
        TestApp.waitFor(() -> "0%".equals(percent.getText().toString())); // 0 of 0
        click(unvoted.findViewById(R.id.rl_zhi));
        click(popup().getContentView().findViewById(R.id.ll_zhi));
        // The first vote on an unvoted item makes it 1 of 1, which shows as 100%.
        TestApp.waitFor(() -> "100%".equals(percent.getText().toString()));

        ExperienceDetailActivity half = open(ExperienceDetailActivity.class, new Intent().putExtra("goodId", 13));
        TextView useful = (TextView) half.findViewById(R.id.ex_detail_zhi_percent);
        TestApp.waitFor(() -> "50%".equals(useful.getText().toString()));
        click(half.findViewById(R.id.ex_detail_zhi));
        click(popup().getContentView().findViewById(R.id.ll_zhi));
        TestApp.waitFor(() -> "67%".equals(useful.getText().toString())); // 2 of 3, rounded up
    }

    @Test
    public void rulesRowsShowMonthDayTimeAndDetailsTheDate() {
        // Both times are built in the default zone, like the formatters, so the expected strings
        // hold in any zone.
        long afternoon = new GregorianCalendar(2016, Calendar.MARCH, 5, 14, 7).getTimeInMillis();
        long newYearsEve = new GregorianCalendar(2015, Calendar.DECEMBER, 31, 0, 0).getTimeInMillis();
        assertEquals("03-05 14:07", TimeUtil.timeConver(afternoon));
        assertEquals("12-31 00:00", TimeUtil.timeConver(newYearsEve));
        // formatDate takes milliseconds as a decimal string.
        assertEquals("2016-03-05", Utils.formatDate(String.valueOf(afternoon)));
        assertEquals("2015-12-31", Utils.formatDate(String.valueOf(newYearsEve)));
    }
}

/*
 * Robolectric tests that drive the app's trial screens against TestApp.server: the home trial
 * list, the detail screen and its countdowns, the apply form, the stored application, the
 * applicant names and the four tabs of my trials. A test logs in by writing preference values,
 * then starts screens either through Robolectric or by tapping a view and building the activity
 * whose intent the tap started, as detail, applyForm and start do. Answers arrive asynchronously,
 * so tests poll with TestApp.waitFor. Toasts, dialogs, request counters and the server's good
 * records are shared static state; helpers reset or read them before asserting.
 */
package cn.ixvoza.yabibuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixvoza.yabibuy.adapter.MeTrialAdapter;
import cn.ixvoza.yabibuy.feature.home.trial.TrialApplyActivity;
import cn.ixvoza.yabibuy.feature.home.trial.TrialApplyInfoActivity;
import cn.ixvoza.yabibuy.feature.home.trial.TrialDetailActivity;
import cn.ixvoza.yabibuy.feature.home.trial.TrialListActivity;
import cn.ixvoza.yabibuy.feature.me.LoginActivity;
import cn.ixvoza.yabibuy.feature.me.MeTrialActivity;
import cn.ixvoza.yabibuy.rest.model.MeTrial;
import cn.ixvoza.yabibuy.util.PreferencesUtils;

/** Jobs 6-10 and 21: trial list, detail, apply, my application, applicants, my trials. */
@RunWith(RobolectricTestRunner.class)
public class TrialJobsTest {
    /**
     * A passing reason; the form for good 2 is waited on until its reason field shows this text,
     * so the server's answer is what fills it.
     */
    private static final String REASON_2 = "宝宝皮肤敏感，想试试这款无泪配方的洗护套装，会每天使用并分享真实感受。";
    private static final String REASON_20 = "宝宝皮肤敏感想试试这款无泪配方的洗护套装";

    @Test
    public void trialListShowsRowsPagesAndOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = trialList(main);
        // texts joins the visible texts line by line, so each row gives status, title and quantity
        // in that order; row 0 is not started and row 1 is applying.
        assertTrue(texts(list).startsWith("未开始\n小白熊智能温奶器\n限量5份\n申请中\n贝亲婴儿洗护套装\n限量10份\n"));
        // The badge colour follows the status: black_1 for not started, pink for applying.
        assertEquals(color(R.color.black_1), badgeColor(list.getChildAt(0)));
        assertEquals(color(R.color.pink), badgeColor(list.getChildAt(1)));
        // The first page holds 10 rows; reaching the end loads the rest, 14 in all.
        assertEquals(10, list.getCount());

        scrollToEnd(list);
        TestApp.waitFor(() -> list.getCount() == 14);
        // A second scroll is needed because the rows just added push the end further down.
        scrollToEnd(list);
        assertTrue(texts(list).endsWith("已结束\n巴拉巴拉婴儿爬服\n限量12份\n"));

        // Back to the top so that row 1 is laid out again before it is tapped.
        list.setSelection(0);
        TestApp.waitFor(() -> list.getFirstVisiblePosition() == 0);
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TrialDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 of the list is good 2, so the detail is asked for with goodId 2.
        assertEquals(2, detail.getIntExtra("goodId", -1));
    }

    @Test
    public void trialDetailShowsTheActionAreaOfItsStatus() throws Exception {
        login("token-mom", "小雨妈妈");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrialDetailActivity d = detail(main, 0).get();
        assertEquals("小白熊智能温奶器\n", texts(d.findViewById(R.id.tv_title)));
        assertEquals("试用数量：5份\n", texts(d.findViewById(R.id.tv_trial_count)));
        assertEquals("市场参考价：¥299.00\n", texts(d.findViewById(R.id.tv_market_price)));
        assertEquals("0人\n", texts(d.findViewById(R.id.tv_apply_count)));
        assertEquals("<p>智能恒温，夜里冲奶不用等。</p>", shadowOf((android.webkit.WebView) d.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data);
        // The good starts in about 2 hours, so the text reads 0 days 1 hour 59 minutes; assertArea
        // only compares the prefix, so the seconds are left out.
        assertArea(d, R.id.ll_not_start, "即将开始\n距离申请开始:0天1小时59分");
        // Rows 1 to 4 each cover one other status: applying, applied by this user, ended with
        // results, ended.
        assertArea(detail(main, 1).get(), R.id.ll_now_apply, "立即申请\n距离申请结束:4天23小时59分");
        assertArea(detail(main, 2).get(), R.id.ll_applied, "已申请，查看资料\n");
        assertArea(detail(main, 3).get(), R.id.ll_end_apply, "申请已结束\n2人申请成功\n");
        assertArea(detail(main, 4).get(), R.id.ll_end, "申请已结束\n");
    }

    @Test
    public void countdownSplitsTimeLeftAndEnds() throws Exception {
        ActivityController<TrialDetailActivity> applying = detail(2); // logged out, ends in 120 h
        TextView end = (TextView) applying.get().findViewById(R.id.tv_end_count_down);
        // The countdown is read right after loading, so slightly less than 120 hours is shown, and
        // at most a minute less.
        long before = secondsShown(end.getText(), "结束");
        assertTrue(before > 120 * 3600 - 60 && before < 120 * 3600);
        // idleFor moves the main looper clock, and the countdown ticks on that clock, so the shown
        // value falls by exactly 3661 seconds, for example 431970 to 428309.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3661000)); // 1 h 1 min 1 s
        assertEquals(before - 3661, secondsShown(end.getText(), "结束"));
        // Ends this screen before the clock is moved further for the next two.
        applying.pause().stop().destroy();

        TrialDetailActivity notStarted = detail(1).get(); // starts in 2 h
        TextView start = (TextView) notStarted.findViewById(R.id.tv_start_count_down);
        // Over an hour is left of the 2 hours, so the start countdown still runs.
        assertTrue(secondsShown(start.getText(), "开始") > 3600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        // When the start passes, the start countdown shows this fixed text instead of a time.
        assertEquals("即将开始...", start.getText().toString());

        TrialDetailActivity ending = detail(3).get(); // not applied, ends in 2 h
        // After the end passes, the end countdown shows a fixed text and the detail swaps its
        // apply area for the ended area.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals("申请已结束", ((TextView) ending.findViewById(R.id.tv_end_count_down)).getText().toString());
        assertEquals(View.GONE, ending.findViewById(R.id.ll_now_apply).getVisibility());
        assertEquals(View.VISIBLE, ending.findViewById(R.id.ll_end).getVisibility());
    }

    @Test
    public void applyChecksEachFieldThenStoresAndSwitchesDetailToApplied() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<TrialDetailActivity> detail = detail(main, 1);
        TrialDetailActivity d = detail.get();
        click(d.findViewById(R.id.ll_now_apply));
        // Logged out, the apply area opens the login screen instead of the form.
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // Logging in only writes preferences, so the next tap on the same detail screen opens the
        // form.
        login("token-aunt", "豆豆妈");
        TrialApplyActivity form = applyForm(d);
        TestApp.waitFor(() -> field(form, R.id.et_apply_excuse).getText().toString().equals(REASON_2));
        // A user with no stored application gets an empty name field.
        assertEquals("", field(form, R.id.et_apply_name).getText().toString());
        // Rules are reported one at a time in the order name, phone, address, reason, so each call
        // fills the earlier fields validly to reach the next rule.
        assertEquals("姓名为2—15个字", submit(form, "", "", "", REASON_2));
        assertEquals("请输入正确的手机号码", submit(form, "豆豆妈", "", "", REASON_2));
        assertEquals("地址为5—60个字", submit(form, "豆豆妈", "13812345678", "", REASON_2));
        assertEquals("申请理由不少于20个字哦", submit(form, "豆豆妈", "13812345678", "南京市玄武区中山路1号", "太短"));
        submit(form, "豆豆妈", "13812345678", "南京市玄武区中山路1号", REASON_2);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Exactly one request reached the server, so none of the four refused forms were sent.
        assertEquals(1, TestApp.server.requests("/trial/apply"));
        // The dialog button closes the form, and the detail switches to its applied area without
        // reloading.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn));
        assertTrue(form.isFinishing());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_applied).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_now_apply).getVisibility());

        // Pause and resume reload the detail; the count then includes the new applicant, and the
        // applied area must stay.
        detail.pause().resume();
        TestApp.waitFor(() -> texts(d.findViewById(R.id.tv_apply_count)).equals("12人\n"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_applied).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_now_apply).getVisibility());

        // The name, phone and address stored on success prefill the form for another good, row 2
        // being good 3.
        TrialApplyActivity next = applyForm(detail(main, 2).get());
        assertEquals("豆豆妈", field(next, R.id.et_apply_name).getText().toString());
        assertEquals("13812345678", field(next, R.id.et_apply_phone).getText().toString());
        assertEquals("南京市玄武区中山路1号", field(next, R.id.et_apply_address).getText().toString());
    }

    @Test
    public void applyFormRulesRefuseInOrderAndSendNothing() throws Exception {
        login("token-aunt", "豆豆妈");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrialApplyActivity.class).putExtra("goodId", 2);
        TrialApplyActivity form = Robolectric.buildActivity(TrialApplyActivity.class, intent).setup().get();
        TestApp.waitFor(() -> field(form, R.id.et_apply_excuse).length() > 0);
        String ok = "南京市玄武区";
        // The name trims to one character, so it fails before the empty phone is looked at.
        assertEquals("姓名为2—15个字", submit(form, " 豆 ", "1", "", ""));
        // A 16-character name is over the limit of 15, while the 15-character name on the next
        // line passes.
        assertEquals("姓名为2—15个字", submit(form, "一二三四五六七八九十一二三四五六", "13812345678", ok, REASON_20));
        // Phone numbers starting with 12 or 142 are refused, while 138, 147, 159 and 189 pass on
        // later lines.
        assertEquals("请输入正确的手机号码", submit(form, "一二三四五六七八九十一二三四五", "12812345678", "", ""));
        assertEquals("请输入正确的手机号码", submit(form, "豆豆", "1381234567", ok, REASON_20));
        assertEquals("请输入正确的手机号码", submit(form, "豆豆", "14212345678", ok, REASON_20));
        // The address trims to 4 characters, one under the minimum of 5.
        assertEquals("地址为5—60个字", submit(form, "豆豆", "14712345678", "南京市玄 ", ""));
        assertEquals("地址为5—60个字", submit(form, "豆豆", "15912345678", new String(new char[61]).replace('\0', '路'), REASON_20));
        assertEquals("申请理由不少于20个字哦", submit(form, "豆豆", "18912345678", ok, REASON_20.substring(1) + "   "));
        // All the boundary values together: a 2-character name, a 60-character address and a
        // 20-character reason.
        submit(form, "豆豆", "18912345678", new String(new char[60]).replace('\0', '路'), REASON_20);
        // the server takes one application per user and good: had a refused form been sent, no dialog would show
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, TestApp.server.requests("/trial/apply"));
    }

    @Test
    public void appliedAreaShowsStoredApplicationWithMaskedPhone() throws Exception {
        login("token-mom", "小雨妈妈");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrialDetailActivity d = detail(main, 2).get();
        // The applied area shows only once this user's application has been found for the good.
        TestApp.waitFor(() -> d.findViewById(R.id.ll_applied).isShown());
        click(d.findViewById(R.id.ll_applied));
        TrialApplyInfoActivity info = start(d, TrialApplyInfoActivity.class);
        // The middle four digits are masked: 13800000001 becomes 138****0001.
        TestApp.waitFor(() -> texts(info.findViewById(R.id.tv_phone)).equals("138****0001\n"));
        assertEquals("王小雨\n", texts(info.findViewById(R.id.tv_name)));
        assertEquals("上海市浦东新区世纪大道100号\n", texts(info.findViewById(R.id.tv_address)));
        assertEquals("宝宝刚满六个月开始添加辅食，正需要一台辅食机，我会认真试用并写下试用报告。\n", texts(info.findViewById(R.id.tv_excuse)));
    }

    @Test
    public void applicantsListIsPagedAndHoldsOneJustAdded() throws Exception {
        login("token-aunt", "豆豆妈");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrialDetailActivity d = detail(main, 1).get();
        TrialApplyActivity form = applyForm(d);
        // This user applies to good 2 first, so the names list below holds her.
        submit(form, "豆豆妈", "13812345678", "南京市玄武区中山路1号", REASON_2);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        click(d.findViewById(R.id.ll_check_applied_list));
        TrialListActivity names = start(d, TrialListActivity.class);
        ListView list = (ListView) names.findViewById(R.id.listView);
        TestApp.waitFor(() -> list.getCount() == 10);
        // The name just added comes first, ahead of the names the server already had.
        assertTrue(texts(list).startsWith("豆豆妈\n何雪\n马琳\n"));
        scrollToEnd(list);
        // The first page gives 10 names and the second brings the total to 12.
        TestApp.waitFor(() -> list.getCount() == 12);
        scrollToEnd(list);
        assertTrue(texts(list).endsWith("张敏\n李乐\n"));
    }

    @Test
    public void myTrialsListsEachTabWithMaskedPhoneAndBadge() throws Exception {
        login("token-mom", "小雨妈妈");
        MeTrialActivity me = openMyTrials();
        ViewPager pager = (ViewPager) me.findViewById(R.id.me_trial_pager);
        ListView all = tab(me, 0);
        // The all tab loads 10 rows at first and the 11th only after scrolling to the end.
        TestApp.waitFor(() -> rows(all).size() == 10);
        assertTrue(texts(all).contains("babycare辅食机\n申请中\n收货人：\n王小雨\n联系电话：\n138****0001\n"));
        scrollToEnd(all);
        TestApp.waitFor(() -> rows(all).size() == 11);

        String[] titles = {"全部", "申请中", "申请成功", "申请失败"};
        // The three status tabs add up to the 11 rows of the all tab: 1 + 6 + 4.
        int[] counts = {11, 1, 6, 4};
        // Entry 0 is never read, as the loop starts at tab 1.
        int[] colors = {0, R.color.pink, R.color.green, R.color.red2}; // by tab
        for (int i = 1; i < 4; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            pager.setCurrentItem(i);
            ListView list = tab(me, i);
            int n = counts[i];
            // Switching tabs creates the tab's fragment, so its rows are waited for before they
            // are checked.
            TestApp.waitFor(() -> rows(list).size() == n);
            for (MeTrial.Datum row : rows(list)) {
                assertEquals(titles[i], row.getStatusCH());
            }
            TextView badge = (TextView) list.getChildAt(1).findViewById(R.id.trial_apply_status);
            assertEquals(titles[i], badge.getText().toString());
            assertEquals(color(colors[i]), badge.getCurrentTextColor());
        }
        // A tap on a row of the refused tab opens that row's good, here good 6.
        click(tab(me, 3).getChildAt(1));
        Intent detail = shadowOf(me).getNextStartedActivity();
        assertEquals(TrialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra("goodId", -1));
    }

    @Test
    public void myTrialsEmptyTabsShowTheirOwnText() throws Exception {
        login("token-aunt", "豆豆妈");
        MeTrialActivity me = openMyTrials();
        // This user has no applications, so every tab shows its own empty text.
        String[] empty = {"您还未申请任何商品试用", "您还没有任何申请中的商品", "您还没有任何申请成功的商品", "您还没有任何申请失败的商品"};
        for (int i = 0; i < 4; i++) {
            ((ViewPager) me.findViewById(R.id.me_trial_pager)).setCurrentItem(i);
            ListView list = tab(me, i);
            String text = empty[i];
            TestApp.waitFor(() -> texts(list).contains(text));
        }
    }

    @Test
    public void myTrialsLoadMoreAfterAnotherTabRefreshedListsNoRowTwice() throws Exception {
        login("token-mom", "小雨妈妈");
        MeTrialActivity me = openMyTrials();
        ViewPager pager = (ViewPager) me.findViewById(R.id.me_trial_pager);
        ListView all = tab(me, 0);
        // The pager also creates the tab beside the current one, so the applying tab loads along
        // with all.
        TestApp.waitFor(() -> rows(all).size() == 10 && rows(tab(me, 1)).size() == 1);
        scrollToEnd(all);
        TestApp.waitFor(() -> rows(all).size() == 11);
        pager.setCurrentItem(1); // the 申请成功 tab beside it is made and refreshes
        TestApp.waitFor(() -> tab(me, 2) != null && rows(tab(me, 2)).size() == 6);
        pager.setCurrentItem(0);
        // Scrolling back to the end may start another load more for the all tab.
        scrollToEnd(all);
        // a later answer than any load more started by that scroll
        click(all.getChildAt(all.getChildCount() - 2));
        TrialDetailActivity d = start(me, TrialDetailActivity.class);
        // Loading a detail gives any answer still pending for the all tab time to arrive before
        // rows are counted.
        TestApp.waitFor(() -> texts(d.findViewById(R.id.tv_title)).length() > 0);
        assertEquals(4, TestApp.server.requests("/trial/myTrial")); // 全部 pages 1 and 2, 申请中, 申请成功
        List<String> goods = new ArrayList<>();
        for (MeTrial.Datum row : rows(all)) {
            goods.add(row.getGoodsName());
        }
        // Eleven distinct names among eleven rows proves that no row was added twice.
        assertEquals(11, new HashSet<>(goods).size());
        assertEquals(11, goods.size());
    }

    @Test
    public void detailShowsOnlyTheAreaOfTheCurrentStatusAndCopesWithNoPicture() throws Exception {
        ((List<?>) member(good(2), "images").get(good(2))).clear();
        assertArea(detail(2).get(), R.id.ll_now_apply, "立即申请\n");

        ActivityController<TrialDetailActivity> c = detail(1);
        assertArea(c.get(), R.id.ll_not_start, "即将开始\n");
        // Moves the good's start to now on the server, so the next resume reloads the detail and
        // switches its area.
        member(good(1), "startTime").setLong(good(1), System.currentTimeMillis()); // the start comes while away
        c.pause().resume();
        TestApp.waitFor(() -> c.get().findViewById(R.id.ll_now_apply).isShown());
        assertArea(c.get(), R.id.ll_now_apply, "立即申请\n");
        member(good(1), "endTime").setLong(good(1), System.currentTimeMillis()); // then the end
        c.pause().resume();
        TestApp.waitFor(() -> c.get().findViewById(R.id.ll_end).isShown());
        assertArea(c.get(), R.id.ll_end, "申请已结束\n");
    }

    @Test
    public void applyAnsweredAfterBackShowsNoDialog() throws Exception {
        login("token-aunt", "豆豆妈");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrialApplyActivity.class).putExtra("goodId", 2);
        ActivityController<TrialApplyActivity> c = Robolectric.buildActivity(TrialApplyActivity.class, intent).setup();
        TrialApplyActivity form = c.get();
        TestApp.waitFor(() -> field(form, R.id.et_apply_excuse).length() > 0);
        field(form, R.id.et_apply_name).setText("豆豆妈");
        field(form, R.id.et_apply_phone).setText("13812345678");
        field(form, R.id.et_apply_address).setText("南京市玄武区中山路1号");
        // performClick without idling the looper, so the back press comes before any answer.
        assertTrue(form.findViewById(R.id.ll_commit_apply).performClick());
        form.onBackPressed(); // before the answer comes
        c.pause().stop().destroy();
        // The request still completes and stores the name, yet the closed form must show no
        // dialog.
        TestApp.waitFor(() -> PreferencesUtils.getString(form, "APPLY_NAME", "").equals("豆豆妈"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void errorAnswersShowTheErrorInsteadOfCrashing() throws Exception {
        login("token-mom", "小雨妈妈");
        // Every trial endpoint answers with status 500.
        for (String path : new String[] {"/trial/goodsList", "/trial/myTrial", "/trial/goodsDetail/2",
                "/trial/applyReason", "/trial/apply", "/trial/applyInfo", "/trial/trialNameList"}) {
            TestApp.server.fail(path, 500);
        }
        String lists = "加载失败，请检查网络";
        ShadowToast.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_home_pager)).setCurrentItem(1);
        toast(lists);
        open(MeTrialActivity.class, lists);
        open(TrialDetailActivity.class, "网络错误");
        TrialApplyActivity form = open(TrialApplyActivity.class, "网络错误");
        // No toast right after submitting means the form passed its rules; the error toast then
        // arrives with the answer.
        assertEquals(null, submit(form, "王小雨", "13800000001", "上海市浦东新区世纪大道100号", REASON_2));
        toast("网络错误");
        assertEquals(1, TestApp.server.requests("/trial/apply"));
        open(TrialApplyInfoActivity.class, "网络错误");
        open(TrialListActivity.class, lists);
    }

    // ------------------------------------------------------------------ helpers

    private static void login(String token, String name) {
        // Logging in is only these preference values, which the screens read; isCompleted is
        // written as true with them.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "AUTH_TOKEN", token);
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "USER_NAME", name);
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "isCompleted", true);
    }

    /** The 试用 page of the home tab, once its first page has loaded. */
    private static ListView trialList(MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.main_home_pager)).setCurrentItem(1);
        // Fragments of a FragmentPagerAdapter are tagged android:switcher:<pager id>:<position>,
        // which finds page 1 here.
        ListView list = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_home_pager + ":1").getView().findViewById(R.id.listView);
        // Waits for laid-out rows too, since item clicks and getChildAt need views, not only
        // adapter rows.
        TestApp.waitFor(() -> list.getCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** Taps the row of the trial list and starts the detail it asks for, once loaded. */
    private static ActivityController<TrialDetailActivity> detail(MainActivity main, int row) throws Exception {
        shadowOf(trialList(main)).performItemClick(row);
        // The tap only records an intent; the detail is built from it here.
        return detail(shadowOf(main).getNextStartedActivity());
    }

    private static ActivityController<TrialDetailActivity> detail(int goodId) throws Exception {
        return detail(new Intent(RuntimeEnvironment.getApplication(), TrialDetailActivity.class).putExtra("goodId", goodId));
    }

    private static ActivityController<TrialDetailActivity> detail(Intent intent) throws Exception {
        ActivityController<TrialDetailActivity> c = Robolectric.buildActivity(TrialDetailActivity.class, intent).setup();
        // A filled applicant count is taken as the sign that the detail has loaded.
        TestApp.waitFor(() -> texts(c.get().findViewById(R.id.tv_apply_count)).length() > 0);
        return c;
    }

    private static TrialApplyActivity applyForm(TrialDetailActivity d) throws Exception {
        click(d.findViewById(R.id.ll_now_apply));
        TrialApplyActivity form = start(d, TrialApplyActivity.class);
        TestApp.waitFor(() -> field(form, R.id.et_apply_excuse).length() > 0);
        return form;
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the tap started some other screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static EditText field(Activity form, int id) {
        return (EditText) form.findViewById(id);
    }

    /** Fills the form, taps 提交 and gives the toast it showed (null when none). */
    private static String submit(TrialApplyActivity form, String name, String phone, String address, String reason) {
        // Cleared first, so a toast left from an earlier submit is never returned.
        ShadowToast.reset();
        field(form, R.id.et_apply_name).setText(name);
        field(form, R.id.et_apply_phone).setText(phone);
        field(form, R.id.et_apply_address).setText(address);
        field(form, R.id.et_apply_excuse).setText(reason);
        click(form.findViewById(R.id.ll_commit_apply));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the screen for good 2 and waits for the toast it shows. */
    private static <T extends Activity> T open(Class<T> type, String toast) throws Exception {
        ShadowToast.reset();
        // Each screen gets goodId 2 in its intent.
        T screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("goodId", 2)).setup().get();
        toast(toast);
        return screen;
    }

    private static void toast(String text) throws Exception {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A trial good in the stand-in server's state, by id. */
    private static Object good(int id) throws Exception {
        // Reads the server's private state by reflection; good ids start at 1 and sit in list
        // order, so id 2 is index 1.
        Object seed = member(TestApp.server, "s").get(TestApp.server);
        return ((List<?>) member(seed, "trialGoods").get(seed)).get(id - 1);
    }

    private static Field member(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not on its
        // superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void assertArea(TrialDetailActivity d, int shown, String text) {
        // Exactly one of the five action areas may be visible, the one given as shown.
        for (int id : new int[] {R.id.ll_not_start, R.id.ll_now_apply, R.id.ll_applied, R.id.ll_end_apply, R.id.ll_end}) {
            assertEquals(id == shown, d.findViewById(id).getVisibility() == View.VISIBLE);
        }
        // The area's actual text is the failure message, and only its prefix is compared.
        assertTrue(texts(d.findViewById(shown)), texts(d.findViewById(shown)).startsWith(text));
    }

    /** The time left that a countdown text shows, in seconds. */
    private static long secondsShown(CharSequence text, String which) {
        // Unlike the texts checked by assertArea, this pattern needs the seconds too.
        Matcher m = Pattern.compile("距离申请" + which + ":(\\d+)天(\\d+)小时(\\d+)分(\\d+)秒").matcher(text);
        assertTrue(text.toString(), m.matches());
        long h = Long.parseLong(m.group(2)), min = Long.parseLong(m.group(3)), s = Long.parseLong(m.group(4));
        // The fields must be in range, so hours below 24 and minutes and seconds below 60.
        assertTrue(h < 24 && min < 60 && s < 60);
        // For example 4 days 23 h 59 min 30 s gives ((4*24+23)*60+59)*60+30 = 431970.
        return ((Long.parseLong(m.group(1)) * 24 + h) * 60 + min) * 60 + s;
    }

    private static MeTrialActivity openMyTrials() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_me));
        // The me tab's views appear only after the tab is shown, hence the wait.
        TestApp.waitFor(() -> main.findViewById(R.id.me_trial) != null);
        click(main.findViewById(R.id.me_trial));
        MeTrialActivity me = start(main, MeTrialActivity.class);
        assertEquals("全部", ((ViewPager) me.findViewById(R.id.me_trial_pager)).getAdapter().getPageTitle(0));
        return me;
    }

    /** The list of a tab of 我的试用, or null while the tab has no view. */
    private static ListView tab(FragmentActivity me, int i) {
        android.support.v4.app.Fragment f = me.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.me_trial_pager + ":" + i);
        // Null when the tab's fragment is not created yet or its view is gone, so callers waiting
        // on it must allow null.
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.trial_listview);
    }

    private static List<MeTrial.Datum> rows(ListView list) {
        // Unwraps the header and footer wrapper to read the adapter's data rows, not the views.
        return ((MeTrialAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData();
    }

    /** Swipes the list up until its last row shows. */
    private static void scrollToEnd(ListView list) throws Exception {
        TestApp.waitFor(() -> {
            // Scrolls half a height per try, and waitFor repeats until the last adapter position
            // is visible.
            list.scrollListBy(list.getHeight() / 2);
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
    }

    /** A tap; then the main looper runs, as between a person's taps (ButterKnife's debounce re-enables clicks). */
    private static void click(View view) {
        assertTrue(view.performClick());
        // Idling runs what the click posted to the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view) {
        return TestApp.visibleTexts(view);
    }

    private static int badgeColor(View row) {
        // Reads the badge colour from its ColorDrawable background.
        return ((ColorDrawable) row.findViewById(R.id.tv_online_status).getBackground()).getColor();
    }

    private static int color(int res) {
        // getColor turns a colour resource id into the colour value the views report.
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }
}

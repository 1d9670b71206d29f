/*
 * Robolectric tests of the account flow: the me tab, phone and WeChat login, profile completion
 * and logout. Each test either seeds the login keys in PreferencesUtils through logIn or drives
 * the screens itself. It clicks through real activities with click, which idles the main looper
 * after each tap, and uses TestApp.waitFor to wait for answers from TestApp.server. Started
 * screens are checked with assertStarted and opened from the returned intent with open; results
 * are read from toasts, preferences, visible texts and the server's own records.
 */
package cn.ixvoza.yabibuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixvoza.yabibuy.feature.me.ImproveActivity;
import cn.ixvoza.yabibuy.feature.me.LoginActivity;
import cn.ixvoza.yabibuy.feature.me.MeReviewActivity;
import cn.ixvoza.yabibuy.feature.me.MeTrialActivity;
import cn.ixvoza.yabibuy.feature.me.PhoneLoginActivity;
import cn.ixvoza.yabibuy.feature.me.SetActivity;
import cn.ixvoza.yabibuy.rest.model.UserInfo;
import cn.ixvoza.yabibuy.util.PreferencesUtils;
import cn.ixvoza.yabibuy.util.Utils;
import cn.ixvoza.yabibuy.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17-20 and 24: the 我的 tab, phone and WeChat login, profile completion, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Application context used for every preference read and write, the same store the screens
     * use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    // ---- job 17
    @Test
    public void meTabShowsTheLoggedInUserAndOpensItsScreens() throws Exception {
        // The avatar URL points at the test server, so the image load can finish.
        logIn("token-mom", "小雨妈妈", TestApp.server.baseUrl() + "/img/avatar-mom.png");
        MainActivity main = meTab().get();
        // Waits until the me tab has drawn the stored name followed by the my-trials row.
        TestApp.waitFor(() -> TestApp.visibleTexts(main.findViewById(R.id.main_content)).startsWith("小雨妈妈\n我的试用"));
        ImageView photo = (ImageView) main.findViewById(R.id.user_photo);
        // Picasso hands its results over after a 200 ms batch delay on the looper clock
        TestApp.waitFor(() -> {
            // Each round moves the looper clock 250 ms, which passes the 200 ms delay; without it
            // the drawable would never change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        click(main, R.id.me_trial);
        // assertStarted takes the start off the started-activity queue, so each following check
        // sees the next screen started.
        assertStarted(MeTrialActivity.class, main);
        click(main, R.id.me_review);
        assertStarted(MeReviewActivity.class, main);
        click(main, R.id.me_set);
        assertStarted(SetActivity.class, main);
    }

    // ---- job 18
    @Test
    public void phoneLoginSendsCodesChecksThemAndStoresTheUser() throws Exception {
        ActivityController<MainActivity> main = meTab();
        // With nothing stored, the login button on the me tab must start LoginActivity.
        click(main.get(), R.id.login);
        LoginActivity login = open(LoginActivity.class, assertStarted(LoginActivity.class, main.get()));
        click(login, R.id.btn_phone_login);
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, assertStarted(PhoneLoginActivity.class, login));
        // Switching back to WeChat must close the phone screen and start LoginActivity again,
        // mirroring the phone button there.
        click(phone, R.id.change_to_wechat_login);
        assertTrue(phone.isFinishing());
        login = open(LoginActivity.class, assertStarted(LoginActivity.class, phone));
        click(login, R.id.btn_phone_login);
        phone = open(PhoneLoginActivity.class, assertStarted(PhoneLoginActivity.class, login));

        TextView num = (TextView) phone.findViewById(R.id.phone_login_num_et);
        TextView code = (TextView) phone.findViewById(R.id.phone_login_auth_et);
        View get = phone.findViewById(R.id.phone_login_auth_btn);
        View minuter = phone.findViewById(R.id.minuter);
        // An empty number and a ten-digit number are both refused on the device: the error text is
        // shown, no toast appears and the server gets no SMS request.
        for (String bad : new String[] {"", "1380000000"}) {
            num.setText(bad);
            click(phone, R.id.phone_login_auth_btn);
            assertEquals("请输入正确手机号", shown(phone, R.id.phone_login_error_info));
        }
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(TestApp.server.lastSmsCode("1380000000"));
        num.setText("13800000001");
        // Ten sends in a row to one number: each must hide the button, start the countdown and
        // show the success toast, and after 60 seconds on the looper clock the button offers 重新发送.
        for (int i = 1; i <= 10; i++) {
            click(phone, R.id.phone_login_auth_btn);
            assertEquals(View.GONE, get.getVisibility());
            // The first tick reads Robolectric's shared clock, which another thread may have moved by a few ms.
            assertTrue(shown(phone, R.id.minuter).matches("60s|59s"));
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable.
            final int sent = i;
            TestApp.waitFor(() -> ShadowToast.shownToastCount() == sent);
            assertEquals("短信发送成功,10分钟内收到有效", ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals("重新发送", shown(phone, R.id.phone_login_auth_btn));
        }
        // The eleventh send must show the daily-limit toast, bring the button back, hide the
        // countdown and leave the last code unchanged.
        String right = TestApp.server.lastSmsCode("13800000001");
        click(phone, R.id.phone_login_auth_btn);
        TestApp.waitFor(() -> ShadowToast.shownToastCount() == 11);
        assertEquals("每天最多只能发送十条短信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, get.getVisibility());
        assertEquals(View.GONE, minuter.getVisibility());
        assertEquals(right, TestApp.server.lastSmsCode("13800000001"));

        // The device checks come before any request: first the missing number, then the missing
        // code.
        num.setText("");
        click(phone, R.id.phone_login_btn);
        assertEquals("请输入手机号", shown(phone, R.id.phone_login_error_info));
        num.setText("13800000001");
        click(phone, R.id.phone_login_btn);
        assertEquals("请输入验证码", shown(phone, R.id.phone_login_error_info));
        // A leading 0 gives a wrong code of a different length, which must be rejected.
        code.setText("0" + right);
        click(phone, R.id.phone_login_btn);
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(right);
        click(phone, R.id.phone_login_btn);
        PhoneLoginActivity done = phone;
        TestApp.waitFor(done::isFinishing);
        // Success must store the token, keep it out of the analytics logs, mark the profile
        // complete and start no further screen.
        assertEquals("token-mom", PreferencesUtils.getString(app, "AUTH_TOKEN"));
        assertTokenNotSentToAnalytics("token-mom");
        assertTrue(PreferencesUtils.getBoolean(app, "isCompleted"));
        assertNull(shadowOf(phone).getNextStartedActivity());
        // After a pause and resume, the me tab is expected to show the stored name.
        main.pause().resume();
        assertEquals("小雨妈妈", shown(main.get(), R.id.user_name));
    }

    // ---- job 19
    @Test
    public void weChatLoginExchangesTheCodeOrJustCloses() throws Exception {
        // A denied or a cancelled WeChat answer must only close the entry screen.
        for (int refused : new int[] {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            WXAPIFactory.nextErrCode = refused;
            WXEntryActivity entry = open(WXEntryActivity.class, weChatAnswer());
            assertTrue(entry.isFinishing());
        }
        // A reply whose state differs from the one LoginActivity stored must be ignored: the
        // screen stays open and no token is saved.
        SendAuth.Resp other = new SendAuth.Resp();
        other.code = "wx-code-aunt";
        other.state = "other";
        Bundle extras = new Bundle();
        // toBundle writes the response into extras in the same form the WeChat SDK delivers.
        other.toBundle(extras);
        WXEntryActivity ignored = open(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(extras));
        // Idling lets any posted work run before the checks that nothing happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ignored.isFinishing());
        assertEquals("", PreferencesUtils.getString(app, "AUTH_TOKEN", ""));

        // weChatAnswer goes through the real button, so the stored state matches and the code is
        // exchanged.
        WXEntryActivity entry = open(WXEntryActivity.class, weChatAnswer());
        TestApp.waitFor(entry::isFinishing);
        String token = PreferencesUtils.getString(app, "AUTH_TOKEN");
        assertTrue(token.startsWith("token-"));
        assertTokenNotSentToAnalytics(token);
        // The server's own record is the reference for the name and avatar copied into
        // preferences.
        UserInfo.Data user = App.getRestClient().getUserService().getUserInfo(token).execute().body().getData();
        assertFalse(user.getIsCompleted());
        assertEquals(user.getNickName(), PreferencesUtils.getString(app, "USER_NAME"));
        assertEquals(user.getUserImage(), PreferencesUtils.getString(app, "HEAD_IMG"));
        // A new WeChat user has an incomplete profile, so the flag stays false and ImproveActivity
        // must start.
        assertFalse(PreferencesUtils.getBoolean(app, "isCompleted"));
        assertStarted(ImproveActivity.class, entry);
    }

    // ---- job 20
    @Test
    public void improveSavesTheProfileAndTheMeTabShowsTheName() throws Exception {
        // A token with an empty name and avatar, as after a first WeChat login.
        logIn("token-new", "", "");
        PreferencesUtils.putBoolean(app, "isCompleted", false);
        ImproveActivity improve = Robolectric.setupActivity(ImproveActivity.class);
        // Saving with no nickname is refused before any request, which the empty queryData log
        // shows.
        click(improve, R.id.btn_improve_complete);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("queryData").isEmpty());
        // radio_right must show the rl_right section and hide rl_left.
        click(improve, R.id.radio_right);
        assertEquals(View.VISIBLE, improve.findViewById(R.id.rl_right).getVisibility());
        assertEquals(View.GONE, improve.findViewById(R.id.rl_left).getVisibility());
        click(improve, R.id.radio_girl);
        // The picker's month is zero-based, so month 0 is shown as 1, with no zero padding.
        pickDate(improve, R.id.tv_set_birth_date, 2024, 0, 9);
        assertEquals("2024-1-9", shown(improve, R.id.tv_set_birth_date));
        ((TextView) improve.findViewById(R.id.et_nickname)).setText("米粒妈妈");
        click(improve, R.id.btn_improve_complete);
        // Success must close the screen, set isCompleted and update the server record, which the
        // me tab then shows.
        TestApp.waitFor(improve::isFinishing);
        assertTrue(PreferencesUtils.getBoolean(app, "isCompleted"));
        UserInfo.Data user = App.getRestClient().getUserService().getUserInfo("token-new").execute().body().getData();
        assertTrue(user.getIsCompleted());
        assertEquals("米粒妈妈", user.getNickName());
        MainActivity main = meTab().get();
        assertEquals("米粒妈妈", shown(main, R.id.user_name));
    }

    // ---- job 24
    @Test
    public void logOutTellsTheServerAndTheMeTabShowsTheLoginEntry() throws Exception {
        // Logged in with a name, so the me tab shows it before logout.
        logIn("token-mom", "小雨妈妈", "");
        ActivityController<MainActivity> main = meTab();
        assertEquals("小雨妈妈", shown(main.get(), R.id.user_name));
        click(main.get(), R.id.me_set);
        SetActivity set = open(SetActivity.class, assertStarted(SetActivity.class, main.get()));
        click(set, R.id.btn_logout);
        // Logout is checked through the server's count of /session requests, since the screen
        // closes without waiting for the answer.
        TestApp.waitFor(() -> TestApp.server.requests("/session") == 1);
        assertTrue(set.isFinishing());
        assertEquals("", PreferencesUtils.getString(app, "AUTH_TOKEN"));
        // After resume, the tab must fall back to the login entry and hide the name.
        main.pause().resume();
        assertEquals("登录", shown(main.get(), R.id.login));
        assertEquals(View.GONE, main.get().findViewById(R.id.user_name).getVisibility());
    }

    // ---- rules
    @Test
    public void phoneLoginAcceptsSeventeenNumbersThatTheTrialFormRefuses() {
        // buildActivity without setup only creates the instance, which is enough to call its
        // number check.
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).get();
        for (String good : new String[] {"13912345678", "15012345678", "18612345678", "14712345678"}) {
            assertTrue(good, phone.checkPhoneNum(good) && Utils.checkPhoneNum(good));
        }
        // A number starting 170 passes the login check but fails the form's Utils check.
        assertTrue(phone.checkPhoneNum("17012345678"));
        assertFalse(Utils.checkPhoneNum("17012345678"));
        // null, ten and twelve digits, and the other listed numbers must fail both checks.
        for (String bad : new String[] {null, "", "1391234567", "139123456789", "12345678901", "14512345678", "16612345678"}) {
            assertFalse(bad, phone.checkPhoneNum(bad) || Utils.checkPhoneNum(bad));
        }
    }

    @Test
    public void meTabCountsOnlyATokenWithACompletedProfileAsLoggedIn() throws Exception {
        // Nothing is stored yet, so the tab starts on the login entry.
        ActivityController<MainActivity> main = meTab();
        assertLoginEntry(main.get());
        logIn("token-new", "新用户", "http://127.0.0.1/img/x.png");
        // A token with isCompleted false is not a login; the test expects the stored token, name
        // and avatar to be wiped to empty strings.
        PreferencesUtils.putBoolean(app, "isCompleted", false);
        main.pause().resume();
        assertLoginEntry(main.get());
        assertEquals("", PreferencesUtils.getString(app, "AUTH_TOKEN"));
        assertEquals("", PreferencesUtils.getString(app, "USER_NAME"));
        assertEquals("", PreferencesUtils.getString(app, "HEAD_IMG"));
        // Setting only the flag after the wipe is still no login, because the token is now empty.
        PreferencesUtils.putBoolean(app, "isCompleted", true);
        main.pause().resume();
        assertLoginEntry(main.get());
        // A full login with a name passes and hides the login button.
        logIn("token-mom", "小雨妈妈", "");
        main.pause().resume();
        assertEquals("小雨妈妈", shown(main.get(), R.id.user_name));
        assertEquals(View.GONE, main.get().findViewById(R.id.login).getVisibility());
    }

    @Test
    public void improveSendsTheStatusOfTheCheckedRadioAndClearsTheOtherDate() throws Exception {
        // no stored token: the server refuses each save with its msg and the screen stays
        ImproveActivity improve = Robolectric.setupActivity(ImproveActivity.class);
        ((TextView) improve.findViewById(R.id.et_nickname)).setText("米粒");
        pickDate(improve, R.id.tv_set_pre_date, 2025, 2, 5);
        // Each save returns the query the screen logged; only the checked status keeps its date,
        // and the other fields are sent empty.
        assertEquals("nickName=米粒&exceptTime=2025-3-5&babyBirthday=&babySex=&status=PREGNANT", save(improve));
        click(improve, R.id.radio_right);
        click(improve, R.id.radio_boy);
        pickDate(improve, R.id.tv_set_birth_date, 2024, 0, 9);
        // The boy radio sends 男 as babySex together with HAVECHILD.
        assertEquals("nickName=米粒&exceptTime=&babyBirthday=2024-1-9&babySex=男&status=HAVECHILD", save(improve));
        click(improve, R.id.radio_left);
        // Going back to the first status clears the birth date and sex picked under the third.
        assertEquals("nickName=米粒&exceptTime=&babyBirthday=&babySex=&status=PREGNANT", save(improve));
        pickDate(improve, R.id.tv_set_pre_date, 2025, 2, 5);
        click(improve, R.id.radio_middle);
        assertEquals(View.VISIBLE, improve.findViewById(R.id.rl_middle).getVisibility());
        // radio_middle sends PREGNANTED and drops the due date picked before the switch.
        assertEquals("nickName=米粒&exceptTime=&babyBirthday=&babySex=&status=PREGNANTED", save(improve));
        click(improve, R.id.radio_right);
        // The gender chosen earlier does not come back after switching away and returning.
        assertEquals(View.NO_ID, ((RadioGroup) improve.findViewById(R.id.radiogroup_gender)).getCheckedRadioButtonId());
        click(improve, R.id.radio_left);
        assertEquals(View.VISIBLE, improve.findViewById(R.id.rl_left).getVisibility());
        assertEquals("nickName=米粒&exceptTime=&babyBirthday=&babySex=&status=PREGNANT", save(improve));
        // With no token, every save is refused, so the screen stays open.
        assertFalse(improve.isFinishing());
    }

    @Test
    public void loginAndProfileScreensTellOfAnErrorAnswer() throws Exception {
        // A 500 from the user detail call must turn phone login into a 网络错误 toast and keep the
        // screen open.
        TestApp.server.fail("/user/detail", 500);
        PhoneLoginActivity phone = Robolectric.setupActivity(PhoneLoginActivity.class);
        ((TextView) phone.findViewById(R.id.phone_login_num_et)).setText("13800000001");
        click(phone, R.id.phone_login_auth_btn);
        TestApp.waitFor(() -> TestApp.server.lastSmsCode("13800000001") != null);
        ((TextView) phone.findViewById(R.id.phone_login_auth_et)).setText(TestApp.server.lastSmsCode("13800000001"));
        click(phone, R.id.phone_login_btn);
        TestApp.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());

        // WeChat login with the same failing detail call must close the entry screen and start no
        // other screen.
        WXEntryActivity entry = open(WXEntryActivity.class, weChatAnswer());
        TestApp.waitFor(entry::isFinishing);
        assertNull(shadowOf(entry).getNextStartedActivity());
        // A failing token exchange must also just close the screen.
        TestApp.server.fail("/session/wechat_app", 500);
        entry = open(WXEntryActivity.class, weChatAnswer());
        TestApp.waitFor(entry::isFinishing);

        // A failing profile save must show 网络错误 and leave the screen open.
        TestApp.server.fail("/user/update", 500);
        ImproveActivity improve = Robolectric.setupActivity(ImproveActivity.class);
        ((TextView) improve.findViewById(R.id.et_nickname)).setText("米粒");
        // The toast count is read before the click, so the wait detects only the new toast.
        int toasts = ShadowToast.shownToastCount();
        click(improve, R.id.btn_improve_complete);
        TestApp.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertFalse(improve.isFinishing());
    }

    // ---- helpers
    private static void assertTokenNotSentToAnalytics(String token) {
        // Scans every log line tagged MobclickAgent; any line containing the token fails, with
        // that line as the message.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("MobclickAgent")) {
            assertFalse(log.msg, log.msg.contains(token));
        }
    }

    /**
     * Writes the four keys the screens read; isCompleted follows whether the name is non-empty, so
     * an empty name counts as an incomplete profile.
     */
    private void logIn(String token, String name, String headImg) {
        PreferencesUtils.putString(app, "AUTH_TOKEN", token);
        PreferencesUtils.putString(app, "USER_NAME", name);
        PreferencesUtils.putString(app, "HEAD_IMG", headImg);
        PreferencesUtils.putBoolean(app, "isCompleted", !name.isEmpty());
    }

    private static ActivityController<MainActivity> meTab() {
        // setup takes the activity through create, start and resume before the me tab is clicked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tab_me);
        return main;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Runs the full lifecycle on the given intent and returns the live activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks and lets ButterKnife's debouncing listener take the next click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs everything the click posted to the main looper, so checks after click see
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also fails when any ancestor is hidden, so the text read is what a user would
        // see.
        assertTrue(view.isShown());
        return ((TextView) view).getText().toString();
    }

    private static Intent assertStarted(Class<?> screen, Activity from) {
        // Takes the next started intent off the queue; if nothing was started, the intent is null
        // and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertLoginEntry(MainActivity main) {
        assertEquals("登录", shown(main, R.id.login));
        assertEquals(View.GONE, main.findViewById(R.id.user_name).getVisibility());
    }

    /** LoginActivity's WeChat button; the stand-in answers by starting WXEntryActivity. */
    private static Intent weChatAnswer() {
        // The WeChat click must close LoginActivity and lead to WXEntryActivity, whose intent is
        // returned for open.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btn_wechat_login);
        assertTrue(login.isFinishing());
        return assertStarted(WXEntryActivity.class, login);
    }

    private static void pickDate(Activity activity, int row, int year, int month, int day) {
        click(activity, row);
        // Takes the dialog the row just opened, sets the date, presses OK and idles so the row
        // text updates.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 完成 and waits for the server's refusal; gives what the screen sent. */
    private static String save(ImproveActivity improve) throws Exception {
        // The toast count is taken first, so the wait ends on this save's refusal toast.
        int toasts = ShadowToast.shownToastCount();
        click(improve, R.id.btn_improve_complete);
        TestApp.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("queryData");
        // The last queryData log line is the query this save sent.
        return sent.get(sent.size() - 1).msg;
    }
}

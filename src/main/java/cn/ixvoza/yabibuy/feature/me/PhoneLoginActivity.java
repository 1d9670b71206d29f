/*
 * Runs a phone-number sign-in: the user requests an SMS code, types it and signs in, then the
 * token and profile are saved and the screen closes or opens a profile-completion screen.
 * onGetCodeClick checks the number, starts a shared 60-second timer and calls getCode.
 * onLoginClick stops that timer, checks both inputs and calls login, which passes the token to
 * getUserInfo. The timer, mGet, mMinuter and errorInfo are shared state that the handlers and
 * network callbacks toggle, and two layout listeners share rBottom to swap the logos as the
 * keyboard opens and closes.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.rest.model.Token;
import cn.ixvoza.yabibuy.rest.model.UserInfo;
import cn.ixvoza.yabibuy.util.PreferencesUtils;
import cn.ixvoza.yabibuy.util.Utils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.ResponseBody;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;
import java.util.regex.Pattern;

import retrofit.Call;
import retrofit.Response;

public class PhoneLoginActivity extends BaseActivity {

    @Bind(R.id.phone_logo_small)
    ImageView smallLogo;
    @Bind(R.id.phone_login_logo)
    LinearLayout bigLogo;

    @Bind(R.id.phone_login_num_et)
    EditText phoneNum;
    @Bind(R.id.phone_login_auth_et)
    EditText authCode;
    @Bind(R.id.phone_login_auth_btn)
    TextView mGet;
    @Bind(R.id.minuter)
    TextView mMinuter;

    @Bind(R.id.phone_login_error_info)
    TextView errorInfo;

    // 一分钟
    private long MaxMinuter = 60000;
    /**
     * Holds the visible window frame's baseline bottom. MIN_VALUE means it is unset until the
     * first layout pass records it.
     */
    private int rBottom = Integer.MIN_VALUE;
    //60秒的倒计时
    private CountDownTimer refreshMinuter = new CountDownTimer(MaxMinuter, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, e.g. 59400 ms left gives 59, shown as "59s".
            int currentTime = (int) (millisUntilFinished / 1000);
            // The null checks skip the update when the field is unset, as it is after unbind
            // clears it.
            if (mMinuter != null) {
                mMinuter.setText(String.valueOf(currentTime) + "s");
            }
        }

        @Override
        public void onFinish() {
            if (mMinuter != null) {
                // When time runs out, the countdown label is swapped back for the button, which is
                // now labelled as a resend.
                mMinuter.setVisibility(View.GONE);
            }
            if (mGet != null) {
                mGet.setVisibility(View.VISIBLE);
                mGet.setText("重新发送");
            }

        }
    };

    @OnClick(R.id.fast_login_close)
    void onCloseClick() {
        finish();
    }

    @OnClick(R.id.change_to_wechat_login)
    void onWechatLoginClick() {
        startActivity(new Intent(PhoneLoginActivity.this, LoginActivity.class));
        finish();
    }

    @OnClick(R.id.phone_login_btn)
    void onLoginClick() {
        // Every login attempt, valid or not, stops the countdown and restores the resend button,
        // so a new code can be requested at once.
        refreshMinuter.cancel();
        mGet.setVisibility(View.VISIBLE);
        mMinuter.setVisibility(View.GONE);
        mGet.setText("重新发送");
        String code = authCode.getText().toString();
        // Only emptiness is checked here, phone first and then code. The number's format is
        // checked only when a code is requested.
        if (phoneNum.getText().toString().isEmpty()) {
            errorInfo.setVisibility(View.VISIBLE);
            errorInfo.setText("请输入手机号");
        } else if (code.isEmpty()) {
            errorInfo.setVisibility(View.VISIBLE);
            errorInfo.setText("请输入验证码");
        } else {
            errorInfo.setVisibility(View.GONE);
            login(phoneNum.getText().toString(), code);
        }
    }

    /**
     * The countdown starts before the request is sent. Only a 404 reply or a failure puts the
     * button back early.
     */
    @OnClick(R.id.phone_login_auth_btn)
    void onGetCodeClick() {
        String phone = phoneNum.getText().toString();
        // Empty and badly formatted numbers get the same message. The empty check runs first, so
        // checkPhoneNum only receives non-empty text.
        if (TextUtils.isEmpty(phone)) {
            errorInfo.setVisibility(View.VISIBLE);
            errorInfo.setText("请输入正确手机号");
        } else if (!checkPhoneNum(phone)) {
            errorInfo.setVisibility(View.VISIBLE);
            errorInfo.setText("请输入正确手机号");
        } else {
            errorInfo.setVisibility(View.GONE);
            // The code field is made focusable and given focus so the code can be typed while the
            // SMS is on its way.
            authCode.setFocusable(true);
            authCode.setFocusableInTouchMode(true);
            authCode.requestFocus();
            // Hiding the button before the request means no second request can start from it until
            // the timer ends or getCode restores it.
            mGet.setVisibility(View.GONE);
            mMinuter.setVisibility(View.VISIBLE);
            refreshMinuter.start();
            getCode(phone);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // The views must be bound before anything below touches phoneNum, authCode or mGet.
        ButterKnife.bind(activity);
        // Both listeners watch the same window, so whichever runs first sets rBottom and both
        // compare against it.
        phoneNum.getViewTreeObserver().addOnGlobalLayoutListener(new MyOnGlobalLayoutListener());
        authCode.getViewTreeObserver().addOnGlobalLayoutListener(new MyOnGlobalLayoutListener());
        mGet.setText("获取验证码");
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing either field hides any error message on show.
                errorInfo.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        authCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorInfo.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 根据可见区域底部的变化判断软键盘是否弹出，切换大小logo
    private class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            // The visible frame shrinks when the soft keyboard covers the window. With a baseline
            // bottom of 1920 px, a frame bottom of 1100 px counts as keyboard up and shows the
            // small logo, and a return to 1920 restores the large one.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // The first pass only records the baseline, so the logos stay as the layout defines
            // them.
            if (rBottom == Integer.MIN_VALUE) {
                rBottom = r.bottom;

            } else {
                if (r.bottom < rBottom) {
                    Log.e("Keyboard", "up");
                    smallLogo.setVisibility(View.VISIBLE);
                    bigLogo.setVisibility(View.GONE);
                } else {
                    Log.e("Keyboard", "no up");
                    smallLogo.setVisibility(View.GONE);
                    bigLogo.setVisibility(View.VISIBLE);
                }
            }


        }


    }

    private void getCode(String mobile) {

        Call<ResponseBody> call = App.getRestClient().getLoginService().getCode(mobile);
        call.enqueue(new retrofit.Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                Logger.e("response---dev--");
                Logger.e(response.code() + "");
                // Only 200 and 404 change the UI. Other codes leave the countdown running until it
                // ends; a failure puts the button back as 404 does.
                if (response.code() == 200) {
                    showToast("短信发送成功,10分钟内收到有效");
                    // The label is already visible from onGetCodeClick, and this keeps it shown.
                    mMinuter.setVisibility(View.VISIBLE);
                } else if (response.code() == 404) {
                    showToast("每天最多只能发送十条短信");
                    mGet.setVisibility(View.VISIBLE);
                    mMinuter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {

                Logger.e(t.getMessage());
                showToast("网络错误");
                mGet.setVisibility(View.VISIBLE);
                mMinuter.setVisibility(View.GONE);
            }

        });
    }

    private void login(String mobile, String code) {

        // Without a connection no request is made, and the countdown, already cancelled by
        // onLoginClick, stays off.
        if (!Utils.isConnected(activity)) {
            Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("mobile", mobile);
            Call<Token> call = App.getRestClient().getLoginService().login(mobile, code);
            call.enqueue(new retrofit.Callback<Token>() {
                @Override
                public void onResponse(Response<Token> response) {

                    errorInfo.setVisibility(View.GONE);
                    hideKeyboard();
                    // A 401 means the server rejected the code. The token is read only on 200.
                    if (response.code() == 401) {

                        showToast("验证码错误");
                    } else if (response.code() == 200) {
                        // The token is stored before the profile request, so it stays saved even
                        // if that request fails.
                        PreferencesUtils.putString(activity, "AUTH_TOKEN", response.body().getToken());

                        // 友盟个人统计
                        MobclickAgent.onProfileSignIn(UUID.nameUUIDFromBytes(response.body().getToken().getBytes()).toString());

                        getUserInfo(response.body().getToken());
                    } else {
                        showToast("网络错误");
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    showToast("网络错误");
                }

            });

        }

    }

    public void getUserInfo(String authToken) {
        Call<UserInfo> call = App.getRestClient().getUserService().getUserInfo(authToken);
        call.enqueue(new retrofit.Callback<UserInfo>() {
            @Override
            public void onResponse(Response<UserInfo> response) {

                Logger.json(new Gson().toJson(response.body()));
                // A non-success reply shows an error and returns before the body is read.
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }

                // The saved isCompleted flag also decides how the screen exits: a complete profile
                // just closes it, and an incomplete one opens ImproveActivity first.
                PreferencesUtils.putBoolean(activity, "isCompleted", response.body().getData().getIsCompleted());
                PreferencesUtils.putString(activity, "USER_NAME", response.body().getData().getNickName());

                if (response.body().getData().getIsCompleted()) {

                    PhoneLoginActivity.this.finish();
                } else {
                    Intent intent = new Intent(activity, ImproveActivity.class);
                    startActivity(intent);
                    PhoneLoginActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }

        });


    }

    /**
     * Only touches that no child view consumed reach here, such as taps on empty space. They hide
     * the keyboard and then fall through to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
            im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Null or empty input returns false without running the regex. Pattern.matches needs the whole
     * string to match, so 13812345678 (a 1, a 3, then nine digits) passes, while adding a twelfth
     * digit fails.
     */
    public boolean checkPhoneNum(String num) {
        boolean match = false;
        // 校验11位手机号码格式
        if (num != null && num.length() >= 1) {
            String regex = "^1[3|5|7|8][0-9]{9}|^14[1|7|9][0-9]{8}";
            match = Pattern.matches(regex, num);
        }
        return match;
    }

    /**
     * Called after a login reply arrives. It does nothing when no view has focus.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps later ticks and onFinish from touching views after the screen is gone.
        refreshMinuter.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This call pairs with the one in onResume, so the analytics agent can time each visit to
        // this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

/*
 * Collects a nickname, a pregnancy status and, depending on that status, a due date or a baby's
 * gender and birth date, then sends them to the user-update endpoint. `onCheckedChanged` shows one
 * of three detail rows and keeps the `gender` and `status` fields in step with the checked radio
 * buttons. The date rows fill their TextViews through `showDateSelectDialog`. `onCompleteClick`
 * checks the nickname and calls `commitUserInfo`, whose callback stores `isCompleted` and
 * `USER_NAME` in preferences and closes the screen when the server returns code 1.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.rest.model.SaveUserInfo;
import cn.ixvoza.yabibuy.util.PreferencesUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ImproveActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @OnClick(R.id.btn_improve_complete)
    void onCompleteClick() {
        // Only the empty string is rejected; a nickname of spaces passes. Dates and gender are not
        // checked at all, so they may be sent empty.
        if (etNickname.getText().toString().isEmpty()) {
            Toast.makeText(activity, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            commitUserInfo();
        }
    }

    @OnClick(R.id.tv_set_pre_date)
    void onPreDateClick(View view) {
        // The cast holds because this handler is attached only to `tv_set_pre_date`, which is
        // bound as a `TextView`.
        showDateSelectDialog((TextView)view);
    }

    @OnClick(R.id.tv_set_birth_date)
    void onSetBirthClick(View view) {
        showDateSelectDialog((TextView)view);
    }

    @Bind(R.id.et_nickname)
    EditText etNickname;//昵称
    @Bind(R.id.radio_left)
    RadioButton radioLeft;
    @Bind(R.id.radio_middle)
    RadioButton radioMiddle;
    @Bind(R.id.radio_right)
    RadioButton radioRight;
    @Bind(R.id.radiogroup_pregnancy)
    RadioGroup radiogroupPregnancy;//怀孕
    @Bind(R.id.rl_left)
    RelativeLayout rlLeft;
    @Bind(R.id.tv_set_pre_date)
    TextView tvSetPreDate;//预产期
    @Bind(R.id.rl_middle)
    RelativeLayout rlMiddle;
    @Bind(R.id.radio_boy)
    RadioButton radioBoy;
    @Bind(R.id.radio_girl)
    RadioButton radioGirl;
    @Bind(R.id.radiogroup_gender)
    RadioGroup radiogroupGender;
    @Bind(R.id.tv_set_birth_date)
    TextView tvSetBirthDate;
    @Bind(R.id.rl_right)
    RelativeLayout rlRight;
    /**
     * Empty until a gender radio is checked; it is reset to empty whenever the pregnant or
     * preparing state is chosen.
     */
    String gender = "";
    /**
     * Starts at `PREGNANT` to match `radioLeft`, which `init` checks before any listener is
     * attached.
     */
    String status = "PREGNANT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve);
        ButterKnife.bind(activity);
        init();
    }

    private void init() {
        // Checking before the listeners are set means `onCheckedChanged` does not run for this
        // initial state. The starting row visibility therefore comes from the layout, and `status`
        // comes from its field default.
        radioLeft.setChecked(true);
        radiogroupPregnancy.setOnCheckedChangeListener(this);
        radiogroupGender.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both groups share this listener, so the group is told apart by identity before
        // `checkedId` is read.
        if (group == radiogroupPregnancy){
            if (checkedId == R.id.radio_left){
                //怀孕
                rlLeft.setVisibility(View.VISIBLE);
                rlMiddle.setVisibility(View.GONE);
                rlRight.setVisibility(View.GONE);
                // The pregnant and preparing states reset gender to empty and uncheck its radio, and
                // clear the dates of the rows they hide.
                radiogroupGender.clearCheck();
                // `clearCheck` also calls back here for `radiogroupGender` with `checkedId` -1.
                // That matches neither gender branch, so this line is what actually empties
                // `gender`.
                gender = "";
                tvSetBirthDate.setText("");
                status = "PREGNANT";//怀孕
            }else if (checkedId == R.id.radio_middle){
                //备孕
                rlLeft.setVisibility(View.GONE);
                rlMiddle.setVisibility(View.VISIBLE);
                rlRight.setVisibility(View.GONE);
                radiogroupGender.clearCheck();
                gender = "";
                status = "PREGNANTED";//备孕
                //清除已经存在的宝宝生日和预产期显示内容
                tvSetBirthDate.setText("");
                tvSetPreDate.setText("");
            }else if (checkedId == R.id.radio_right){
                rlLeft.setVisibility(View.GONE);
                rlMiddle.setVisibility(View.GONE);
                rlRight.setVisibility(View.VISIBLE);
                //清除已经存在的预产期显示内容
                tvSetPreDate.setText("");
                // Switching to this state clears only the due date; gender and birth date keep
                // their values.
                status = "HAVECHILD";//有宝宝
            }
        }else if (group == radiogroupGender){
            if (checkedId == R.id.radio_boy){
                gender = "男";
                Toast.makeText(getApplicationContext(),"男",Toast.LENGTH_SHORT).show();
            }else if (checkedId == R.id.radio_girl){
                gender = "女";
                Toast.makeText(getApplicationContext(),"女",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /***
     * 日期选择对话框，选中的日期写入传入的TextView
     */
    private void showDateSelectDialog(final TextView view) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth){
                // `month` is 0-based, hence the +1. The parts are not zero-padded, so month 0 and
                // day 7 give `<year>-1-7`, and that string is later sent as it is.
                view.setText(year + "-"+ (month+1) + "-" + dayOfMonth);
            }
        };
        // The picker opens on today's date each time, not on the date already shown in the
        // TextView.
        Dialog dialog = new DatePickerDialog(this, onDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 提交用户信息
     */
    private void commitUserInfo() {
        // Logs at error level the same values the request sends, joined as a query string.
        Log.e("queryData",
                "nickName=" +
                        etNickname.getText().toString() + "&exceptTime=" +
                        tvSetPreDate.getText().toString() + "&babyBirthday=" +
                        tvSetBirthDate.getText().toString() + "&babySex=" +
                        gender + "&status=" +
                        status);
        // The token is read from preferences at send time. Rows that `onCheckedChanged` hid were
        // emptied there, so they send empty strings.
        Call<SaveUserInfo> call = App.getRestClient().getUserService().userUpdate(PreferencesUtils.getString(activity, "AUTH_TOKEN"), etNickname.getText().toString(), tvSetPreDate.getText().toString(), tvSetBirthDate.getText().toString(), gender, status);
        call.enqueue(new Callback<SaveUserInfo>() {
            @Override
            public void onResponse(Response<SaveUserInfo> response) {
                // Runs before the success check, so the body is logged even on an HTTP error; Gson
                // writes null for a missing body.
                Logger.json(new Gson().toJson(response.body()));
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }
                // Code 1 marks the profile complete. `MeFragment.checkIsLogin` needs `isCompleted`
                // true plus a token to show the user as logged in, and it displays the `USER_NAME`
                // stored here.
                if (response.body().getCode() == 1) {
                    PreferencesUtils.putBoolean(activity, "isCompleted", true);
                    PreferencesUtils.putString(activity, "USER_NAME", etNickname.getText().toString());
                    finish();
                } else if (response.body().getCode() == 0) {
                    Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures and HTTP errors show the same message.
                showToast("网络错误");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with `onResume` so the analytics SDK counts the time this screen is in front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

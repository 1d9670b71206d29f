/*
 * Collects a trial application for one good (name, phone, address and reason), checks it, and
 * submits it over Retrofit with the stored auth token. onCreate binds the views and reads the good
 * id from the intent. It fills name, phone and address with values saved after the last accepted
 * application, then fetches reason text from the server into the reason field. An accepted submit
 * saves the contact details and shows a success dialog whose button posts ChangeToAppliedEvent and
 * closes the screen; a failed call shows a failure dialog instead.
 */
package cn.ixvoza.yabibuy.feature.home.trial;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.event.ChangeToAppliedEvent;
import cn.ixvoza.yabibuy.rest.model.TrialApply;
import cn.ixvoza.yabibuy.rest.model.TrialRequest;
import cn.ixvoza.yabibuy.util.PreferencesUtils;
import cn.ixvoza.yabibuy.util.Utils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class TrialApplyActivity extends BaseActivity {
    @Bind(R.id.action_bar_button_back)
    RelativeLayout iv_back;
    @Bind(R.id.action_bar_textview_title)
    TextView tv_bar_title;

    @OnClick(R.id.action_bar_button_back)
    public void back() {
        finish();
    }

    @Bind(R.id.et_apply_name)
    EditText etApplyName;
    @Bind(R.id.et_apply_phone)
    EditText etApplyPhone;
    @Bind(R.id.et_apply_address)
    EditText etApplyAddress;
    @Bind(R.id.et_apply_excuse)
    EditText etApplyExcuse;
    @Bind(R.id.ll_commit_apply)
    LinearLayout llCommitApply;
    /**
     * Id of the good, read from the "goodId" intent extra; it is -1 when the extra is missing and
     * is sent as-is in both requests.
     */
    private int goodId;

    @OnClick(R.id.ll_commit_apply)
    public void commitApply() {
        // Inputs are trimmed before the length checks and the request, so surrounding spaces
        // neither count nor get sent.
        final String name = etApplyName.getText().toString().trim();
        final String phone = etApplyPhone.getText().toString().trim();
        final String address = etApplyAddress.getText().toString().trim();
        final String excuse = etApplyExcuse.getText().toString().trim();
        // Checks run in order and only the first failure is shown; for example, a one-character
        // name reports the name rule even if the phone is also invalid.
        if (name.length() < 2 || name.length() > 15) {
            showToast("姓名为2—15个字");
        } else if (!Utils.checkPhoneNum(phone)) {
            showToast("请输入正确的手机号码");
        } else if (address.length() < 5 || address.length() > 60) {
            showToast("地址为5—60个字");
        } else if (excuse.length() < 20) {
            showToast("申请理由不少于20个字哦");
        } else {
            // The final locals are captured by the callback, which saves exactly the values that
            // were sent.
            Call<TrialApply> call = App.getRestClient().getActivityService()
                    .commitTrialApply(PreferencesUtils.getString(activity, "AUTH_TOKEN"), goodId,
                            name, excuse, address, phone);
            call.enqueue(new Callback<TrialApply>() {
                @Override
                public void onResponse(Response<TrialApply> response) {
                    // An HTTP error status only shows a toast; no dialog appears and the form
                    // keeps its contents.
                    if (!response.isSuccess()) {
                        showToast("网络错误");
                        return;
                    }
                    // Contact details are saved only on code 1, so the next visit prefills what
                    // was accepted; the reason is not saved.
                    if (response.body().getCode() == 1) {
                        PreferencesUtils.putString(activity, "APPLY_NAME", name);
                        PreferencesUtils.putString(activity, "APPLY_PHONE", phone);
                        PreferencesUtils.putString(activity, "APPLY_ADDRESS", address);
                        // No dialog once the user has left this screen, since its window is gone.
                        if (isFinishing()) return;
                        // show() comes first so the dialog's own setup has already run, and
                        // setContentView then replaces its layout with the custom one.
                        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.show();
                        Window window = alertDialog.getWindow();
                        window.setContentView(R.layout.dialog_trial_success);
                        Button btn = (Button) window.findViewById(R.id.btn);

                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The event is posted so subscribers can react before this screen
                                // finishes; the dialog is dismissed before finish().
                                EventBus.getDefault().post(new ChangeToAppliedEvent());
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Same guard as the success path: no dialog is shown on a finishing activity.
                    if (isFinishing()) return;
                    final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.dialog_trial_fail);
                    Button btn = (Button) window.findViewById(R.id.btn);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing only closes the dialog, so the form stays filled for
                            // another try.
                            alertDialog.dismiss();
                        }
                    });
                }
            });
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_apply);
        ButterKnife.bind(this);
        // The shared action bar hides its back button by default, so it is shown here and the
        // title is set in code.
        iv_back.setVisibility(View.VISIBLE);
        tv_bar_title.setText("设置收货地址");
        goodId = getIntent().getIntExtra("goodId", -1);
        // Prefills are empty until an application has been accepted once.
        etApplyName.setText(PreferencesUtils.getString(activity, "APPLY_NAME", ""));
        etApplyPhone.setText(PreferencesUtils.getString(activity, "APPLY_PHONE", ""));
        etApplyAddress.setText(PreferencesUtils.getString(activity, "APPLY_ADDRESS", ""));
        // Runs after goodId is read, since the reason request needs it.
        initData();
    }

    private void initData() {
        Call<TrialRequest> call = App.getRestClient().getActivityService()
                .getApplyReason(PreferencesUtils.getString(activity, "AUTH_TOKEN"), goodId);
        call.enqueue(new Callback<TrialRequest>() {
            @Override
            public void onResponse(Response<TrialRequest> response) {
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                if (response.body().getCode() == 1) {
                    TrialRequest.Datum datum = response.body().getData();
                    // The fetched text replaces whatever the reason field holds, including
                    // anything typed before the response arrived.
                    etApplyExcuse.setText(datum.getApplyRequest());
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls must pair: onPause ends what onResume starts.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

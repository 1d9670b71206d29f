/*
 * Shows a submitted trial application for one good. onCreate binds the views, reads the good id
 * from the intent, and requests the stored application with the auth token. On a success code it
 * fills in the name, masked phone, address and reason. An HTTP error shows a toast, and other
 * outcomes leave the fields as the layout set them.
 */
package cn.ixvoza.yabibuy.feature.home.trial;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.rest.model.TrialInfo;
import cn.ixvoza.yabibuy.util.PreferencesUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class TrialApplyInfoActivity extends BaseActivity {
    @Bind(R.id.action_bar_button_back)
    RelativeLayout iv_back;
    @Bind(R.id.action_bar_textview_title)
    TextView tv_bar_title;

    @OnClick(R.id.action_bar_button_back)
    public void back() {
        finish();
    }

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_excuse)
    TextView tvExcuse;
    private int goodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_info);
        ButterKnife.bind(this);
        iv_back.setVisibility(View.VISIBLE);
        tv_bar_title.setText("申请资料");
        // The id is -1 when the "goodId" extra is absent and is sent unchanged to getApplyInfo.
        goodId = getIntent().getIntExtra("goodId", -1);
        initData();
    }

    private void initData() {
        Call<TrialInfo> call = App.getRestClient().getActivityService()
                .getApplyInfo(PreferencesUtils.getString(activity, "AUTH_TOKEN"), goodId);
        call.enqueue(new Callback<TrialInfo>() {
            @Override
            public void onResponse(Response<TrialInfo> response) {
                if (!response.isSuccess()) {
                    showToast("网络错误");
                    return;
                }
                Logger.json(new Gson().toJson(response.body()));
                // Only code 1 fills the views; any other code leaves them untouched.
                if (response.body().getCode() == 1) {
                    TrialInfo.Datum datum = response.body().getData();
                    tvName.setText(datum.getName());
                    Logger.e(datum.getMobile());
                    // mask the middle digits of the phone number
                    String phone = datum.getMobile();
                    // Keeps the first three characters and everything from index 7, so
                    // "12345678901" becomes "123****8901".
                    tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
                    tvAddress.setText(datum.getAddress());
                    tvExcuse.setText(datum.getApplyInfo());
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
        // Pairs with onPause for analytics session timing.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

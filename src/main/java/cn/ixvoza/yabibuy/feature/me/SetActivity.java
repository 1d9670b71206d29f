/*
 * Settings screen with a logout button: a click fires the logout request in the background, clears
 * the stored login right away and closes the screen.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.os.Bundle;
import android.view.View;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.util.PreferencesUtils;

import retrofit.Callback;
import retrofit.Response;

/**
 * 设置：退出登录
 */
public class SetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // enqueue runs the request off the main thread and returns at once, so the
                // preferences below are cleared whether or not the server answers.
                App.getRestClient().getLoginService().logout().enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Response<Object> response) {

                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
                // 与 MeFragment 的判断一致：空串即未登录
                PreferencesUtils.putString(activity, "AUTH_TOKEN", "");
                PreferencesUtils.putString(activity, "USER_NAME", "");
                PreferencesUtils.putString(activity, "HEAD_IMG", "");
                // isCompleted is reset too, so a later login starts with the profile marked as not
                // completed.
                PreferencesUtils.putBoolean(activity, "isCompleted", false);
                finish();
            }
        });
    }
}

/*
 * Login entry screen. onCreate registers the app with the WeChat API; the WeChat button stores a
 * random state under WX_STATE and sends an auth request, and the phone button opens
 * PhoneLoginActivity. Both buttons close this screen.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.util.PreferencesUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 登录入口：微信登录（结果由 wxapi/WXEntryActivity 处理）或转到手机号登录
 */
public class LoginActivity extends BaseActivity {

    private static final String WX_APP_ID = "wx_app_id";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The same id is used both to create the API object and to register it.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);

        findViewById(R.id.btn_wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // state 每次随机生成并保存，须与 WXEntryActivity 中校验的一致
                SendAuth.Req req = new SendAuth.Req();
                // This scope asks for the user's basic profile along with the auth code.
                req.scope = "snsapi_userinfo";
                req.state = UUID.randomUUID().toString();
                // The state is stored before sendReq, so it is already in place when any reply
                // arrives.
                PreferencesUtils.putString(activity, "WX_STATE", req.state);
                api.sendReq(req);
                finish();
            }
        });

        // 与 PhoneLoginActivity 的"微信登录"相对：打开对方并关闭自己
        findViewById(R.id.btn_phone_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, PhoneLoginActivity.class));
                finish();
            }
        });
    }
}

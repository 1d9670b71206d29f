/*
 * Receives the WeChat SDK's login response, both on first launch and when a running instance gets
 * a new intent. On approval it checks the returned state against the value saved under WX_STATE.
 * It then trades the auth code for the app's token and fetches the user profile with that token,
 * the two Retrofit calls chained through their callbacks. The profile is saved to preferences and
 * the sign-in is reported to Umeng analytics. The activity then closes, opening ImproveActivity
 * first when the profile is incomplete.
 */
package cn.ixvoza.yabibuy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.ixvoza.yabibuy.App;
import cn.ixvoza.yabibuy.feature.me.ImproveActivity;
import cn.ixvoza.yabibuy.rest.model.Token;
import cn.ixvoza.yabibuy.rest.model.UserInfo;
import cn.ixvoza.yabibuy.util.PreferencesUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import java.util.UUID;

public class WXEntryActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("WXEntryActivity","onCreate...");
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("WXEntryActivity","onNewIntent...");
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent) {
		// The response is rebuilt from the intent's extras, which supply errCode, state and code.
		SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.e("WXEntryActivity","用户用户拒绝授权...");
			// Denial and cancel both close the screen without storing anything.
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.e("WXEntryActivity","用户取消...");
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			Log.e("WXEntryActivity","用户同意..."+resp.state);
			// Only a state equal to the saved value goes on to the token request, so a response
			// that does not match the stored request is ignored.
			if(resp.state.equals(PreferencesUtils.getString(this, "WX_STATE"))){
				Call<Token> call =  App.getRestClient().getLoginService().getUserToken(resp.code);
				call.enqueue(new Callback<Token>() {
					@Override
					public void onResponse(Response<Token> response) {
						if (!response.isSuccess()) {
							// A non-success HTTP status reuses the failure path, so the user sees
							// the same toast and the screen closes.
							onFailure(null);
							return;
						}
						getUserInfo(response.body().getToken());
					}

					@Override
					public void onFailure(Throwable t) {
						Toast.makeText(WXEntryActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}


			break;
		default:
			break;
		}
	}
	/**
	 * 获取用户信息
	 */
	public void getUserInfo(final String authToken) {
		Call<UserInfo> call = App.getRestClient().getUserService().getUserInfo(authToken);
		call.enqueue(new Callback<UserInfo>() {
			@Override
			public void onResponse(Response<UserInfo> response) {
				Logger.json(new Gson().toJson(response.body()));
				// A success status with a null data object is handled the same as a network
				// failure.
				if (!response.isSuccess() || response.body().getData() == null) {
					onFailure(null);
					return;
				}

				PreferencesUtils.putBoolean(WXEntryActivity.this, "isCompleted", response.body().getData().getIsCompleted());
				PreferencesUtils.putString(WXEntryActivity.this, "USER_NAME", response.body().getData().getNickName());
				PreferencesUtils.putString(WXEntryActivity.this, "HEAD_IMG", response.body().getData().getUserImage());
				// The stored token comes from the first call, not from the profile response.
				PreferencesUtils.putString(WXEntryActivity.this, "AUTH_TOKEN", authToken);

				// nameUUIDFromBytes hashes the token bytes into a name-based UUID. The same token
				// therefore always reports the same analytics id, and the token itself is not
				// sent.
				MobclickAgent.onProfileSignIn("WX", UUID.nameUUIDFromBytes(authToken.getBytes()).toString());
				if (response.body().getData().getIsCompleted()) {
					finish();
				} else {
					startActivity(new Intent(WXEntryActivity.this, ImproveActivity.class));
					finish();
				}

			}

			@Override
			public void onFailure(Throwable t) {
				Toast.makeText(WXEntryActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so the analytics library can time this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

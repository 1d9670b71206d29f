/*
 * Builds six Retrofit service proxies once, in the constructor, and the getters return those same
 * instances. One Gson and one OkHttp client are shared by two Retrofit builders. The host named by
 * the yabibuy.api.url system property serves the activity, content, counter, user and comment
 * interfaces. The host named by yabibuy.auth.url serves only the login interface. Both properties
 * are read only here, so a changed value reaches only a RestClient built afterwards.
 */
package cn.ixvoza.yabibuy.rest;

import cn.ixvoza.yabibuy.rest.api.ActivityService;
import cn.ixvoza.yabibuy.rest.api.CommentService;
import cn.ixvoza.yabibuy.rest.api.ContentService;
import cn.ixvoza.yabibuy.rest.api.CounterService;
import cn.ixvoza.yabibuy.rest.api.LoginService;
import cn.ixvoza.yabibuy.rest.api.UserService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * 封装所有Retrofit的代码，对外提供一致的数据service对象
 * <p/>
 * 在构造时，创建操作相关的service对象
 */
public class RestClient {

  private ActivityService mActivityService;
  private ContentService mContentService;
  private CounterService mCounterService;
  private UserService mUserService;
  private CommentService mCommentService;
  private LoginService mLoginService;

  public RestClient() {
    // The date pattern applies only to Date-typed fields. The models in this package hold times as
    // Long values, which Gson reads as plain numbers.
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    OkHttpClient client = new OkHttpClient();
    // Reads may wait up to 60 seconds and connects up to 20. Both Retrofit instances use this
    // client, so any change here also affects the login calls.
    client.setReadTimeout(60, TimeUnit.SECONDS);
    client.setConnectTimeout(20, TimeUnit.SECONDS);

    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(System.getProperty("yabibuy.api.url", "https://api.mallapp.example"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)
        .build();

    mActivityService = retrofit.create(ActivityService.class);
    mContentService = retrofit.create(ContentService.class);
    mCounterService = retrofit.create(CounterService.class);
    mUserService = retrofit.create(UserService.class);
    mCommentService = retrofit.create(CommentService.class);

    Retrofit authRetrofit = new Retrofit.Builder()
        .baseUrl(System.getProperty("yabibuy.auth.url", "https://auth.mallapp.example"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)
        .build();
    mLoginService = authRetrofit.create(LoginService.class);
  }

  public ActivityService getActivityService() {
    return mActivityService;
  }

  public ContentService getContentService() {
    return mContentService;
  }

  public CounterService getCounterService() {
    return mCounterService;
  }

  public UserService getUserService() {
    return mUserService;
  }

  public CommentService getCommentService() {
    return mCommentService;
  }

  public LoginService getLoginService() {
    return mLoginService;
  }
}

/*
 * Declares the session endpoints, the only interface built on the separate auth host. A code is
 * first requested for a mobile number, and that number plus the code is then exchanged for a
 * Token. A code sent to the wechat_app session path also yields a Token, and logout deletes the
 * session.
 */
package cn.ixvoza.yabibuy.rest.api;

import cn.ixvoza.yabibuy.rest.model.Token;

import com.squareup.okhttp.ResponseBody;

import retrofit.Call;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * getCode returns the raw ResponseBody without Gson parsing, so the caller reads it and must close
 * it.
 */
public interface LoginService {

    // 获取验证码
    @FormUrlEncoded
    @POST("/captcha/biz/2000")
    Call<ResponseBody> getCode(
            @Field("mobile") String mobile
    );

    // 短信登陆
    @FormUrlEncoded
    @POST("/session/sms")
    Call<Token> login(
            @Field("mobile") String mobile,
            @Field("code") String code
    );

    // 微信登陆
    @GET("/session/wechat_app")
    Call<Token> getUserToken(
            @Query("code") String code
    );

    // 注销登陆
    @DELETE("/session")
    Call<Object> logout();

}

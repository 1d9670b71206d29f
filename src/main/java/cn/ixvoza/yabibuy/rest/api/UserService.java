/*
 * Declares the user endpoints on the main API host. One reads the profile for a token, and the
 * other updates nickname, expected time, baby birthday, baby sex and status.
 */
package cn.ixvoza.yabibuy.rest.api;

import cn.ixvoza.yabibuy.rest.model.SaveUserInfo;
import cn.ixvoza.yabibuy.rest.model.UserInfo;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public interface UserService {

  @GET("/user/detail")
  Call<UserInfo> getUserInfo(
      @Query("auth_token") String auth_token
  );

  /**
   * Every update value, the token included, goes as a query parameter, and the method declares no
   * body or field parameters.
   */
  @Headers("Content-type: application/x-www-form-urlencoded")
  @POST("/user/update")
  Call<SaveUserInfo> userUpdate(
      @Query("auth_token") String auth_token,
      @Query("nickName") String nickName,
      @Query("expectTime") String expectTime,
      @Query("babyBirthday") String babyBirthday,
      @Query("babySex") String babySex,
      @Query("status") String status

  );
}

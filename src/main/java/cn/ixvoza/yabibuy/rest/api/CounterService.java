/*
 * Declares the counter endpoints on the main API host. A form POST applies an operation, chosen by
 * an integer type, to one id within a module. A GET reads the vote counts for the same module and
 * id pair.
 */
package cn.ixvoza.yabibuy.rest.api;

import cn.ixvoza.yabibuy.rest.model.VoteDetail;
import cn.ixvoza.yabibuy.rest.model.ZhiFou;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 投票、赞、 踩服务
 */
public interface CounterService {

  @FormUrlEncoded
  @POST("/counter/add/operate")
  Call<ZhiFou> actionZhiFou(
      @Query("auth_token") String auth_token,
      @Field("type") int type,
      @Field("ids") int ids,
      @Field("moduleid") int moduleid
  );

  @GET("/counter/load/votes")
  Call<VoteDetail> getVoteDetail(
      @Query("auth_token") String auth_token,
      @Query("moduleid") int moduleid,
      @Query("ids") int ids
  );

}

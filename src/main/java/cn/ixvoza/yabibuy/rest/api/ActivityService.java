/*
 * Declares the activity and trial endpoints on the main API host. Each method returns an
 * unexecuted Call that the caller runs to get the parsed model. List endpoints page with page and
 * size query values, but getMeTrial takes size before page, the reverse of the others. Trial calls
 * tied to the signed-in user send the token as the auth_token query value, and that includes the
 * form POST that submits an application.
 */
package cn.ixvoza.yabibuy.rest.api;

import cn.ixvoza.yabibuy.rest.model.ActivityGoodDetail;
import cn.ixvoza.yabibuy.rest.model.ActivityGoodsList;
import cn.ixvoza.yabibuy.rest.model.MeTrial;
import cn.ixvoza.yabibuy.rest.model.TrialApply;
import cn.ixvoza.yabibuy.rest.model.TrialGoodDetail;
import cn.ixvoza.yabibuy.rest.model.TrialGoodsList;
import cn.ixvoza.yabibuy.rest.model.TrialInfo;
import cn.ixvoza.yabibuy.rest.model.TrialRequest;
import cn.ixvoza.yabibuy.rest.model.TrialUsers;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * 活动其中包括试用
 */
public interface ActivityService {

  //活动列表
  @GET("/activity/list")
  Call<ActivityGoodsList> getActivityGoodsList(
      @Query("page") int page,
      @Query("size") int size
  );

  //试用列表
  @GET("/trial/goodsList")
  Call<TrialGoodsList> getTrialGoodsList(
      @Query("page") int page,
      @Query("size") int size
  );

  //活动详情
  @GET("/activity/detail/{id}")
  Call<ActivityGoodDetail> getActivityGoodDetail(
      @Path("id") int subjectId
  );

  //试用详情
  @GET("/trial/goodsDetail/{id}")
  Call<TrialGoodDetail> getTrialGoodDetail(
      @Path("id") int subjectId,
      @Query("auth_token") String authToken
  );

  //用名试用申请
  @FormUrlEncoded
  @POST("/trial/apply")
  Call<TrialApply> commitTrialApply(
      @Query("auth_token") String authToken,
      @Field("goodsId") int goodsId,
      @Field("name") String name,
      @Field("applyInfo") String applyInfo,
      @Field("address") String address,
      @Field("mobile") String mobile
  );

  /**
   * Returns a TrialInfo whose data carries address, mobile, applyInfo and name. These are the same
   * four values that commitTrialApply sends as form fields.
   */
  @GET("/trial/applyInfo")
  Call<TrialInfo> getApplyInfo(
      @Query("auth_token") String authToken,
      @Query("goodsId") int goodsId
  );

  /**
   * Returns a TrialRequest whose data holds a single applyRequest string for the given goods id.
   */
  @GET("/trial/applyReason")
  Call<TrialRequest> getApplyReason(
      @Query("auth_token") String authToken,
      @Query("goodsId") int goodsId
  );
  //试用申请用户
  @GET("/trial/trialNameList")
  Call<TrialUsers> getTrialUsers(
      @Query("goodsId") int goodsId,
      @Query("page") int page,
      @Query("size") int size
  );

  //我的试用列表
  @GET("/trial/myTrial")
  Call<MeTrial> getMeTrial(
      @Query("size") int size,
      @Query("page") int page,
      @Query("auth_token") String authToken,
      @Query("status") String status
  );
}

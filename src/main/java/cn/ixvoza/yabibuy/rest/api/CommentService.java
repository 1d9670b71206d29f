/*
 * Declares the comment endpoints on the main API host: one form POST that adds a comment and three
 * paged reads that all return MeComment. Every method sends auth_token as a query value. A comment
 * is addressed by a type string plus a subject id, and the add call also sends a reply id.
 */
package cn.ixvoza.yabibuy.rest.api;

import cn.ixvoza.yabibuy.rest.model.Comment;
import cn.ixvoza.yabibuy.rest.model.MeComment;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * meComment and otherCommentMe differ only in their path, and both page with page and size.
 */
public interface CommentService {

  //添加评论
  @FormUrlEncoded
  @POST("/comment/add")
  Call<Comment> comment(
      @Query("auth_token") String auth_token,
      @Field("type") String type,
      @Field("subject_id") long subject_id,
      @Field("content") String content,
      @Field("reply_id") long reply_id
  );

  //总评论列表
  @GET("/comment/latest")
  Call<MeComment> getComment(
      @Query("auth_token") String auth_token,
      @Query("type") String type,
      @Query("subject_id") long subject_id,
      @Query("page") int page,
      @Query("size") int size
  );

  //我的评论
  @GET("/comment/1")
  Call<MeComment> meComment(
      @Query("auth_token") String auth_token,
      @Query("page") int page,
      @Query("size") int size
  );

  //他人对我评论
  @GET("/comment/1/replies")
  Call<MeComment> otherCommentMe(
      @Query("auth_token") String auth_token,
      @Query("page") int page,
      @Query("size") int size
  );
}

/*
 * Declares read-only content endpoints on the main API host. The paged list and the banner are
 * keyed by a channel id, and the detail is keyed by a content id.
 */
package cn.ixvoza.yabibuy.rest.api;

import cn.ixvoza.yabibuy.rest.model.DiscountBanner;
import cn.ixvoza.yabibuy.rest.model.DiscountGoodDetail;
import cn.ixvoza.yabibuy.rest.model.DiscountGoodsList;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * 内容，其中包括欣文 和 好文 和 Banner
 */
public interface ContentService {

  /**
   * The page's items arrive in DiscountGoodsList.getData.
   */
  @GET("/content/channel/{channelId}")
  Call<DiscountGoodsList> getGoodsList(
      @Path("channelId") int channelId,
      @Query("page") int page,
      @Query("size") int size
  );

  @GET("/banner/channel/{channelId}")
  Call<DiscountBanner> getBanner(
      @Path("channelId") int channelId
  );

  @GET("/content/{id}")
  Call<DiscountGoodDetail> getGoodDetail(
      @Path("id") int id
  );

}

/*
 * Gson model of the banner response: a data list whose entries each hold an image URL and a link
 * URL.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner广告图列表
 */
public class DiscountBanner extends BaseModel {

  public class Datum {
    @Expose
    @SerializedName("imgUrl")
    private String imgUrl;
    @Expose
    @SerializedName("linkUrl")
    private String linkUrl;

    public String getImgUrl() {
      return imgUrl;
    }

    public String getLinkUrl() {
      return linkUrl;
    }
  }

  @Expose
  @SerializedName("data")
  private List<Datum> data = new ArrayList<Datum>();

  public List<Datum> getData() {
    return data;
  }
}

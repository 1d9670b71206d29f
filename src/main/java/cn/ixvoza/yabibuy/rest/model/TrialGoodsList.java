/*
 * Gson model of the trial goods list: each entry has an id, image, name, count and onlineStatusCH
 * text.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用商品列表
 */
public class TrialGoodsList extends BaseModel {

  public class Datum {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("img")
    private String img;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("count")
    private Integer count;
    @Expose
    @SerializedName("onlineStatusCH")
    private String onlineStatusCH;

    public Integer getId() {
      return id;
    }

    public String getImg() {
      return img;
    }

    public String getName() {
      return name;
    }

    public Integer getCount() {
      return count;
    }

    public String getOnlineStatusCH() {
      return onlineStatusCH;
    }
  }

  @Expose
  @SerializedName("data")
  private List<Datum> data = new ArrayList<Datum>();

  public List<Datum> getData() {
    return data;
  }
}

/*
 * Holds one page of the activity list reply: BaseModel's code and page count and a list of items.
 * Each item has an id, name, picture URL and status text.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */
public class ActivityGoodsList extends BaseModel {

  public class Datum {
    /**
     * The JSON key is _id, which the field name alone would not match.
     */
    @Expose
    @SerializedName("_id")
    private Integer Id;
    @Expose
    private String name;
    @Expose
    private String picUrl;
    @Expose
    private String statusCN;

    public Integer getId() {
      return Id;
    }

    public String getName() {
      return name;
    }

    public String getPicUrl() {
      return picUrl;
    }

    public String getStatusCN() {
      return statusCN;
    }
  }

  /**
   * Starts as an empty list, so a reply without data yields no items. An explicit null in the JSON
   * still sets the list to null.
   */
  @Expose
  private List<Datum> data = new ArrayList<Datum>();

  public List<Datum> getData() {
    return data;
  }
}

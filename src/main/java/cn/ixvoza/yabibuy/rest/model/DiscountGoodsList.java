/*
 * Holds one page of the channel content list reply: BaseModel's code and page count and a list of
 * items. Each item lacks the recommender, buy URL and body that DiscountGoodDetail carries, but
 * adds an id.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 欣文列表
 */
public class DiscountGoodsList extends BaseModel {

  public class Datum {
    @Expose
    @SerializedName("source")
    private String source;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("picUrl")
    private String picUrl;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("keyPoint")
    private String keyPoint;
    @Expose
    @SerializedName("createTime")
    private Long createTime;
    @Expose
    @SerializedName("commentNum")
    private Integer commentNum;

    /**
     * Boxed and null when the item has no id. Unboxing it, for example to pass to
     * ContentService.getGoodDetail, then throws NullPointerException.
     */
    public Integer getId(){
      return id;
    }

    public String getSource() {
      return source;
    }

    public String getPicUrl() {
      return picUrl;
    }

    public String getTitle() {
      return title;
    }

    public String getKeyPoint() {
      return keyPoint;
    }

    public Long getCreateTime() {
      return createTime;
    }

    public Integer getCommentNum() {
      return commentNum;
    }
  }

  /**
   * Begins as an empty list, so a reply without data yields no items rather than null.
   */
  @Expose
  @SerializedName("data")
  private List<Datum> data = new ArrayList<Datum>();

  public List<Datum> getData() {
    return data;
  }
}

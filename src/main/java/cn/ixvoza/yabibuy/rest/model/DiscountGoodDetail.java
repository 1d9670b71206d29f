/*
 * Holds the content detail reply: BaseModel's code and page count plus one data object. That
 * object carries source, picture URL, recommender, buy URL, title, body, key point, creation time
 * and comment count. Each field is bound to the JSON key of the same name.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountGoodDetail extends  BaseModel {
  public class Datum {
    @Expose
    @SerializedName("source")
    private String source;
    @Expose
    @SerializedName("picUrl")
    private String picUrl;
    @Expose
    @SerializedName("recommender")
    private String recommender;
    @Expose
    @SerializedName("buyUrl")
    private String buyUrl;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("keyPoint")
    private String keyPoint;
    /**
     * A Long rather than a Date, so the date pattern set in RestClient does not apply and the
     * value is read as a number.
     */
    @Expose
    @SerializedName("createTime")
    private Long createTime;
    /**
     * Boxed, so a missing count stays null, and callers must check it before unboxing.
     */
    @Expose
    @SerializedName("commentNum")
    private Integer commentNum;

    public String getSource() {
      return source;
    }

    public String getPicUrl() {
      return picUrl;
    }

    public String getRecommender() {
      return recommender;
    }

    public String getBuyUrl() {
      return buyUrl;
    }

    public String getTitle() {
      return title;
    }

    public String getContent() {
      return content;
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

  @Expose
  private Datum data;

  public Datum getData() {
    return data;
  }

}

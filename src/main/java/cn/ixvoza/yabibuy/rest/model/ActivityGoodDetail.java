/*
 * Holds the parsed activity detail reply: BaseModel's code and page count, plus one data object.
 * That object carries the name, picture URL, introduction, start and end times and comment count.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;

public class ActivityGoodDetail extends BaseModel {
  public class Datum {
    @Expose
    private String name;
    @Expose
    private String picUrl;
    @Expose
    private String introduce;
    @Expose
    private Long startTime;
    @Expose
    private Long endTime;
    /**
     * Declared as int, so a missing commentCount reads as 0 rather than null, unlike the Long
     * times.
     */
    @Expose
    private int commentCount;

    public String getName() {
      return name;
    }

    public String getPicUrl() {
      return picUrl;
    }

    public String getIntroduce() {
      return introduce;
    }

    public Long getStartTime() {
      return startTime;
    }

    public Long getEndTime() {
      return endTime;
    }

    public int getCommentCount(){
      return commentCount;
    }
  }

  @Expose
  private Datum data;

  public Datum getData() {
    return data;
  }

}

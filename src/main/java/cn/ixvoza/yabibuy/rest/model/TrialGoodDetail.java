/*
 * Holds the trial detail reply: BaseModel's code and page count and one data object describing the
 * trial goods. That object carries the name, images, intro, price, trial count, online status,
 * date range, apply and success counts and an apply flag.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TrialGoodDetail extends BaseModel {


  public class Datum {
    @Expose
    private String intro;
    /**
     * A primitive float, so a missing price reads as 0.0 and cannot be told apart from a real
     * zero.
     */
    @Expose
    private float price;
    @Expose
    private Integer trialCount;
    @Expose
    private String onlineStatus;
    @Expose
    private Long startDate;
    @Expose
    private Long endDate;
    @Expose
    private Integer applyCount;
    @Expose
    private List<String> imgs;
    @Expose
    private String name;
    @Expose
    private Integer applySuccessCount;
    /**
     * A boxed Boolean that is null when the key is absent, so a bare check such as if (getApply())
     * throws.
     */
    @Expose
    private Boolean apply;

    public String getName() {
      return name;
    }

    public List<String> getImgs() {
      return imgs;
    }

    public String getIntro() {
      return intro;
    }

    public float getPrice() {
      return price;
    }

    public Integer getTrialCount() {
      return trialCount;
    }

    public String getOnlineStatus() {
      return onlineStatus;
    }

    public Long getStartDate() {
      return startDate;
    }

    public Long getEndDate() {
      return endDate;
    }

    public Integer getApplyCount() {
      return applyCount;
    }

    public Integer getApplySuccessCount() {
      return applySuccessCount;
    }

    public Boolean getApply() {
      return apply;
    }
  }

  @Expose
  private Datum data;

  public Datum getData() {
    return data;
  }

}

/*
 * Holds the vote count reply as a list of entries, each with a praise count, a step count and a
 * follow flag. It does not extend BaseModel, so no code is parsed, and the list starts empty.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VoteDetail {
  public class Datum {

    @Expose
    @SerializedName("praiseCount")
    private Integer praiseCount;
    @Expose
    @SerializedName("stepCount")
    private Integer stepCount;
    @Expose
    @SerializedName("follow")
    private Boolean follow;

    public Integer getPraiseCount() {
      return praiseCount;
    }

    public Integer getStepCount() {
      return stepCount;
    }

    public Boolean getFollow() {
      return follow;
    }
  }

  @Expose
  @SerializedName("data")
  private List<Datum> data = new ArrayList<Datum>();

  public List<Datum> getData() {
    return data;
  }

}

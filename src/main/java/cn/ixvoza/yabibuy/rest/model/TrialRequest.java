/*
 * Holds a reply with one applyRequest string inside data, alongside BaseModel's code and page
 * count. data is null when the reply lacks it.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrialRequest extends BaseModel {
  public class Datum {
    @Expose
    @SerializedName("applyRequest")
    private String applyRequest;

    public String getApplyRequest() {
      return applyRequest;
    }
  }

  @Expose
  @SerializedName("data")
  private Datum data;

  public Datum getData() {
    return data;
  }
}

/*
 * Holds the application details returned for one trial goods id: name, mobile, address and
 * application text. These are keyed the same as the fields commitTrialApply sends.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrialInfo extends BaseModel {
  public class Datum {

    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("applyInfo")
    private String applyInfo;
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
      return name;
    }

    public String getMobile() {
      return mobile;
    }

    public String getAddress() {
      return address;
    }

    public String getApplyInfo() {
      return applyInfo;
    }
  }

  /**
   * Null when the reply has no data, so callers must check getData before reading its fields.
   */
  @Expose
  @SerializedName("data")
  private Datum data;

  public Datum getData() {
    return data;
  }

}

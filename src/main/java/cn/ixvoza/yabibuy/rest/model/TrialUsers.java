/*
 * Holds one page of trial applicant names, each wrapped in a Datum with a single name, plus
 * BaseModel's code and page count. The list starts empty.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrialUsers extends BaseModel {
  public class Datum {
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
      return name;
    }
  }

  @Expose
  @SerializedName("data")
  private List<Datum> data = new ArrayList<Datum>();

  public List<Datum> getData() {
    return data;
  }
}

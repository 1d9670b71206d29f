/*
 * Reads only the storey value from the add-comment reply, and it is null when the JSON lacks that
 * key.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {
  @Expose
  @SerializedName("storey")
  private Integer storey;

  public Integer getStorey() {
    return storey;
  }
}

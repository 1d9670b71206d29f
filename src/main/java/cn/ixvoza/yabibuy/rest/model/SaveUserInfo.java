/*
 * Holds the update reply's code and message, and unlike BaseModel it has no page count.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;

public class SaveUserInfo {

  @Expose
  private Integer code;
  @Expose
  private String msg;

  public Integer getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }
}

/*
 * Holds the code and page count shared by the replies that extend it. Each is null when the JSON
 * omits it.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;

public class BaseModel {
  @Expose
  private Integer code;
  @Expose
  private Integer pageCount;

  public Integer getCode() {
    return code;
  }

  public Integer getPageCount(){
    return pageCount;
  }

}

/*
 * Wraps a page of MeCommentListItem entries together with BaseModel's code and page count, and the
 * list starts empty.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class MeComment extends BaseModel {
  @Expose
  private List<MeCommentListItem> data = new ArrayList<>();

  public List<MeCommentListItem> getData() {
    return data;
  }
}

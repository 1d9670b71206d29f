/*
 * Describes one comment: its id, type, subject id and title, text, creation time and author
 * nickname. SerializedName maps the snake_case JSON keys to the camelCase fields.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MeCommentListItem {

  @Expose
  private Integer id;
  @Expose
  private String type;
  @Expose
  @SerializedName("subject_id")
  private Integer subjectId;
  @Expose
  @SerializedName("subject_title")
  private String subjectTitle;
  @Expose
  private String content;
  @Expose
  @SerializedName("created_time")
  private Long createdTime;
  @Expose
  @SerializedName("nick_name")
  private String nickName;
  /**
   * Holds further items of the same type, so a reply chain parses recursively to whatever depth
   * the JSON has. It is empty by default.
   */
  @Expose
  @SerializedName("reply_to")
  private List<MeCommentListItem> replyTo = new ArrayList<>();

  public Integer getId() {
    return id;
  }

  public String getType() {
    return type;
  }

  public Integer getSubjectId() {
    return subjectId;
  }

  public String getSubjectTitle() {
    return subjectTitle;
  }

  public String getContent() {
    return content;
  }

  public Long getCreatedTime(){
    return createdTime;
  }

  public String getNickName(){
    return nickName;
  }

  public List<MeCommentListItem> getReplyTo() {
    return replyTo;
  }
}

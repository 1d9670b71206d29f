/*
 * Holds the profile reply's data: a completion flag, a nickname and an image. It does not extend
 * BaseModel, so no code or page count is parsed.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {
  public class Data {
    @Expose
    @SerializedName("isCompleted")
    private Boolean isCompleted;
    @SerializedName("nickName")
    @Expose
    private String nickName;
    @SerializedName("userImage")
    @Expose
    private String userImage;

    /**
     * A boxed Boolean that is null when the key is absent.
     */
    public Boolean getIsCompleted() {
      return isCompleted;
    }

    public String getNickName() {
      return nickName;
    }

    public String getUserImage() {
      return userImage;
    }
  }

  @Expose
  @SerializedName("data")
  private Data data;

  public Data getData() {
    return data;
  }
}

/*
 * Gson model of my trial applications: the data list holds one entry per application, with the
 * item, the applicant's contact details and two status strings.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的试用申请列表
 */
public class MeTrial extends BaseModel {

  public class Datum {
    @Expose
    @SerializedName("goodsId")
    private Integer goodsId;
    @Expose
    @SerializedName("goodsName")
    private String goodsName;
    @Expose
    @SerializedName("img")
    private String img;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * status and statusCH are read from separate keys; nothing here converts one into the other.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("statusCH")
    private String statusCH;

    public Integer getGoodsId() {
      return goodsId;
    }

    public String getGoodsName() {
      return goodsName;
    }

    public String getImg() {
      return img;
    }

    public String getName() {
      return name;
    }

    public String getMobile() {
      return mobile;
    }

    public String getAddress() {
      return address;
    }

    public String getStatus() {
      return status;
    }

    public String getStatusCH() {
      return statusCH;
    }
  }

  @Expose
  @SerializedName("data")
  private List<Datum> data = new ArrayList<Datum>();

  public List<Datum> getData() {
    return data;
  }
}

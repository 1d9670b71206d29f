/*
 * Parses the counter operation reply only into BaseModel's code and page count.
 */
package cn.ixvoza.yabibuy.rest.model;

public class ZhiFou extends BaseModel {
}

/*
 * Bundles the state for opening a paged video list: the loaded entries, the tapped position, the
 * page number and size, an origin code, and filter values such as dialect and blogger. Most fields
 * are public and also have accessors, so both routes change the same state.
 */
package com.weltania.zmdialect.data.personal;

import com.weltania.zmdialect.data.main.DialectBean;

import java.util.ArrayList;

public class VideoListData {

 /**
  * Origin codes 0 to 7 for oriType. oriType defaults to 0, which matches ORI_TYPE_HOMETOWN, and
  * its setter accepts any int.
  */
 public static final int ORI_TYPE_HOMETOWN = 0;
 public static final int  ORI_TYPE_CUSTOMIZE = 1;
 public static final int  ORI_TYPE_DIALECT_DETAIL = 2;
 public static final int  ORI_TYPE_ILIKE = 3;
 public static final int  ORI_TYPE_HOT = 4;
 public static final int  ORI_TYPE_ATTENTION = 5;
 public static final int  ORI_TYPE_OTHER_LIKE = 6;
 public static final int ORI_TYPE_OTHER_RECORD = 7;

 public int clickPosition = 0;
 /**
  * Paging starts at page 1 with 10 items per page. The setters accept zero or negative values
  * without checks.
  */
 public int pageNum = 1;
 public int pageSize = 10;
 public int oriType = 0;
 public String dialect_id = "";
 private String blogger_openid = "";//博主ID  别人的视频列表需要请求博主ID
 public boolean selectedSmallDialect = false;//用于区分大小方言

 public String getDialect_id() {
  return dialect_id;
 }

 public void setDialect_id(String dialect_id) {
  this.dialect_id = dialect_id;
 }

 public boolean isSelectedSmallDialect() {
  return selectedSmallDialect;
 }

 public void setSelectedSmallDialect(boolean selectedSmallDialect) {
  this.selectedSmallDialect = selectedSmallDialect;
 }

 /**
  * Null until setData runs. getData returns the list itself, so a caller's edits reach this
  * object.
  */
 public ArrayList<DialectBean.DataBean> data;

 public ArrayList<DialectBean.DataBean> getData() {
  return data;
 }

 public int getPageNum() {
  return pageNum;
 }

 public void setPageNum(int pageNum) {
  this.pageNum = pageNum;
 }

 public int getPageSize() {
  return pageSize;
 }

 public void setPageSize(int pageSize) {
  this.pageSize = pageSize;
 }

 public void setData(ArrayList<DialectBean.DataBean> data) {
  this.data = data;
 }

 public int getClickPosition() {
  return clickPosition;
 }

 public void setClickPosition(int clickPosition) {
  this.clickPosition = clickPosition;
 }

 public int getOriType() {
  return oriType;
 }

 public void setOriType(int oriType) {
  this.oriType = oriType;
 }

 public String getBlogger_openid() {
  return blogger_openid;
 }

 public void setBlogger_openid(String blogger_openid) {
  this.blogger_openid = blogger_openid;
 }
}

/*
 * Holds a list of video entries with a clicked position (default 0) and a page number that starts
 * at 1. Public fields and accessors share the same state.
 */
package com.weltania.zmdialect.data.personal;

import java.util.ArrayList;

public class WatchRecordVideoData {

 public int clickPosition = 0;
 public int pageNum = 1;

 /**
  * Null until it is set. The getter hands back this same list rather than a copy.
  */
 public ArrayList<UserProductVideoListBean.DataBeanX.DataBean> data;

 public ArrayList<UserProductVideoListBean.DataBeanX.DataBean> getData() {
  return data;
 }

 public void setData(ArrayList<UserProductVideoListBean.DataBeanX.DataBean> data) {
  this.data = data;
 }

 public int getClickPosition() {
  return clickPosition;
 }

 public void setClickPosition(int clickPosition) {
  this.clickPosition = clickPosition;
 }

 public int getPageNum() {
  return pageNum;
 }

 public void setPageNum(int pageNum) {
  this.pageNum = pageNum;
 }
}

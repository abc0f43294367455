/*
 * Public-field record with title, link, id, image, time strings and status text.
 */
package com.dravirix.xiangqmyyb.bean;

public class Action {
    public String  title;
    public String  url;
    public int  id;
    public String  img;
    public String  startTime;
    public String  endTime;
    public String  createTime;
    public String statusText;
}

/*
 * Data holder for one order: an id, an fname string and the order number, of which
 * OrderListAdapter shows the last two.
 */
package com.dravirix.xiangqmyyb.bean;

/**
 * 申请订单
 */
public class OrderInfo {
    private int id;
    private String fname;
    private String orderno;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }
}

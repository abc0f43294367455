/*
 * Data holder for an image entry: a numeric id and the image URI string that the adapters pass to
 * the image loader.
 */
package com.dravirix.xiangqmyyb.bean;

/**
 * 首页 banner 和公告图片
 */
public class Imgs {
    private int id;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

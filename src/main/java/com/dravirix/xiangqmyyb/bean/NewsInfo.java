/*
 * Data holder for one news item, with getters and setters for the id, the title, an image URI and
 * a creation time kept as a string; NewsListAdapter reads the last three.
 */
package com.dravirix.xiangqmyyb.bean;

/**
 * 资讯
 */
public class NewsInfo {
    private int id;
    private String name;
    private String img;
    private String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}

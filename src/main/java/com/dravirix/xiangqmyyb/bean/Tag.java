/*
 * Feedback tag whose display name is fixed at construction and whose selected flag can change;
 * TagAdapter reads the flag to choose the text colour.
 */
package com.dravirix.xiangqmyyb.bean;

/**
 * 反馈标签
 */
public class Tag {
    private boolean select;
    private String name;

    public Tag(boolean select, String name) {
        this.select = select;
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }
}

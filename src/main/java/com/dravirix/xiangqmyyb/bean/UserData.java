/*
 * Immutable pair of the option text shown by UserAdapter and an int position value kept alongside
 * it.
 */
package com.dravirix.xiangqmyyb.bean;

/**
 * 资料选项：显示文字和对应的值
 */
public class UserData {
    private String text;
    private int position;

    public UserData(String text, int position) {
        this.text = text;
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }
}

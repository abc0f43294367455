/*
 * Name/value pair for one city; toString prints both fields in a City{name='…', value='…'} form.
 */
package com.dravirix.xiangqmyyb.bean;

public class City {
    public String name;
    public String value;

    @Override
    public String toString() {
        return "City{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}

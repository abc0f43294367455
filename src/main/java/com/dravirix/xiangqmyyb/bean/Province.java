/*
 * Province name/value pair owning a child list of City entries; toString embeds each City's own
 * string form.
 */
package com.dravirix.xiangqmyyb.bean;

import java.util.List;

public class Province {
    public String name;
    public String value;
    public List<City> child;
    @Override
    public String toString() {
        return "Province{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", child=" + child +
                '}';
    }
}

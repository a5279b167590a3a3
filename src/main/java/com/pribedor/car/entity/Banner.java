/*
 * Holds one banner entry as five public strings, b_sort among them kept as text, with a toString
 * that quotes each value.
 */
package com.pribedor.car.entity;

/**
 * 广告Banner实体类
 */
public class Banner {
    public String b_id;
    public String b_name;
    public String b_src;
    public String b_link;//"link":"test5"
    public String b_sort;//"sort":"1"

    @Override
    public String toString() {
        return "Banner{" +
                "b_id='" + b_id + '\'' +
                ", b_name='" + b_name + '\'' +
                ", b_src='" + b_src + '\'' +
                ", b_link='" + b_link + '\'' +
                ", b_sort='" + b_sort + '\'' +
                '}';
    }
}

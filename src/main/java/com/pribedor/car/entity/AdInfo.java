/*
 * Holds one advertisement record as seven public String fields with no checks or defaults, so any
 * field may be null; toString wraps each value in single quotes, so a null prints as 'null'.
 */
package com.pribedor.car.entity;

/**
 * 广告实体类
 */
public class AdInfo {
    public String b_id;
    public String b_src;
    public String b_newtype;
    public String b_link;
    public String b_carid;
    public String cartype;
    public String b_name;

    @Override
    public String toString() {
        return "AdInfo{" +
                "b_id='" + b_id + '\'' +
                ", b_src='" + b_src + '\'' +
                ", b_newtype='" + b_newtype + '\'' +
                ", b_link='" + b_link + '\'' +
                ", b_carid='" + b_carid + '\'' +
                ", cartype='" + cartype + '\'' +
                ", b_name='" + b_name + '\'' +
                '}';
    }
}

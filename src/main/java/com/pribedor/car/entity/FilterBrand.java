/*
 * Serializable record of a first-level brand used for filtering, holding public id, name, image,
 * logo and index-letter strings; toString lists all five for logging.
 */
package com.pribedor.car.entity;

import java.io.Serializable;

/**
 * 筛选用的一级品牌
 */
public class FilterBrand implements Serializable {
    public String id;
    public String name;
    public String imgurl; // 品牌图片
    public String logo;   // 品牌logo
    public String sort;   // 拼音首字母, 取不到时为 "#"

    @Override
    public String toString() {
        return "FilterBrand{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", logo='" + logo + '\'' +
                ", sort='" + sort + '\'' +
                '}';
    }
}

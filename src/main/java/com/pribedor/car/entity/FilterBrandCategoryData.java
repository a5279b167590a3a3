/*
 * Public-field record for one child entry under a brand category, also used for region picks and
 * linked to its parent through pid; toString prints all four fields for logging.
 */
package com.pribedor.car.entity;

/**
 * 品牌分类下的子项 (FilterBrandCategory.data), 地区选择也用它
 * "id":"bd11b99ea182f983eeac8c6c3692be2c",
 * "name":"ACE",
 * "pid": 上级id,
 * "carfrom_type": 车辆来源性质 (3 平行进口)
 */
public class FilterBrandCategoryData {
    public String id;
    public String name;
    public String pid;
    public String carfrom_type;

    @Override
    public String toString() {
        return "FilterBrandCategoryData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pid='" + pid + '\'' +
                ", carfrom_type='" + carfrom_type + '\'' +
                '}';
    }
}

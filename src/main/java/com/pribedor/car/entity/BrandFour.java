/*
 * Holds one entry of eight public strings, id and pid among them, with no methods or checks.
 */
package com.pribedor.car.entity;

/**
 * 第四级品牌实体类
 */
public class BrandFour {
    public String id;//6,
    public String name  ;//3系,
    public String level ;//0,
    public String imgurl;
    public String pid   ;//4,
    public String carfrom_type;//null,
    public String is_tc ;//0,
    public String guideprice;//24.98
}

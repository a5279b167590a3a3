/*
 * Gathers the values for one car listing as twelve public strings, prices included, with no
 * methods, checks or defaults.
 */
package com.pribedor.car.entity;

/**
 * 上架车辆实体类
 */

public class AddCar {
    public String carfrom;
    public String sale_area;
    public String carendid;
    public String carcolor;

    public String hopeprice;

    public String bzcontent;
    public String sendaddressid;

    public String userid;
    public String sku;

    public String bookprice_g;
    public String bookprice_b;
    public String bookprice_y;
}

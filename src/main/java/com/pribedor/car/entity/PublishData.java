/*
 * Holds the data of one vehicle quote as public String fields that start as empty strings rather
 * than null. The only field with another start value is carfrom, which is "1". Like the other
 * entity classes it is Serializable, and every field is a String. toString builds one line of
 * name='value' pairs for logs.
 */
package com.pribedor.car.entity;

import java.io.Serializable;

/**
 * 车辆实体类
 */

public class PublishData implements Serializable{
    /**
     * The "" start values mean a field the caller never sets reads as an empty string rather than
     * null, so string methods such as length() or equals() can be called on it safely.
     */
    public String carcolorside="";//外观颜色
    public String userid="";//车主id   报价详情时“是否和我相关
    public String carID="";//一个车ID对用多个颜色  报价详情时“车辆ID
    public String hopeprice="";//指导价
    public String combination_price="";//车款成交价
    public String bookprice_y="";//是否衡鉴
    public String sale_area="";//销售区域
    public String bzcontent="";//车辆描述
    public String bzconfigure="";//车辆配置
    public String sendaddressid="";//报价地点
    public String sku="";
    /**
     * With this default, an object whose carfrom is never set reports source "1"; callers must
     * overwrite it to mark any other source, such as "3".
     */
    public String carfrom="1";//车辆来源（1、sss 3、销售经理导入）
    public String carcolorin="";//内饰颜色
    public String carendid="";
    public String brandone="";//品牌一
    public String brandtwo="";//品牌二
    public String brandthree="";//品牌三
    public String prcontent="";//价格详情
    public String keeptime="";//保养信息
    public String invoice="";//发票
    public String  special_remark=""; // 车辆特殊说明

    @Override
    public String toString() {
        // For a fresh instance this yields PublishData{carcolorside='', userid='', ...
        // carfrom='1', ...}, because only carfrom starts with a value other than "".
        return "PublishData{" +
                "carcolorside='" + carcolorside + '\'' +
                ", userid='" + userid + '\'' +
                ", carID='" + carID + '\'' +
                ", hopeprice='" + hopeprice + '\'' +
                ", combination_price='" + combination_price + '\'' +
                ", bookprice_y='" + bookprice_y + '\'' +
                ", sale_area='" + sale_area + '\'' +
                ", bzcontent='" + bzcontent + '\'' +
                ", sendaddressid='" + sendaddressid + '\'' +
                ", sku='" + sku + '\'' +
                ", carfrom='" + carfrom + '\'' +
                ", carcolorin='" + carcolorin + '\'' +
                ", carendid='" + carendid + '\'' +
                ", brandone='" + brandone + '\'' +
                ", brandtwo='" + brandtwo + '\'' +
                ", brandthree='" + brandthree + '\'' +
                ", prcontent='" + prcontent + '\'' +
                ", keeptime='" + keeptime + '\'' +
                ", invoice='" + invoice + '\'' +
                ", special_remark='" + special_remark + '\'' +
                '}';
    }
}

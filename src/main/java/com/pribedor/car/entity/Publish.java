/*
 * Holds the fields of one vehicle listing as public String members with no checks, so callers read
 * and write them directly. It implements Serializable, and since every field is a String an
 * instance can be written out with Java serialization without extra work. toString gives a
 * readable dump of the listing for logs.
 */
package com.pribedor.car.entity;

import java.io.Serializable;

/**
 * 车辆实体类
 */

public class Publish implements Serializable{
    public String car_name;//车名
    public String car_guild_price;//指导价
    public String car_surface;//外观配置
    public String car_inside;//内饰配置
    public String car_address;//报价地址
    public String car_comment;//售前质检评价
    public String car_configure;//车辆配置
    public String car_number;//车牌号
    public String car_intent;//意向品牌
    public String car_price;//指导价
    public String car_protect_price;//养护费用
    public String car_region;//销售区域
    public String car_procedure;//买车流程说明
    /**
     * Nothing in this class keeps this id in step with car_procedure; setting one leaves the other
     * as it was.
     */
    public String car_procedureValue;//买车流程说明id
    public String car_validity;//承诺质保工期
    public String special_demand;//特殊要求
    public String invoice;//购车后开具的发票
    /**
     * Like car_procedureValue, this id is set separately from invoice, and the class never checks
     * that the two match.
     */
    public String invoiceValue;//购车后开具的发票id

    @Override
    public String toString() {
        // String concatenation turns an unset field into the text null, so new
        // Publish().toString() begins Publish{car_name='null', car_guild_price='null', and so on.
        return "Publish{" +
                "car_name='" + car_name + '\'' +
                ", car_guild_price='" + car_guild_price + '\'' +
                ", car_surface='" + car_surface + '\'' +
                ", car_inside='" + car_inside + '\'' +
                ", car_address='" + car_address + '\'' +
                ", car_comment='" + car_comment + '\'' +
                ", car_configure='" + car_configure + '\'' +
                ", car_number='" + car_number + '\'' +
                ", car_intent='" + car_intent + '\'' +
                ", car_price='" + car_price + '\'' +
                ", car_protect_price='" + car_protect_price + '\'' +
                ", car_region='" + car_region + '\'' +
                ", car_procedure='" + car_procedure + '\'' +
                ", car_validity='" + car_validity + '\'' +
                ", special_demand='" + special_demand + '\'' +
                ", invoice='" + invoice + '\'' +
                '}';
    }
}

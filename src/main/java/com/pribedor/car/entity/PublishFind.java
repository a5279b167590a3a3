/*
 * Holds the eleven text fields of one find-car quote detail as public String members, each null
 * until assigned. Since it is Serializable and every field is a String, it can go through Java
 * serialization whole. toString lists all eleven in declaration order, each in single quotes, and
 * an unset field prints as null.
 */
package com.pribedor.car.entity;

import java.io.Serializable;

/**
 * 找车任务（报价详情）
 */

public class PublishFind implements Serializable{

    public String car_name;//名称
    public String car_surface;//外观颜色
    public String car_inside;//内饰颜色
    public String car_address;//报价地点
    public String car_comment;//价格详情
    public String car_number;//车辆描述
    public String car_intent;//意向品牌
    public String car_price;//指导价
    public String car_region;//保养信息
    public String car_procedure;//车辆特殊说明
    public String car_validity;//销售区域

    @Override
    public String toString() {
        return "Publish{" +
                "car_name='" + car_name + '\'' +
                ", car_surface='" + car_surface + '\'' +
                ", car_inside='" + car_inside + '\'' +
                ", car_address='" + car_address + '\'' +
                ", car_comment='" + car_comment + '\'' +
                ", car_number='" + car_number + '\'' +
                ", car_intent='" + car_intent + '\'' +
                ", car_price='" + car_price + '\'' +
                ", car_region='" + car_region + '\'' +
                ", car_procedure='" + car_procedure + '\'' +
                ", car_validity='" + car_validity + '\'' +
                '}';
    }
}

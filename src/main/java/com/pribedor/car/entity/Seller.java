/*
 * Holds one seller's contact and address details as public text fields, each null until assigned.
 * toString prints them in its own order, starting with u_id rather than following the declaration
 * order, and shows an unset field as the text null.
 */
package com.pribedor.car.entity;

/**
 * 报价所属的商家信息
 */

public class Seller {

    public String u_name; // 联系人
    public String u_business_name;// 商家名称
    public String u_tel;// 商家电话
    public String address;// 商家地址
    public String address_id;// 商家地址id
    public String u_id;// 商家联系人id
    public String u_headimg;// 商家联系人头像地址

    @Override
    public String toString() {
        return "Seller{" +
                "u_id='" + u_id + '\'' +
                ", u_name='" + u_name + '\'' +
                ", u_tel='" + u_tel + '\'' +
                ", u_business_name='" + u_business_name + '\'' +
                ", u_headimg='" + u_headimg + '\'' +
                ", address='" + address + '\'' +
                ", address_id='" + address_id + '\'' +
                '}';
    }
}

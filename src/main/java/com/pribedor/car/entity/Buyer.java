/*
 * Holds a buyer's details as eight public strings with no checks. toString quotes every value, so
 * a null field prints as 'null' and an empty one as ''.
 */
package com.pribedor.car.entity;

/**
 * 买家信息
 */
public class Buyer {
    public String name;//买家：
    public String u_id;
    public String u_name;//联系人：
    public String u_tel;//联系人电话：
    public String u_business_name;//公司：name
    public String u_headimg;//买家头像：
    public String address;//位置：
    public String address_id;

    @Override
    public String toString() {
        return "Buyer{" +
                "name='" + name + '\'' +
                ", u_id='" + u_id + '\'' +
                ", u_name='" + u_name + '\'' +
                ", u_tel='" + u_tel + '\'' +
                ", u_business_name='" + u_business_name + '\'' +
                ", u_headimg='" + u_headimg + '\'' +
                ", address='" + address + '\'' +
                ", address_id='" + address_id + '\'' +
                '}';
    }
}

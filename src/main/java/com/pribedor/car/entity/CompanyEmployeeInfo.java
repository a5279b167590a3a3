/*
 * Serializable holder of one user's id, phone, name, avatar link and business-licence name in
 * public fields; toString prints all five quoted, showing null ones as null.
 */
package com.pribedor.car.entity;

import java.io.Serializable;

public class CompanyEmployeeInfo implements Serializable {
    public String u_id; // 用户ID
    public String u_tel; // 电话
    public String u_name; // 名字
    public String u_headimg; // 头像链接
    public String u_business_name; // 营业执照名称

    @Override
    public String toString() {
        return "CompanyEmployeeInfo{" +
                "u_id='" + u_id + '\'' +
                ", u_tel='" + u_tel + '\'' +
                ", u_name='" + u_name + '\'' +
                ", u_headimg='" + u_headimg + '\'' +
                ", u_business_name='" + u_business_name + '\'' +
                '}';
    }
}

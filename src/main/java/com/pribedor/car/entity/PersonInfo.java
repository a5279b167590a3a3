/*
 * Holds a user's profile as forty public string fields, from names and phone to business, brand,
 * balance and flag values, with a toString that prints them all. Several values appear under two
 * names, such as u_name and name, u_tel and tel, u_headimg and headimg, or u_ac_balance and
 * ac_balance. Each one is a separate field and nothing here copies one into the other, so code
 * reading a value must check which name was filled.
 */
package com.pribedor.car.entity;

public class PersonInfo {

    /**
     * u_id and uid are separate fields that code may fill independently, so a null in one does not
     * mean the other is null.
     */
    public String u_id;
    public String uid;
    public String u_name;
    public String name;
    public String u_tel;
    public String tel;
    public String u_logininfo;
    public String u_reg_time;
    /**
     * Status and flag fields here, including the is_ fields below, are strings: compare them with
     * equals on the expected text, since == on strings tests identity.
     */
    public String u_is_attestation;
    public String u_ucard_num;
    public String u_ucard_front;
    public String idcard_front;
    public String u_ucard_back;
    public String u_ucard_hold;
    public String u_usercard;
    public String usercard;
    public String u_business_name;
    public String business_name;
    public String u_business_license;
    public String business_license;
    public String u_main_brand;
    public String u_public_praise;
    public String u_loginstatu;
    public String message_read_status; // 未读信息状态
    public String u_userself;
    public String userself;
    public String u_enterprise_statu;
    public String enterprise;
    public String u_headimg;
    public String headimg;
    public String district;
    public String user_main_brand;
    public String user_sub_brand;
    public String u_referee_phone;
    /**
     * The balance is text, so parse it before any arithmetic; "100" + "50" concatenates to
     * "10050".
     */
    public String u_ac_balance; // 保证金
    public String ac_balance;
    public String is_member;//是否是会员
    public String is_resources;
    public String is_hall;
    public String is_ssss;

    @Override
    public String toString() {
        return "PersonInfo{" +
                "u_id='" + u_id + '\'' +
                ", uid='" + uid + '\'' +
                ", u_name='" + u_name + '\'' +
                ", name='" + name + '\'' +
                ", u_tel='" + u_tel + '\'' +
                ", tel='" + tel + '\'' +
                ", u_logininfo='" + u_logininfo + '\'' +
                ", u_reg_time='" + u_reg_time + '\'' +
                ", u_is_attestation='" + u_is_attestation + '\'' +
                ", u_ucard_num='" + u_ucard_num + '\'' +
                ", u_ucard_front='" + u_ucard_front + '\'' +
                ", idcard_front='" + idcard_front + '\'' +
                ", u_ucard_back='" + u_ucard_back + '\'' +
                ", u_ucard_hold='" + u_ucard_hold + '\'' +
                ", u_usercard='" + u_usercard + '\'' +
                ", usercard='" + usercard + '\'' +
                ", u_business_name='" + u_business_name + '\'' +
                ", business_name='" + business_name + '\'' +
                ", u_business_license='" + u_business_license + '\'' +
                ", business_license='" + business_license + '\'' +
                ", u_main_brand='" + u_main_brand + '\'' +
                ", u_public_praise='" + u_public_praise + '\'' +
                ", u_loginstatu='" + u_loginstatu + '\'' +
                ", u_userself='" + u_userself + '\'' +
                ", userself='" + userself + '\'' +
                ", u_enterprise_statu='" + u_enterprise_statu + '\'' +
                ", enterprise='" + enterprise + '\'' +
                ", u_headimg='" + u_headimg + '\'' +
                ", headimg='" + headimg + '\'' +
                ", district='" + district + '\'' +
                ", user_main_brand='" + user_main_brand + '\'' +
                ", user_sub_brand='" + user_sub_brand + '\'' +
                ", u_referee_phone='" + u_referee_phone + '\'' +
                ", u_ac_balance='" + u_ac_balance + '\'' +
                ", ac_balance='" + ac_balance + '\'' +
                ", message_read_status='" + message_read_status + '\'' +
                ", is_member='" + is_member + '\'' +
                ", is_resources='" + is_resources + '\'' +
                ", is_hall='" + is_hall + '\'' +
                ", is_ssss='" + is_ssss + '\'' +
                '}';
    }
}

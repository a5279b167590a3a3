/*
 * Holds four strings whose names match PersonInfo fields, with no link between them.
 */
package com.pribedor.car.entity;

/**
 * 用户的认证状态和保证金信息
 */

public class PersonStatus {
    // 用户认证状态
    public String u_enterprise_statu;
    public String u_tel;
    // 用户的保证金
    public String u_ac_balance;
    public String u_userself;

}

/*
 * Holds seven public string fields for one user record, and toString prints all of them.
 */
package com.pribedor.car.entity;

public class MyInviteData {
    public String u_id;
    public String u_tel;
    public String u_name;
    public String u_reg_time;
    public String u_userself;
    /**
     * u_enterprise_statu is kept as text, so any status test must compare strings, not numbers.
     */
    public String u_enterprise_statu;
    public String u_headimg;

    @Override
    public String toString() {
        return "MyInviteData{" +
                "u_id='" + u_id + '\'' +
                ", u_tel='" + u_tel + '\'' +
                ", u_name='" + u_name + '\'' +
                ", u_reg_time='" + u_reg_time + '\'' +
                ", u_userself='" + u_userself + '\'' +
                ", u_enterprise_statu='" + u_enterprise_statu + '\'' +
                ", u_headimg='" + u_headimg + '\'' +
                '}';
    }
}

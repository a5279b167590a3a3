/*
 * Extends CarData with twelve public string fields for one person entry, and orders entries by
 * their expire text.
 */
package com.pribedor.car.entity;

import android.support.annotation.NonNull;

public class PersonData extends CarData implements Comparable<PersonData> {
    public String u_business_name;
    public String u_headimg; // 头像
    public String userstar;
    public String u_enterprise_statu; // 会员状态
    public String u_userself;
    public String carbrand; // 车品牌
    public String bid_see_status;
    public String expire;
    public String is_follow;
    public String f_id;
    public String user_star;
    public String u_referee_phone;

    @Override
    public String toString() {
        return "PersonData{" +
                "u_business_name='" + u_business_name + '\'' +
                ", userstar='" + userstar + '\'' +
                ", u_userself='" + u_userself + '\'' +
                ", u_headimg='" + u_headimg + '\'' +
                ", u_enterprise_statu='" + u_enterprise_statu + '\'' +
                ", carbrand='" + carbrand + '\'' +
                ", bid_see_status='" + bid_see_status + '\'' +
                ", expire='" + expire + '\'' +
                ", is_follow='" + is_follow + '\'' +
                ", f_id='" + f_id + '\'' +
                ", user_star='" + user_star + '\'' +
                ", u_referee_phone='" + u_referee_phone + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull PersonData o) {
        return expire.compareTo(o.expire);
    }
}

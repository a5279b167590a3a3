/*
 * Holds one entry of a shop's contact list as plain string properties with getters and setters.
 * The number shown to the user and the number actually dialled are kept apart, and is_self marks
 * the current user's own entry.
 */
package com.pribedor.car.entity;

/**
 * 店铺通讯录
 */
public class ShopAddressList {
    private String name;
    private String tel;       // 显示的电话
    private String real_tel;  // 拨打的电话
    private String headimage; // 头像
    private String is_self;   // 1 本人

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getReal_tel() {
        return real_tel;
    }

    public void setReal_tel(String real_tel) {
        this.real_tel = real_tel;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getIs_self() {
        return is_self;
    }

    public void setIs_self(String is_self) {
        this.is_self = is_self;
    }
}

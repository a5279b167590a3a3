/*
 * Plain holder for one dealer entry in a dealer list. It keeps name, phone, avatar, main brand and
 * four flag strings, each with a getter and setter that do no checks or conversion.
 */
package com.pribedor.car.entity;

/**
 * 车商列表
 * "is_vip":  是否是VIP用户 1 是
 * "is_res":  是否是资源商 1 是
 * "is_hall": 是否是展厅 1 是
 * "is_ssss": 是否是4S店 1 是
 */
public class CarUsersListData {
    private String name;
    private String tel;
    private String head;  // 头像
    private String brand; // 主营品牌
    /**
     * The four is_ flags stay strings exactly as received. Per the class comment "1" means yes, so
     * readers compare strings and do not parse numbers.
     */
    private String is_vip;
    private String is_res;
    private String is_hall;
    private String is_ssss;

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

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getIs_res() {
        return is_res;
    }

    public void setIs_res(String is_res) {
        this.is_res = is_res;
    }

    public String getIs_hall() {
        return is_hall;
    }

    public void setIs_hall(String is_hall) {
        this.is_hall = is_hall;
    }

    public String getIs_ssss() {
        return is_ssss;
    }

    public void setIs_ssss(String is_ssss) {
        this.is_ssss = is_ssss;
    }
}

/*
 * A plain mutable bean of thirteen private string values, each reached only through its own getter
 * and setter pair. There are no constructors, defaults or checks, so every value stays null until
 * its setter is called. Each accessor touches only its own field, so fields never depend on each
 * other and no call order matters.
 */
package com.pribedor.car.entity;

/**
 * Fields are private, unlike the public fields of HomeColumn or OrderDetail, so code must go
 * through the accessors rather than reading fields directly.
 */
public class FirstAdvData {
    private String b_name;
    private String cartype;
    private String is_share;
    private String b_carid;
    /**
     * Held as text: if a caller orders by this value as a String, "10" comes before "9", so parse
     * it first for numeric order.
     */
    private String b_sort;
    private String share_link;
    private String share_type;
    private String b_id;
    private String wx_share_id;
    private String b_src;
    private String b_type;
    private String b_status;
    private String b_link;

    public String getB_name() {
        return b_name;
    }

    /**
     * Setters store the argument as given, null included, with no trimming or validation.
     */
    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public String getB_carid() {
        return b_carid;
    }

    public void setB_carid(String b_carid) {
        this.b_carid = b_carid;
    }

    public String getB_sort() {
        return b_sort;
    }

    public void setB_sort(String b_sort) {
        this.b_sort = b_sort;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getWx_share_id() {
        return wx_share_id;
    }

    public void setWx_share_id(String wx_share_id) {
        this.wx_share_id = wx_share_id;
    }

    public String getB_src() {
        return b_src;
    }

    public void setB_src(String b_src) {
        this.b_src = b_src;
    }

    public String getB_type() {
        return b_type;
    }

    public void setB_type(String b_type) {
        this.b_type = b_type;
    }

    public String getB_status() {
        return b_status;
    }

    public void setB_status(String b_status) {
        this.b_status = b_status;
    }

    public String getB_link() {
        return b_link;
    }

    public void setB_link(String b_link) {
        this.b_link = b_link;
    }
}

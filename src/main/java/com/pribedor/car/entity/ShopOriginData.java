/*
 * Carries one car listing offered by a shop: model, description, prices, colour, location,
 * discount terms and origin, each with a matching getter and setter. Every field is a String,
 * including numeric ones such as price, guideprice and coupon_price. Callers therefore parse or
 * format the values themselves, and an unset value is null rather than zero.
 */
package com.pribedor.car.entity;

/**
 * 店铺的车源
 */
public class ShopOriginData {
    /**
     * The listing key is a string, not a number, so comparing two listings needs equals rather
     * than ==.
     */
    private String id;
    private String username; //商家名称
    private String title; //车型
    private String title_desc; //车辆描述
    private String price; //价格
    private String type; //车辆类型
    private String color; //颜色
    private String address; //车辆所在地
    private String guideprice; //指导价
    /**
     * Only the exact value "1" counts as a discount. Every other value falls into the markup case
     * that coupon_price is read against.
     */
    private String coupon_type; //优惠方式 1 优惠 其它 加价
    private String coupon_price; //优惠金额
    private String coupon; //优惠说明
    private String car_logo; //logo图片
    /**
     * A single code covers two groups. "1" is resource stock, while "2", "3" and "4" are all
     * self-operated, so a test for self-operated stock has to accept all three values.
     */
    private String carfrom; //车辆来源 1资源 2、3、4自营

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_desc() {
        return title_desc;
    }

    public void setTitle_desc(String title_desc) {
        this.title_desc = title_desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGuideprice() {
        return guideprice;
    }

    public void setGuideprice(String guideprice) {
        this.guideprice = guideprice;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCar_logo() {
        return car_logo;
    }

    public void setCar_logo(String car_logo) {
        this.car_logo = car_logo;
    }

    public String getCarfrom() {
        return carfrom;
    }

    public void setCarfrom(String carfrom) {
        this.carfrom = carfrom;
    }
}

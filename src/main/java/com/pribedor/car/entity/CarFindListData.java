package com.pribedor.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车源/寻车列表的一项: 车源部分 (car, user, is_adv, ex_time, brand_four) 同 CarSourceData,
 * 寻车部分是下面平铺的字段
 */
public class CarFindListData extends CarSourceData {
    private String id; //寻车ID
    private String title; //车型
    private String type; //车辆类型
    private String color; //颜色
    private String address; //地区
    private String guideprice; //指导价
    private String time; //提交时间
    private String see_status; //是否有新报价 1 有
    private String bid_type; //报价状态
    private String firstbrand; //一级品牌
    private String thirdbrand; //三级品牌
    private String endbrand; //末端品牌
    private String brandlogo; //品牌logo

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSee_status() {
        return see_status;
    }

    public void setSee_status(String see_status) {
        this.see_status = see_status;
    }

    public String getBid_type() {
        return bid_type;
    }

    public void setBid_type(String bid_type) {
        this.bid_type = bid_type;
    }

    public String getFirstbrand() {
        return firstbrand;
    }

    public void setFirstbrand(String firstbrand) {
        this.firstbrand = firstbrand;
    }

    public String getThirdbrand() {
        return thirdbrand;
    }

    public void setThirdbrand(String thirdbrand) {
        this.thirdbrand = thirdbrand;
    }

    public String getEndbrand() {
        return endbrand;
    }

    public void setEndbrand(String endbrand) {
        this.endbrand = endbrand;
    }

    public String getBrandlogo() {
        return brandlogo;
    }

    public void setBrandlogo(String brandlogo) {
        this.brandlogo = brandlogo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.color);
        dest.writeString(this.address);
        dest.writeString(this.guideprice);
        dest.writeString(this.time);
        dest.writeString(this.see_status);
        dest.writeString(this.bid_type);
        dest.writeString(this.firstbrand);
        dest.writeString(this.thirdbrand);
        dest.writeString(this.endbrand);
        dest.writeString(this.brandlogo);
    }

    public CarFindListData() {
    }

    protected CarFindListData(Parcel in) {
        super(in);
        this.id = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.color = in.readString();
        this.address = in.readString();
        this.guideprice = in.readString();
        this.time = in.readString();
        this.see_status = in.readString();
        this.bid_type = in.readString();
        this.firstbrand = in.readString();
        this.thirdbrand = in.readString();
        this.endbrand = in.readString();
        this.brandlogo = in.readString();
    }

    public static final Parcelable.Creator<CarFindListData> CREATOR = new Parcelable.Creator<CarFindListData>() {
        @Override
        public CarFindListData createFromParcel(Parcel source) {
            return new CarFindListData(source);
        }

        @Override
        public CarFindListData[] newArray(int size) {
            return new CarFindListData[size];
        }
    };
}

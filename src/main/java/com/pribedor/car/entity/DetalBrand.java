/*
 * Parcelable record of one brand entry in a car detail: guide price, four brand levels, a brand id
 * in two text forms, and an image path, all as strings. writeToParcel writes the eight fields in
 * declaration order and the Parcel constructor reads them back in that order, so both must change
 * together. CREATOR rebuilds instances, and toString prints every field.
 */
package com.pribedor.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DetalBrand implements Parcelable {
    // 品牌信息  zdj firstbrand secondbrand thirdbrand endbrand carfrom_type  img_url
    public String zdj;          //品牌指导价
    public String firstbrand; // 品牌
    public String secondbrand; //  车系
    public String thirdbrand; // 年款
    public String endbrand;    //年份
    public String carfrom_type; //品牌id
    public String img_url;   // 品牌图片路径
    /**
     * Held as text like carfrom_type, so numeric use needs a parse first.
     */
    public String carfrom_type_int; // 品牌id 整型


    @Override
    public String toString() {
        return "DetalBrand{" +
                "zdj='" + zdj + '\'' +
                ", firstbrand='" + firstbrand + '\'' +
                ", secondbrand='" + secondbrand + '\'' +
                ", thirdbrand='" + thirdbrand + '\'' +
                ", endbrand='" + endbrand + '\'' +
                ", carfrom_type='" + carfrom_type + '\'' +
                ", img_url='" + img_url + '\'' +
                ", carfrom_type_int='" + carfrom_type_int + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the read order in the constructor below; adding a field means adding it
        // at the same position in both.
        dest.writeString(this.zdj);
        dest.writeString(this.firstbrand);
        dest.writeString(this.secondbrand);
        dest.writeString(this.thirdbrand);
        dest.writeString(this.endbrand);
        dest.writeString(this.carfrom_type);
        dest.writeString(this.img_url);
        dest.writeString(this.carfrom_type_int);
    }

    public DetalBrand() {
    }

    /**
     * Reads the eight strings back in write order. Protected, so callers go through CREATOR.
     */
    protected DetalBrand(Parcel in) {
        this.zdj = in.readString();
        this.firstbrand = in.readString();
        this.secondbrand = in.readString();
        this.thirdbrand = in.readString();
        this.endbrand = in.readString();
        this.carfrom_type = in.readString();
        this.img_url = in.readString();
        this.carfrom_type_int = in.readString();
    }

    /**
     * Also lets DetailOld's readList rebuild brand entries from their stored class.
     */
    public static final Parcelable.Creator<DetalBrand> CREATOR = new Parcelable.Creator<DetalBrand>() {
        @Override
        public DetalBrand createFromParcel(Parcel source) {
            return new DetalBrand(source);
        }

        @Override
        public DetalBrand[] newArray(int size) {
            return new DetalBrand[size];
        }
    };
}

/*
 * Holds one brand entry as eight public strings and can travel either as an Android Parcelable or
 * through Java serialization. writeToParcel and the protected Parcel constructor move all eight
 * fields in the same order. The seven-argument constructor fills every field except
 * carfrom_type_int, which stays null.
 */
package com.pribedor.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 品牌实体类
 */
public class Brand implements Parcelable, Serializable {

    public String zdj;//"zdj": "36.00",    -- 最低价
    public String endbrand;//"endbrand": "454",    -- 末端品牌ID
    public String thirdbrand;//"thirdbrand": "453",    -- 第三级品牌ID
    public String secondbrand;//"secondbrand": "40",    -- 第二级品牌ID
    /**
     * The empty-string default survives only with the no-argument constructor; both other
     * constructors overwrite it, so it can still end up null.
     */
    public String firstbrand = "";//"firstbrand": "36",    -- 第一级品牌ID
    public String img_url;//"img_url": "",    -- 图片
    public String carfrom_type;//"carfrom_type": "4",    -- 车辆来源性质
    public String carfrom_type_int;//"carfrom_type_int": "4",    -- 车辆来源性质 数字化

    public Brand() {
    }

    protected Brand(Parcel in) {
        this.zdj = in.readString();
        this.endbrand = in.readString();
        this.thirdbrand = in.readString();
        this.secondbrand = in.readString();
        this.firstbrand = in.readString();
        this.img_url = in.readString();
        this.carfrom_type = in.readString();
        this.carfrom_type_int = in.readString();
    }

    /**
     * Leaves carfrom_type_int unset, so an instance built here parcels a null in that slot.
     */
    public Brand(String zdj, String endbrand, String thirdbrand, String secondbrand, String firstbrand, String img_url, String carfrom_type) {
        this.zdj = zdj;
        this.endbrand = endbrand;
        this.thirdbrand = thirdbrand;
        this.secondbrand = secondbrand;
        this.firstbrand = firstbrand;
        this.img_url = img_url;
        this.carfrom_type = carfrom_type;
    }

    @Override
    public String toString() {
        // Omits carfrom_type_int, so two instances that differ only in that field print the same.
        return "Brand{" +
                "zdj='" + zdj + '\'' +
                ", endbrand='" + endbrand + '\'' +
                ", thirdbrand='" + thirdbrand + '\'' +
                ", secondbrand='" + secondbrand + '\'' +
                ", firstbrand='" + firstbrand + '\'' +
                ", img_url='" + img_url + '\'' +
                ", carfrom_type='" + carfrom_type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor mirrors these eight writes in order. CarData embeds this stream
        // in its own parcel through writeParcelable, so a change here also changes how cars are
        // parceled.
        dest.writeString(this.zdj);
        dest.writeString(this.endbrand);
        dest.writeString(this.thirdbrand);
        dest.writeString(this.secondbrand);
        dest.writeString(this.firstbrand);
        dest.writeString(this.img_url);
        dest.writeString(this.carfrom_type);
        dest.writeString(this.carfrom_type_int);
    }

    /**
     * Static, so Java serialization skips it; Android reads it to rebuild a Brand, including the
     * nested brand inside CarData.
     */
    public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel source) {
            return new Brand(source);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };
}

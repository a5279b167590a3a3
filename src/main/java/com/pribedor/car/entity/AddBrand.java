/*
 * Carries one brand entry as four public strings and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the fields, and CREATOR rebuilds an instance through the
 * Parcel constructor, which must read them back in the same order.
 */
package com.pribedor.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 品牌实体类
 */

public class AddBrand implements Parcelable {
    public String b_id;//"id": "64",
    public String b_name;//"name": "凯迪拉克",
    public String b_src;
    public String b_type;//"type": "default"

    @Override
    public String toString() {
        return "AddBrand{" +
                "b_id='" + b_id + '\'' +
                ", b_name='" + b_name + '\'' +
                ", b_src='" + b_src + '\'' +
                ", b_type='" + b_type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order b_id, b_name, b_src, b_type is the parcel's layout; the Parcel
        // constructor reads in that order, so reordering one side alone swaps values between
        // fields without any error.
        dest.writeString(this.b_id);
        dest.writeString(this.b_name);
        dest.writeString(this.b_src);
        dest.writeString(this.b_type);
    }

    public AddBrand() {
    }

    protected AddBrand(Parcel in) {
        this.b_id = in.readString();
        this.b_name = in.readString();
        this.b_src = in.readString();
        this.b_type = in.readString();
    }

    public static final Parcelable.Creator<AddBrand> CREATOR = new Parcelable.Creator<AddBrand>() {
        @Override
        public AddBrand createFromParcel(Parcel source) {
            return new AddBrand(source);
        }

        @Override
        public AddBrand[] newArray(int size) {
            return new AddBrand[size];
        }
    };
}

/*
 * Carries one car record as forty-one public strings plus a nested Brand, and moves between
 * Android components as a Parcelable. writeToParcel writes the fields in declaration order, with
 * brand written as a nested parcelable in thirty-sixth place. The protected Parcel constructor
 * reads them back in exactly that order, and CREATOR is how Android calls it. No field is parsed
 * or checked, so prices, ratios and flags such as sold stay text.
 */
package com.pribedor.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆数据实体类
 */
public class CarData implements Parcelable {

    public String id;
    public String c_id;//车辆id
    public String br_id;//报性能预约表id
    public String br_uid;// 看车人id
    public String br_cid;//开车人id
    public String br_c_type;
    public String br_status;
    public String br_time;
    public String c_time;
    public String car_id;
    public String car_selltyle;
    public String selltyle;
    public String status;
    public String keeptime;
    public String colorname;
    public String colorname_in;
    public String userstar;
    public String a_user;//0
    public String carendid;
    public String carstatu;
    public String hopeprice;
    public String bookprice_g;
    public String bookprice_b;
    public String bookprice_y;
    public String bzcontent;
    public String carfrom;
    public String sendtime;
    public String u_id;
    public String u_name;
    public String u_tel;
    public String a_city_id;
    public String a_address;
    public String a_city_name;
    public String color_side;
    public String color_in;
    /**
     * The only non-string field. It is parceled as a nested Brand, so Brand must remain Parcelable
     * for writeToParcel to compile.
     */
    public Brand brand;
    public String coupon_proportion;//优惠比例----4S店报价的金额/整车裸报的金额
    public String coupon_price;//优惠金额
    public String sale_area;
    public String sku;
    /**
     * Plain text like the other fields; nothing in this class limits it to the two values noted
     * beside it.
     */
    public String sold;//1、0
    public String reciveaddressid;

    @Override
    public String toString() {
        // brand is appended through Brand.toString, which leaves out carfrom_type_int, so that
        // value never appears in this output; a null brand prints as null.
        return "CarData{" +
                "id='" + id + '\'' +
                ", c_id='" + c_id + '\'' +
                ", br_id='" + br_id + '\'' +
                ", br_uid='" + br_uid + '\'' +
                ", br_cid='" + br_cid + '\'' +
                ", br_c_type='" + br_c_type + '\'' +
                ", br_status='" + br_status + '\'' +
                ", br_time='" + br_time + '\'' +
                ", c_time='" + c_time + '\'' +
                ", car_id='" + car_id + '\'' +
                ", car_selltyle='" + car_selltyle + '\'' +
                ", selltyle='" + selltyle + '\'' +
                ", status='" + status + '\'' +
                ", keeptime='" + keeptime + '\'' +
                ", colorname='" + colorname + '\'' +
                ", colorname_in='" + colorname_in + '\'' +
                ", userstar='" + userstar + '\'' +
                ", a_user='" + a_user + '\'' +
                ", carendid='" + carendid + '\'' +
                ", carstatu='" + carstatu + '\'' +
                ", hopeprice='" + hopeprice + '\'' +
                ", bookprice_g='" + bookprice_g + '\'' +
                ", bookprice_b='" + bookprice_b + '\'' +
                ", bookprice_y='" + bookprice_y + '\'' +
                ", bzcontent='" + bzcontent + '\'' +
                ", carfrom='" + carfrom + '\'' +
                ", sendtime='" + sendtime + '\'' +
                ", u_id='" + u_id + '\'' +
                ", u_name='" + u_name + '\'' +
                ", u_tel='" + u_tel + '\'' +
                ", a_city_id='" + a_city_id + '\'' +
                ", a_address='" + a_address + '\'' +
                ", a_city_name='" + a_city_name + '\'' +
                ", color_side='" + color_side + '\'' +
                ", color_in='" + color_in + '\'' +
                ", brand=" + brand +
                ", coupon_proportion='" + coupon_proportion + '\'' +
                ", coupon_price='" + coupon_price + '\'' +
                ", sale_area='" + sale_area + '\'' +
                ", sku='" + sku + '\'' +
                ", sold='" + sold + '\'' +
                ", reciveaddressid='" + reciveaddressid + '\'' +
                '}';
    }

    /**
     * 0 means the parcel holds no file descriptors, including through the nested Brand, whose
     * describeContents also returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: the Parcel constructor reads the same forty-two
        // entries in the same sequence. For example, if c_id were written twice, br_id would
        // receive the second copy, and every later field, brand included, would be read from the
        // wrong slot.
        dest.writeString(this.id);
        dest.writeString(this.c_id);
        dest.writeString(this.br_id);
        dest.writeString(this.br_uid);
        dest.writeString(this.br_cid);
        dest.writeString(this.br_c_type);
        dest.writeString(this.br_status);
        dest.writeString(this.br_time);
        dest.writeString(this.c_time);
        dest.writeString(this.car_id);
        dest.writeString(this.car_selltyle);
        dest.writeString(this.selltyle);
        dest.writeString(this.status);
        dest.writeString(this.keeptime);
        dest.writeString(this.colorname);
        dest.writeString(this.colorname_in);
        dest.writeString(this.userstar);
        dest.writeString(this.a_user);
        dest.writeString(this.carendid);
        dest.writeString(this.carstatu);
        dest.writeString(this.hopeprice);
        dest.writeString(this.bookprice_g);
        dest.writeString(this.bookprice_b);
        dest.writeString(this.bookprice_y);
        dest.writeString(this.bzcontent);
        dest.writeString(this.carfrom);
        dest.writeString(this.sendtime);
        dest.writeString(this.u_id);
        dest.writeString(this.u_name);
        dest.writeString(this.u_tel);
        dest.writeString(this.a_city_id);
        dest.writeString(this.a_address);
        dest.writeString(this.a_city_name);
        dest.writeString(this.color_side);
        dest.writeString(this.color_in);
        // writeParcelable stores Brand's class name and its eight strings, or a null marker, so
        // brand may be null here.
        dest.writeParcelable(this.brand, flags);
        dest.writeString(this.coupon_proportion);
        dest.writeString(this.coupon_price);
        dest.writeString(this.sale_area);
        dest.writeString(this.sku);
        dest.writeString(this.sold);
        dest.writeString(this.reciveaddressid);
    }

    /**
     * Leaves every field null, brand included. It must be declared explicitly because declaring
     * the Parcel constructor removes Java's implicit default constructor.
     */
    public CarData() {
    }

    /**
     * Reached through CREATOR. It assumes the parcel came from writeToParcel of this same class
     * layout, and it reads without checking field names.
     */
    protected CarData(Parcel in) {
        this.id = in.readString();
        this.c_id = in.readString();
        this.br_id = in.readString();
        this.br_uid = in.readString();
        this.br_cid = in.readString();
        this.br_c_type = in.readString();
        this.br_status = in.readString();
        this.br_time = in.readString();
        this.c_time = in.readString();
        this.car_id = in.readString();
        this.car_selltyle = in.readString();
        this.selltyle = in.readString();
        this.status = in.readString();
        this.keeptime = in.readString();
        this.colorname = in.readString();
        this.colorname_in = in.readString();
        this.userstar = in.readString();
        this.a_user = in.readString();
        this.carendid = in.readString();
        this.carstatu = in.readString();
        this.hopeprice = in.readString();
        this.bookprice_g = in.readString();
        this.bookprice_b = in.readString();
        this.bookprice_y = in.readString();
        this.bzcontent = in.readString();
        this.carfrom = in.readString();
        this.sendtime = in.readString();
        this.u_id = in.readString();
        this.u_name = in.readString();
        this.u_tel = in.readString();
        this.a_city_id = in.readString();
        this.a_address = in.readString();
        this.a_city_name = in.readString();
        this.color_side = in.readString();
        this.color_in = in.readString();
        // Brand's class loader lets readParcelable resolve the class name that writeParcelable
        // recorded. The next read, coupon_proportion, lines up only if this call consumes exactly
        // Brand's eight strings.
        this.brand = in.readParcelable(Brand.class.getClassLoader());
        this.coupon_proportion = in.readString();
        this.coupon_price = in.readString();
        this.sale_area = in.readString();
        this.sku = in.readString();
        this.sold = in.readString();
        this.reciveaddressid = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate CarData; newArray returns an array of
     * the given size holding only nulls.
     */
    public static final Parcelable.Creator<CarData> CREATOR = new Parcelable.Creator<CarData>() {
        @Override
        public CarData createFromParcel(Parcel source) {
            return new CarData(source);
        }

        @Override
        public CarData[] newArray(int size) {
            return new CarData[size];
        }
    };
}

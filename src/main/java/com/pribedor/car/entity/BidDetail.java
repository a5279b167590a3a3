/*
 * Carries one bid together with the bidder's details as nineteen public strings plus a nested
 * FCBean record, and moves between Android components as a Parcelable. writeToParcel writes the
 * nineteen strings and then fc. The protected Parcel constructor reads them back in that exact
 * order, ending with fc, and CREATOR is the entry point Android uses to call it. FCBean follows
 * the same pattern for its twelve private fields, which are reached through getters and setters,
 * while BidDetail's own strings are accessed directly. Nothing here validates or converts any
 * value.
 */
package com.pribedor.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 竞价详情实体类
 */

public class BidDetail implements Parcelable {

    public String bid_id;
    public String bid_price;
    public String bid_bookprice_y;
    public String bid_remarks;
    public String bid_see_status;
    public String u_id;
    public String u_name;
    public String u_tel;
    public String u_reg_time;
    public String u_business_name;
    public String u_userself;
    public String u_enterprise_statu;
    public String u_headimg;
    public String a_address;
    public String userstar;
    public String bid_sku;
    public String bid_ci;
    public String bid_cs;
    public String head_img;
    private FCBean fc;

    /**
     * Returns the stored FCBean instance itself rather than a copy, so changes made through it
     * show up in this bid.
     */
    public FCBean getFc() {
        return fc;
    }

    /**
     * Stores the reference as given; null is accepted and is later parceled as a null entry.
     */
    public void setFc(FCBean fc) {
        this.fc = fc;
    }

    @Override
    public String toString() {
        // fc is appended through the Object.toString that FCBean inherits, since FCBean defines
        // none. It therefore prints as a class name and hash code, or null, rather than its
        // fields.
        return "BidDetail{" +
                "bid_id='" + bid_id + '\'' +
                ", bid_price='" + bid_price + '\'' +
                ", bid_bookprice_y='" + bid_bookprice_y + '\'' +
                ", bid_remarks='" + bid_remarks + '\'' +
                ", bid_see_status='" + bid_see_status + '\'' +
                ", u_id='" + u_id + '\'' +
                ", u_name='" + u_name + '\'' +
                ", u_tel='" + u_tel + '\'' +
                ", u_reg_time='" + u_reg_time + '\'' +
                ", u_business_name='" + u_business_name + '\'' +
                ", u_userself='" + u_userself + '\'' +
                ", u_enterprise_statu='" + u_enterprise_statu + '\'' +
                ", u_headimg='" + u_headimg + '\'' +
                ", a_address='" + a_address + '\'' +
                ", userstar='" + userstar + '\'' +
                ", bid_sku='" + bid_sku + '\'' +
                ", bid_ci='" + bid_ci + '\'' +
                ", bid_cs='" + bid_cs + '\'' +
                ", head_img='" + head_img + '\'' +
                ", fc='" + fc + '\'' +
                '}';
    }

    public BidDetail() {
    }

    /**
     * Returning 0 tells Android the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These nineteen writes plus fc form the parcel layout that the Parcel constructor reads
        // in the same sequence. For example, dropping the bid_price write would put
        // bid_bookprice_y's text into bid_price on the reading side and shift every later field by
        // one.
        dest.writeString(this.bid_id);
        dest.writeString(this.bid_price);
        dest.writeString(this.bid_bookprice_y);
        dest.writeString(this.bid_remarks);
        dest.writeString(this.bid_see_status);
        dest.writeString(this.u_id);
        dest.writeString(this.u_name);
        dest.writeString(this.u_tel);
        dest.writeString(this.u_reg_time);
        dest.writeString(this.u_business_name);
        dest.writeString(this.u_userself);
        dest.writeString(this.u_enterprise_statu);
        dest.writeString(this.u_headimg);
        dest.writeString(this.a_address);
        dest.writeString(this.userstar);
        dest.writeString(this.bid_sku);
        dest.writeString(this.bid_ci);
        dest.writeString(this.bid_cs);
        dest.writeString(this.head_img);
        // writeParcelable records FCBean's class name before its fields, or a null marker when fc
        // is null, so the reader can rebuild it or return null.
        dest.writeParcelable(this.fc, flags);
    }

    /**
     * Reached through CREATOR. The parcel carries values, not field names, so each read must
     * mirror writeToParcel's sequence.
     */
    protected BidDetail(Parcel in) {
        this.bid_id = in.readString();
        this.bid_price = in.readString();
        this.bid_bookprice_y = in.readString();
        this.bid_remarks = in.readString();
        this.bid_see_status = in.readString();
        this.u_id = in.readString();
        this.u_name = in.readString();
        this.u_tel = in.readString();
        this.u_reg_time = in.readString();
        this.u_business_name = in.readString();
        this.u_userself = in.readString();
        this.u_enterprise_statu = in.readString();
        this.u_headimg = in.readString();
        this.a_address = in.readString();
        this.userstar = in.readString();
        this.bid_sku = in.readString();
        this.bid_ci = in.readString();
        this.bid_cs = in.readString();
        this.head_img = in.readString();
        // FCBean's class loader lets readParcelable resolve the class name that writeParcelable
        // recorded; a null marker yields a null fc.
        this.fc = in.readParcelable(FCBean.class.getClassLoader());
    }

    /**
     * Android requires this public static field on a Parcelable class. It builds single instances
     * through the Parcel constructor and arrays of the requested size, filled with nulls.
     */
    public static final Parcelable.Creator<BidDetail> CREATOR = new Parcelable.Creator<BidDetail>() {
        @Override
        public BidDetail createFromParcel(Parcel source) {
            return new BidDetail(source);
        }

        @Override
        public BidDetail[] newArray(int size) {
            return new BidDetail[size];
        }
    };

    /**
     * Nested record of twelve private strings behind plain getters and setters, parceled on its
     * own so BidDetail can embed it with writeParcelable.
     */
    public static class FCBean implements Parcelable {

        private String id;
        private String title;
        private String type;
        private String carfrom;
        private String guideprice;
        private String time;
        private String color;
        private String address;
        private String specialremark;
        private String salearea;
        private String remark;
        private String count;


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

        public String getCarfrom() {
            return carfrom;
        }

        public void setCarfrom(String carfrom) {
            this.carfrom = carfrom;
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

        public String getSpecialremark() {
            return specialremark;
        }

        public void setSpecialremark(String specialremark) {
            this.specialremark = specialremark;
        }

        public String getSalearea() {
            return salearea;
        }

        public void setSalearea(String salearea) {
            this.salearea = salearea;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These twelve writes set the order that the FCBean Parcel constructor reads back; a
            // new field must be added at the same position on both sides.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeString(this.carfrom);
            dest.writeString(this.guideprice);
            dest.writeString(this.time);
            dest.writeString(this.color);
            dest.writeString(this.address);
            dest.writeString(this.specialremark);
            dest.writeString(this.salearea);
            dest.writeString(this.remark);
            dest.writeString(this.count);
        }

        public FCBean() {
        }

        /**
         * Reads in writeToParcel's order. A swapped pair would assign each value to the other
         * field without any error.
         */
        protected FCBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.type = in.readString();
            this.carfrom = in.readString();
            this.guideprice = in.readString();
            this.time = in.readString();
            this.color = in.readString();
            this.address = in.readString();
            this.specialremark = in.readString();
            this.salearea = in.readString();
            this.remark = in.readString();
            this.count = in.readString();
        }

        /**
         * Rebuilds FCBean from a parcel, including when BidDetail's readParcelable restores fc.
         */
        public static final Parcelable.Creator<FCBean> CREATOR = new Parcelable.Creator<FCBean>() {
            @Override
            public FCBean createFromParcel(Parcel source) {
                return new FCBean(source);
            }

            @Override
            public FCBean[] newArray(int size) {
                return new FCBean[size];
            }
        };
    }
}

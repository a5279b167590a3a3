/*
 * Carries one listing's detail as two nested parts, the car and the seller, filled by fastjson and
 * able to travel through an Android Parcel. Detail's parcel form is the car's parcel followed by
 * the seller's, and each part is rebuilt by its own CREATOR. CarBean and UserBean write plain
 * strings in field order. Each constructor taking a Parcel must read in exactly the order its
 * writeToParcel writes. BusiPhone is a separate phone-number holder that Detail neither contains
 * nor parcels.
 */
package com.pribedor.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车源详情: car 车辆信息, user 发布人信息
 */
public class Detail implements Parcelable {
    /**
     * Filled by fastjson from the "car" object of the detail response in DetailSourceFragment. It
     * stays null when the response lacks that key, which showDetail checks before use.
     */
    private CarBean car;
    private UserBean user;

    public CarBean getCar() {
        return car;
    }

    public void setCar(CarBean car) {
        this.car = car;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads car first and then user, so any change here must be
        // mirrored there in the same order.
        dest.writeParcelable(this.car, flags);
        dest.writeParcelable(this.user, flags);
    }

    public Detail() {
    }

    protected Detail(Parcel in) {
        // Each nested part is read with its own class's loader so its CREATOR can be found. A part
        // written as null comes back as null.
        this.car = in.readParcelable(CarBean.class.getClassLoader());
        this.user = in.readParcelable(UserBean.class.getClassLoader());
    }

    /**
     * The Parcelable contract looks up this static field by name to rebuild a Detail; it delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<Detail> CREATOR = new Parcelable.Creator<Detail>() {
        @Override
        public Detail createFromParcel(Parcel source) {
            return new Detail(source);
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };

    /**
     * 车辆信息
     */
    public static class CarBean implements Parcelable {
        private String id; //车源ID
        private String title; //车型
        private String type; //车辆类型
        private String color; //颜色
        /**
         * Kept as text because it may hold 电议 instead of a number. DetailSourceFragment shows such
         * a value unchanged and otherwise appends price_suffix. When editing, it multiplies the
         * value by 10000.
         */
        private String price; //价格, 可为 电议
        private String price_suffix; //万、 元
        private String bookprice; //定金
        private String address; //车辆所在地
        private String remark; //备注
        private String count; //库存数量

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_suffix() {
            return price_suffix;
        }

        public void setPrice_suffix(String price_suffix) {
            this.price_suffix = price_suffix;
        }

        public String getBookprice() {
            return bookprice;
        }

        public void setBookprice(String bookprice) {
            this.bookprice = bookprice;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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
            // Ten strings are written in field order with no names attached. CarBean(Parcel) reads
            // them back in exactly this order, so inserting a field on only one side would shift
            // every later value.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeString(this.color);
            dest.writeString(this.price);
            dest.writeString(this.price_suffix);
            dest.writeString(this.bookprice);
            dest.writeString(this.address);
            dest.writeString(this.remark);
            dest.writeString(this.count);
        }

        public CarBean() {
        }

        protected CarBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.type = in.readString();
            this.color = in.readString();
            this.price = in.readString();
            this.price_suffix = in.readString();
            this.bookprice = in.readString();
            this.address = in.readString();
            this.remark = in.readString();
            this.count = in.readString();
        }

        public static final Parcelable.Creator<CarBean> CREATOR = new Parcelable.Creator<CarBean>() {
            @Override
            public CarBean createFromParcel(Parcel source) {
                return new CarBean(source);
            }

            @Override
            public CarBean[] newArray(int size) {
                return new CarBean[size];
            }
        };
    }

    /**
     * 发布人信息
     */
    public static class UserBean implements Parcelable {
        /**
         * Only the seller's display name travels with a Detail; DetailSourceFragment puts it in
         * the seller line.
         */
        private String name; //商家名称

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
        }

        public UserBean() {
        }

        protected UserBean(Parcel in) {
            this.name = in.readString();
        }

        public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    /**
     * 商家的联系电话
     */
    public static class BusiPhone {
        /**
         * Not a field of Detail and not Parcelable. DetailSourceFragment parses the response's
         * busi_phone array into a list of these and hands that list to the phone chooser dialog.
         */
        private String real_tel; //拨打的电话

        public String getReal_tel() {
            return real_tel;
        }

        public void setReal_tel(String real_tel) {
            this.real_tel = real_tel;
        }
    }
}

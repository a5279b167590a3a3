/*
 * Carries one car-source list entry between Android components as a Parcelable: a CarBean with
 * listing and price text, a UserBean with the publisher's profile and flags, and three loose
 * strings for the advert flag, publish time and fourth brand level. Writing and reading are split
 * between writeToParcel and the Parcel constructors, which must touch the same fields in the same
 * order. The outer object nests the two inner beans through writeParcelable, so each inner class
 * runs its own write and read pair in turn. Each class exposes the static CREATOR that Android
 * uses to rebuild instances and arrays.
 */
package com.pribedor.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarSourceData implements Parcelable {
    /**
     * car"=>车辆信息
     * id
     * title               //车型
     * title_desc          //车辆描述
     * price_prefix        //销售方式
     * price               //总价
     * price_suffix        //万、 元
     * type                //竞价类型 (最低、市场)
     * guideprice          //指导价
     * coupon              //优惠1
     * car_logo            //logo图片
     * color               //车主颜色
     * address             //车辆所处
     * carfrom             //车辆来源
     * coupon_type         //优惠方式  1实价  2裸车  3星光
     * coupon_string       //优惠方式
     * time                //提交时间
     * is_pic              //是否有图片
     */
    private CarBean car;
    /**
     * 用户信息
     */
    private UserBean user;
    /**
     * 是否是广告
     */
    private String is_adv;

    /**
     * ex_time  //车辆发布时间
     */
    private String ex_time;

    /**
     * Parcelled last, after ex_time, in both writeToParcel and the Parcel constructor.
     */
    private String brand_four; // 第四层品牌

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

    public String getIs_adv() {
        return is_adv;
    }

    public void setIs_adv(String is_adv) {
        this.is_adv = is_adv;
    }

    public String getEx_time() {
        return ex_time;
    }

    public void setEx_time(String ex_time) {
        this.ex_time = ex_time;
    }

    public String getBrand_four() {
        return brand_four;
    }

    public void setBrand_four(String brand_four) {
        this.brand_four = brand_four;
    }

    /**
     * Zero means the parcel carries no file descriptors, which holds because every field is text
     * or a nested bean of text.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested beans go first. writeParcelable stores each bean's class name before its fields
        // and writes a null marker when the bean is null, so car or user may be absent.
        dest.writeParcelable(this.car, flags);
        dest.writeParcelable(this.user, flags);
        // The three strings follow in the order the constructor reads them; swapping any two would
        // silently give each field the other's value.
        dest.writeString(this.is_adv);
        dest.writeString(this.ex_time);
        dest.writeString(this.brand_four);
    }

    /**
     * Empty instance, to be filled through the setters.
     */
    public CarSourceData() {
    }

    /**
     * Reads back exactly what writeToParcel wrote: the two beans, then is_adv, ex_time and
     * brand_four. Protected, so outside code goes through CREATOR.
     */
    protected CarSourceData(Parcel in) {
        // The nested type's class loader lets readParcelable resolve the stored class name to its
        // CREATOR; a bean written as null comes back null.
        this.car = in.readParcelable(CarBean.class.getClassLoader());
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.is_adv = in.readString();
        this.ex_time = in.readString();
        this.brand_four = in.readString();
    }

    /**
     * Parcel looks up a static field named exactly CREATOR to rebuild this type; createFromParcel
     * hands the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<CarSourceData> CREATOR = new Parcelable.Creator<CarSourceData>() {
        @Override
        public CarSourceData createFromParcel(Parcel source) {
            return new CarSourceData(source);
        }

        @Override
        public CarSourceData[] newArray(int size) {
            return new CarSourceData[size];
        }
    };

    /**
     * Listing and price details of one car, held as 18 text fields. The unit in price_suffix is
     * kept apart from the number in price, so any conversion or display has to read both.
     */
    public static class CarBean implements Parcelable {
        private String id;
        private String title;        //车型
        private String title_desc;   //车辆描述
        private String price_prefix;  //销售方式
        private String price;         //总价
        private String price_suffix;  //万、 元
        private String type;          //竞价类型 (最低、市场)
        private String guideprice;   //指导价
        private String coupon;      //优惠1
        private String car_logo;    //logo图片
        private String color;      //车主颜色
        private String address;      //车辆所处
        private String carfrom;      //车辆来源
        /**
         * A code compared as text, so a check for the first kind must use "1", not 1.
         */
        private String coupon_type; //优惠方式  1实价  2裸车  3星光
        private String coupon_string;//优惠方式
        private String coupon_price; //优惠金额
        private String time;        //提交时间
        /**
         * Yes/no flag held as text rather than boolean.
         */
        private String is_pic;      //是否有图片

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

        public String getTitle_desc() {
            return title_desc;
        }

        public void setTitle_desc(String title_desc) {
            this.title_desc = title_desc;
        }

        public String getPrice_prefix() {
            return price_prefix;
        }

        public void setPrice_prefix(String price_prefix) {
            this.price_prefix = price_prefix;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGuideprice() {
            return guideprice;
        }

        public void setGuideprice(String guideprice) {
            this.guideprice = guideprice;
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

        public String getCarfrom() {
            return carfrom;
        }

        public void setCarfrom(String carfrom) {
            this.carfrom = carfrom;
        }

        public String getCoupon_type() {
            return coupon_type;
        }

        public void setCoupon_type(String coupon_type) {
            this.coupon_type = coupon_type;
        }

        public String getCoupon_string() {
            return coupon_string;
        }

        public void setCoupon_string(String coupon_string) {
            this.coupon_string = coupon_string;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIs_pic() {
            return is_pic;
        }

        public void setIs_pic(String is_pic) {
            this.is_pic = is_pic;
        }

        /**
         * Zero: only plain strings are parcelled, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The 18 strings are written in declaration order. The Parcel constructor must read
            // them in this same order, and a new field must be added to both methods at matching
            // positions, or every later field shifts by one.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.title_desc);
            dest.writeString(this.price_prefix);
            dest.writeString(this.price);
            dest.writeString(this.price_suffix);
            dest.writeString(this.type);
            dest.writeString(this.guideprice);
            dest.writeString(this.coupon);
            dest.writeString(this.car_logo);
            dest.writeString(this.color);
            dest.writeString(this.address);
            dest.writeString(this.carfrom);
            dest.writeString(this.coupon_type);
            dest.writeString(this.coupon_string);
            dest.writeString(this.coupon_price);
            dest.writeString(this.time);
            dest.writeString(this.is_pic);
        }

        /**
         * Empty instance, to be filled through the setters.
         */
        public CarBean() {
        }

        /**
         * Reads the 18 strings in the order writeToParcel wrote them; a string written as null
         * reads back as null.
         */
        protected CarBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.title_desc = in.readString();
            this.price_prefix = in.readString();
            this.price = in.readString();
            this.price_suffix = in.readString();
            this.type = in.readString();
            this.guideprice = in.readString();
            this.coupon = in.readString();
            this.car_logo = in.readString();
            this.color = in.readString();
            this.address = in.readString();
            this.carfrom = in.readString();
            this.coupon_type = in.readString();
            this.coupon_string = in.readString();
            this.coupon_price = in.readString();
            this.time = in.readString();
            this.is_pic = in.readString();
        }

        /**
         * Static CREATOR that Parcel uses for this type, including when CarSourceData reads its
         * car through readParcelable.
         */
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
     * Profile of the user who published the car, plus flags held as text codes. Per the field
     * notes most flags use 1 and 2 rather than 1 and 0, and the meaning flips between fields: "2"
     * means no for is_vip but means already followed for is_shop.
     */
    public static class UserBean implements Parcelable {
        /**
         * user":用户信息
         * authstatus      u_enterprise_statu 0 未 1 认证
         * name
         * uid             u_id;
         * headimg         头像
         * "is_shop": 是否已经关注 1 未 2 已关注  (视频商家)    私信
         * "is_vip":  是否是VIP用户 1 是 2 否.          VIP 商家
         * "is_res": 是否是二手车经销商  1 是 2 否        经销
         * "is_hall": 是否有相关车商品可以免拍 1 有 2 否     免拍
         * "is_self": 是否是个人认证 1 是 2 否             个人认证
         */

        private String authstatus;
        private String name;
        private String uid;
        private String headimg;
        private String is_shop;
        private String is_vip;
        private String is_res;
        private String is_hall;

        /**
         * Flag parcelled between is_hall and is_self.
         */
        private String is_ssss;

        public String getIs_ssss() {
            return is_ssss;
        }

        public void setIs_ssss(String is_ssss) {
            this.is_ssss = is_ssss;
        }

        /**
         * is_self is declared below these accessors. Source order of fields makes no difference to
         * Java, but parcel order does, and in the parcel is_self comes last.
         */
        public String getIs_self() {
            return is_self;
        }

        public void setIs_self(String is_self) {
            this.is_self = is_self;
        }

        private String is_self;

        public String getAuthstatus() {
            return authstatus;
        }

        public void setAuthstatus(String authstatus) {
            this.authstatus = authstatus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getIs_shop() {
            return is_shop;
        }

        public void setIs_shop(String is_shop) {
            this.is_shop = is_shop;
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

        /**
         * Zero, because only strings are parcelled.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ten strings: the eight fields declared first, then is_ssss, then is_self. The
            // constructor below must mirror this order exactly.
            dest.writeString(this.authstatus);
            dest.writeString(this.name);
            dest.writeString(this.uid);
            dest.writeString(this.headimg);
            dest.writeString(this.is_shop);
            dest.writeString(this.is_vip);
            dest.writeString(this.is_res);
            dest.writeString(this.is_hall);
            dest.writeString(this.is_ssss);
            dest.writeString(this.is_self);
        }

        public UserBean() {
        }

        /**
         * Reads the ten strings back in write order, ending with is_ssss and then is_self.
         */
        protected UserBean(Parcel in) {
            this.authstatus = in.readString();
            this.name = in.readString();
            this.uid = in.readString();
            this.headimg = in.readString();
            this.is_shop = in.readString();
            this.is_vip = in.readString();
            this.is_res = in.readString();
            this.is_hall = in.readString();
            this.is_ssss = in.readString();
            this.is_self = in.readString();
        }

        /**
         * Static CREATOR that Parcel uses for this type, including when CarSourceData reads its
         * user.
         */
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

}

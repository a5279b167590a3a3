/*
 * Holds the full detail of one car listing for parcelling between Android components: car fields,
 * seller fields, and three lists for brand info, related cars and banners. Fields are public and
 * set directly, and toString prints every one. writeToParcel and the Parcel constructor must agree
 * on field order, which is not the declaration order: combination_price and invoice go near the
 * end, after bid_status. The lists use two different parcel methods, and that changes what a null
 * list turns into on the receiving side.
 */
package com.pribedor.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DetailOld implements Parcelable {
    /**
     * id
     * carstatu
     * hopeprice // 期望价
     * combination_price // 报价方式
     * sku // 车架号
     * sale_area // 可销售区域
     * bzcontent  // 标注
     * carfrom   // 车辆来源
     * sendtime  // 更新时间
     * prcontent // 优惠说明
     * invoice // 票证要求
     * a_address // 车辆所在地
     * color_side  // 外观颜色
     * color_in    //内饰颜色
     * coupon_proportion  // 优惠比例
     * coupon_price   // 优惠金额
     * bookprice      // 报价
     * bookprice_type  // 报价类型 2裸车 3星光
     * u_id
     * u_name // 用户姓名
     * u_business_name  // 公司名称
     * u_headimg
     * u_userself
     * u_enterprise_statu  // 经营标识
     * u_tel
     * brand // 品牌 Array
     * banner //广告 Array
     */
    public String id; // 车商品ID
    public String carstatu; //车辆状态 1在售  4预售  5卖断
    public String hopeprice;  //期望价 type=1&type==4
    public String  combination_price; //1 = 实价 2 = 裸车 3 = 星光
    public String sku; // 车架号
    public String sale_area; //可销售地区
    public String bzcontent; //标注
    public String carfrom; //车辆来源
    public String sendtime;  //更新时间
    public String prcontent; //优惠说明
    public String invoice;    // 票证要求
    public String a_address; //所在地
    public String color_side; //外观颜色
    public String color_in;  //内饰颜色
    public String coupon_proportion; //优惠比列
    public String coupon_price;  //优惠价格
    public String bookprice;   //报价
    public String bookprice_type;  //2或3 就显示  3 = 星光 2 = 裸车
    public String u_id;
    public String u_name; //姓名
    public String u_business_name; //公司名
    public String u_headimg; //头像地址
    public String u_userself;
    public String u_enterprise_statu;
    public String u_tel; //电话
    public List<DetalBrand> brand; //品牌信息
    public List<CarData> relevant; // 相关车源
    public List<AddBrand> banner; //车商品集 // 广告
    public String bid_status; //是否已竟价
    public String coll_status; // 是否已收藏


    /**
     * Labels its output "Detail{" and prints each list through the list's own toString, so brand
     * entries appear in DetalBrand's format.
     */
    @Override
    public String toString() {
        return "Detail{" +
                "id='" + id + '\'' +
                ", carstatu='" + carstatu + '\'' +
                ", hopeprice='" + hopeprice + '\'' +
                ", combination_price='" + combination_price + '\'' +
                ", sku='" + sku + '\'' +
                ", sale_area='" + sale_area + '\'' +
                ", bzcontent='" + bzcontent + '\'' +
                ", carfrom='" + carfrom + '\'' +
                ", sendtime='" + sendtime + '\'' +
                ", prcontent='" + prcontent + '\'' +
                ", invoice='" + invoice + '\'' +
                ", a_address='" + a_address + '\'' +
                ", color_side='" + color_side + '\'' +
                ", color_in='" + color_in + '\'' +
                ", coupon_proportion='" + coupon_proportion + '\'' +
                ", coupon_price='" + coupon_price + '\'' +
                ", bookprice='" + bookprice + '\'' +
                ", bookprice_type='" + bookprice_type + '\'' +
                ", u_id='" + u_id + '\'' +
                ", u_name='" + u_name + '\'' +
                ", u_business_name='" + u_business_name + '\'' +
                ", u_headimg='" + u_headimg + '\'' +
                ", u_userself='" + u_userself + '\'' +
                ", u_enterprise_statu='" + u_enterprise_statu + '\'' +
                ", u_tel='" + u_tel + '\'' +
                ", brand=" + brand +
                ", relevant=" + relevant +
                ", banner=" + banner +
                ", bid_status='" + bid_status + '\'' +
                ", coll_status='" + coll_status + '\'' +
                '}';
    }

    /**
     * Zero: strings and lists of beans, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings come first, from id to u_tel, leaving out combination_price and invoice, which
        // are written later; the constructor reads the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.carstatu);
        dest.writeString(this.hopeprice);
        dest.writeString(this.sku);
        dest.writeString(this.sale_area);
        dest.writeString(this.bzcontent);
        dest.writeString(this.carfrom);
        dest.writeString(this.sendtime);
        dest.writeString(this.prcontent);
        dest.writeString(this.a_address);
        dest.writeString(this.color_side);
        dest.writeString(this.color_in);
        dest.writeString(this.coupon_proportion);
        dest.writeString(this.coupon_price);
        dest.writeString(this.bookprice);
        dest.writeString(this.bookprice_type);
        dest.writeString(this.u_id);
        dest.writeString(this.u_name);
        dest.writeString(this.u_business_name);
        dest.writeString(this.u_headimg);
        dest.writeString(this.u_userself);
        dest.writeString(this.u_enterprise_statu);
        dest.writeString(this.u_tel);
        // writeList records each element's class along with its value; writeTypedList for relevant
        // writes only each CarData's fields with no class names, so reading it needs
        // CarData.CREATOR.
        dest.writeList(this.brand);
        dest.writeTypedList(this.relevant);
        dest.writeList(this.banner);
        // These four strings come after the lists. combination_price and invoice sit here rather
        // than beside their declarations, so moving them means changing both methods together.
        dest.writeString(this.bid_status);
        dest.writeString(this.combination_price);
        dest.writeString(this.invoice);
        dest.writeString(this.coll_status);
    }

    /**
     * Empty instance; fields are public and assigned directly.
     */
    public DetailOld() {
    }

    /**
     * Mirrors writeToParcel step for step: 23 strings, the three lists, then the four trailing
     * strings.
     */
    protected DetailOld(Parcel in) {
        this.id = in.readString();
        this.carstatu = in.readString();
        this.hopeprice = in.readString();
        this.sku = in.readString();
        this.sale_area = in.readString();
        this.bzcontent = in.readString();
        this.carfrom = in.readString();
        this.sendtime = in.readString();
        this.prcontent = in.readString();
        this.a_address = in.readString();
        this.color_side = in.readString();
        this.color_in = in.readString();
        this.coupon_proportion = in.readString();
        this.coupon_price = in.readString();
        this.bookprice = in.readString();
        this.bookprice_type = in.readString();
        this.u_id = in.readString();
        this.u_name = in.readString();
        this.u_business_name = in.readString();
        this.u_headimg = in.readString();
        this.u_userself = in.readString();
        this.u_enterprise_statu = in.readString();
        this.u_tel = in.readString();
        // A new list is created before readList fills it, so brand is never null after
        // unparcelling; a list written as null arrives empty. banner is handled the same way.
        this.brand = new ArrayList<DetalBrand>();
        in.readList(this.brand, DetalBrand.class.getClassLoader());
        // createTypedArrayList builds the list itself through CarData.CREATOR and returns null
        // when a null list was written, unlike brand and banner.
        this.relevant = in.createTypedArrayList(CarData.CREATOR);
        this.banner = new ArrayList<AddBrand>();
        in.readList(this.banner, AddBrand.class.getClassLoader());
        // The trailing strings, read in the same order they were written.
        this.bid_status = in.readString();
        this.combination_price = in.readString();
        this.invoice = in.readString();
        this.coll_status = in.readString();
    }

    /**
     * Static CREATOR that Parcel uses to rebuild this type.
     */
    public static final Parcelable.Creator<DetailOld> CREATOR = new Parcelable.Creator<DetailOld>() {
        @Override
        public DetailOld createFromParcel(Parcel source) {
            return new DetailOld(source);
        }

        @Override
        public DetailOld[] newArray(int size) {
            return new DetailOld[size];
        }
    };
}

/*
 * Extends CarData with twenty-five public string fields for images, addresses, brands and colours
 * of one car within an order. OrderDetail keeps one of these in its car field.
 */
package com.pribedor.car.entity;

public class OrderCar extends CarData {

    /**
     * All these values are Strings, even ids and flags such as a_is_default, so a caller compares
     * them as text.
     */
    public String carcolorside;// 车辆正/侧面图
    public String userid; // 会员id
    public String sale_area; // 销售区域
    public String sendaddressid; // 发车地址
    public String reciveaddressid; // 收车地址
    public String selltyle; // 销售方式
    public String carcolorin; // 车辆内饰颜色
    public String status; // 状态
    public String brandone; // 品牌
    public String brandtwo; // 二级品牌
    public String brandthree; // 三级品牌
    public String prcontent; // 文字说明
    /**
     * keeptime is text, so any duration arithmetic needs parsing first.
     */
    public String keeptime; // 保留时间
    public String fs_id; // 常用价格表ID
    public String fs_data_id; // 常用价格数据ID
    /**
     * The a_ fields repeat names that OrderDetail also declares, such as a_contact and
     * a_contact_user; they are separate storage and nothing copies values between them.
     */
    public String a_id; // 收件地址ID
    public String a_contact; // 收件地址
    public String a_contact_user; // 收件联系人
    public String a_uid; // 用户ID
    public String a_is_default; // 默认地址
    public String a_city_one; // 收件地址省
    public String a_city_two; // 收件地址市
    public String colorname; // 颜色名称
    public String colorstatus; // 颜色状态
    public String colorname_in; // 内饰名称

    @Override
    public String toString() {
        return "OrderCar{" +
                "carcolorside='" + carcolorside + '\'' +
                ", userid='" + userid + '\'' +
                ", sale_area='" + sale_area + '\'' +
                ", sendaddressid='" + sendaddressid + '\'' +
                ", reciveaddressid='" + reciveaddressid + '\'' +
                ", selltyle='" + selltyle + '\'' +
                ", carcolorin='" + carcolorin + '\'' +
                ", status='" + status + '\'' +
                ", brandone='" + brandone + '\'' +
                ", brandtwo='" + brandtwo + '\'' +
                ", brandthree='" + brandthree + '\'' +
                ", prcontent='" + prcontent + '\'' +
                ", keeptime='" + keeptime + '\'' +
                ", fs_id='" + fs_id + '\'' +
                ", fs_data_id='" + fs_data_id + '\'' +
                ", a_id='" + a_id + '\'' +
                ", a_contact='" + a_contact + '\'' +
                ", a_contact_user='" + a_contact_user + '\'' +
                ", a_uid='" + a_uid + '\'' +
                ", a_is_default='" + a_is_default + '\'' +
                ", a_city_one='" + a_city_one + '\'' +
                ", a_city_two='" + a_city_two + '\'' +
                ", colorname='" + colorname + '\'' +
                ", colorstatus='" + colorstatus + '\'' +
                ", colorname_in='" + colorname_in + '\'' +
                '}';
    }
}

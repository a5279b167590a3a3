/*
 * Holds a full order record: ids, amounts, statuses, times, address and refuse details, plus
 * nested Seller, Buyer, Brand and OrderCar objects. Every field is public and mutable. Nothing
 * ties flat ids such as buyer_id or seller_id to the nested buyer or seller objects, so code that
 * updates one must update the other itself. toString walks the nested objects through their own
 * toString methods.
 */
package com.pribedor.car.entity;

public class OrderDetail {
    public String logistics_num;
    public String seller_id;
    public String financial_order_num;
    public String buyer_id;
    public String goods_num;
    public String order_status;
    public String evaluate_logistics;
    public String coupon_type;
    public String buyer_address;
    public String refuse_id;
    public String order_car_type;
    public String overtime;
    public String carendid;
    public String goods_id;
    public String order_payable;
    public String order_pay_time;
    public String refuse_info;
    public String a_contact;
    public String a_contact_user;
    /**
     * Amounts such as order_price, pay_price and coupon_price are strings, and adding them with +
     * concatenates text: "100" + "20" gives "10020". Parse them to numbers first.
     */
    public String order_price;
    public String order_type;
    public String order_price_type;
    public String evaluate_buyer;
    public String bookprice;
    public String expect_confirm_confirm;
    public String pay_price;
    public String seller_address;
    public String refuse_time;
    public String id;
    public String a_address;
    public String remarks;
    public String coupon_price;
    public String a_city_id;
    /**
     * The nested objects stay null until something assigns them; nothing here creates them.
     */
    public Seller seller;
    public Buyer buyer;
    public Brand brand;
    /**
     * car is an OrderCar, whose text leaves out its CarData fields, so this object's toString
     * shows only the OrderCar-level car values.
     */
    public OrderCar car;
    public String pay_type;
    public String ordernum;
    public String logistics_order_num;
    public String order_pa_time;
    public String expect_confirm;
    /**
     * The r_ fields are set on their own and are not derived from any other field here.
     */
    public String r_id;
    public String r_b;
    public String r_e;
    public String r_price;
    public String r_y_time;
    public String r_tel;

    @Override
    public String toString() {
        return "OrderDetail{" +
                "id='" + id + '\'' +
                ", order_car_type='" + order_car_type + '\'' +
                ", buyer_id='" + buyer_id + '\'' +
                ", seller_id='" + seller_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", financial_order_num='" + financial_order_num + '\'' +
                ", logistics_order_num='" + logistics_order_num + '\'' +
                ", logistics_num='" + logistics_num + '\'' +
                ", order_price='" + order_price + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", coupon_price='" + coupon_price + '\'' +
                ", coupon_type='" + coupon_type + '\'' +
                ", pay_price='" + pay_price + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_pa_time='" + order_pa_time + '\'' +
                ", order_pay_time='" + order_pay_time + '\'' +
                ", order_price_type='" + order_price_type + '\'' +
                ", buyer_address='" + buyer_address + '\'' +
                ", seller_address='" + seller_address + '\'' +
                ", remarks='" + remarks + '\'' +
                ", evaluate_buyer='" + evaluate_buyer + '\'' +
                ", evaluate_logistics='" + evaluate_logistics + '\'' +
                ", order_type='" + order_type + '\'' +
                ", refuse_id='" + refuse_id + '\'' +
                ", refuse_time='" + refuse_time + '\'' +
                ", carendid='" + carendid + '\'' +
                ", a_city_id='" + a_city_id + '\'' +
                ", a_address='" + a_address + '\'' +
                ", a_contact='" + a_contact + '\'' +
                ", a_contact_user='" + a_contact_user + '\'' +
                ", overtime='" + overtime + '\'' +
                ", ordernum='" + ordernum + '\'' +
                ", refuse_info='" + refuse_info + '\'' +
                ", bookprice='" + bookprice + '\'' +
                ", expect_confirm_confirm='" + expect_confirm_confirm + '\'' +
                ", expect_confirm='" + expect_confirm + '\'' +
                ", car=" + car +
                ", buyer=" + buyer +
                ", seller=" + seller +
                ", brand=" + brand +
                ", order_payable='" + order_payable + '\'' +
                ", r_id='" + r_id + '\'' +
                ", r_b='" + r_b + '\'' +
                ", r_e='" + r_e + '\'' +
                ", r_price='" + r_price + '\'' +
                ", r_y_time='" + r_y_time + '\'' +
                ", r_tel='" + r_tel + '\'' +
                '}';
    }
}

/*
 * Holds one record's string fields for a logistics consignment plus a list of per-car CarInfo
 * entries.
 */
package com.pribedor.car.entity;

import java.util.List;

public class OrderLogisticsData {

    public String con_id;
    public String con_begin_city;
    public String con_end_city;
    public String con_begin_address;
    public String con_end_address;
    public String con_sender;
    public String con_consignee;
    public String con_sender_tel;
    public String con_consignee_tel;
    public String con_price;
    public String con_examine_status;
    public String con_add_time;
    public List<CarInfo> car;

    @Override
    public String toString() {
        return "OrderLogisticsData{" +
                "con_id='" + con_id + '\'' +
                ", con_begin_city='" + con_begin_city + '\'' +
                ", con_end_city='" + con_end_city + '\'' +
                ", con_begin_address='" + con_begin_address + '\'' +
                ", con_end_address='" + con_end_address + '\'' +
                ", con_sender='" + con_sender + '\'' +
                ", con_consignee='" + con_consignee + '\'' +
                ", con_sender_tel='" + con_sender_tel + '\'' +
                ", con_consignee_tel='" + con_consignee_tel + '\'' +
                ", con_price='" + con_price + '\'' +
                ", con_examine_status='" + con_examine_status + '\'' +
                ", con_add_time='" + con_add_time + '\'' +
                ", car=" + car +
                '}';
    }

    /**
     * CarInfo is an inner, non-static class, so each instance keeps a hidden reference to an
     * OrderLogisticsData. A plain constructor call needs an outer instance, as in outer.new
     * CarInfo().
     */
    public class CarInfo {

        public String car_id;
        public String price;
        public String price_sum;
        public String car_name;
        public String car_color;
        public String car_sku;
        public String car_is_loading;
        public String imgurl;
    }

}

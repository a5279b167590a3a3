/*
 * Holds seven public string fields for one item in HomeColumn.roll.
 */
package com.pribedor.car.entity;

public class NewsData {

    public String hc_title;
    public String hc_link;
    public String hc_col_id;
    public String hct_name;
    public String hc_add_time;
    public String hc_re_type;
    public String hc_car_id;

    @Override
    public String toString() {
        return "RollBean{" +
                "hc_title='" + hc_title + '\'' +
                ", hc_link='" + hc_link + '\'' +
                ", hc_col_id='" + hc_col_id + '\'' +
                ", hct_name='" + hct_name + '\'' +
                ", hc_add_time='" + hc_add_time + '\'' +
                ", hc_re_type='" + hc_re_type + '\'' +
                ", hc_car_id='" + hc_car_id + '\'' +
                '}';
    }
}

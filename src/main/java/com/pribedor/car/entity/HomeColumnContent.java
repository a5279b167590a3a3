/*
 * Carries nine public string fields for one column entry, with only a toString added.
 */
package com.pribedor.car.entity;

public class HomeColumnContent {

    public String hcc_id;
    public String hcc_img;
    public String hcc_link;
    public String hcc_title;
    public String hcc_type;
    public String hcc_colid;
    public String hcc_carid;
    public String hcc_sort;
    /**
     * Shares the name col_style with HomeColumn, but the two are separate fields and nothing here
     * copies one to the other.
     */
    public String col_style;


    @Override
    public String toString() {
        return "HomeColumnContent{" +
                "hcc_id='" + hcc_id + '\'' +
                ", hcc_img='" + hcc_img + '\'' +
                ", hcc_link='" + hcc_link + '\'' +
                ", hcc_title='" + hcc_title + '\'' +
                ", hcc_type='" + hcc_type + '\'' +
                ", hcc_colid='" + hcc_colid + '\'' +
                ", hcc_carid='" + hcc_carid + '\'' +
                ", hcc_sort='" + hcc_sort + '\'' +
                ", col_style='" + col_style + '\'' +
                '}';
    }
}

/*
 * Plain holder for one area record; every field is a String and stays null until assigned.
 */
package com.pribedor.car.entity;

/**
 * 价格地区
 */

public class Region {
    public String district_id;//	int(50)	地区ID
    public String district;// 地区
    public String pid;
    public String type;
    public String level;

    public Region() {
    }
}

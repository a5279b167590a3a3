/*
 * Holds an int min and max price, both 0 until set, and a tip string.
 */
package com.pribedor.car.entity;

public class PcashInfoData {
    public int min_price;
    public int max_price;
    public String tip;
}

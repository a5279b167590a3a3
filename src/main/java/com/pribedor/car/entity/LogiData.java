/*
 * Holds six public fields; estime is an int and stays 0 when never set, while the rest are
 * strings.
 */
package com.pribedor.car.entity;

public class LogiData {

    public String b_name;
    public String e_name;
    public String price;
    public int estime;
    public String r_tel;
    public String r_id;

    @Override
    public String toString() {
        return "LogiData{" +
                "b_name='" + b_name + '\'' +
                ", e_name='" + e_name + '\'' +
                ", price='" + price + '\'' +
                ", estime=" + estime +
                ", r_id=" + r_id +
                '}';
    }
}

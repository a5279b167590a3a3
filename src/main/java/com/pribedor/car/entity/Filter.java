/*
 * Serializable set of the current list-filter choices: brand, colours, address, price sort, and
 * two name/id pairs. Every field starts as an empty string, so toString prints '' for unset
 * choices, and calling equals or length on an unset field works unless it was explicitly set to
 * null.
 */
package com.pribedor.car.entity;

import java.io.Serializable;

public class Filter implements Serializable {
    public String brand = "";
    public String brandResult="";
    public String address = "";
    public String carcolorside = "";
    public String carcolorin = "";
    public String pricesort = "";
    public String oneName = "";
    public String oneId = "";
    public String secondName = "";
    public String secondId = "";


    @Override
    public String toString() {
        return "Filter{" +
                "brand='" + brand + '\'' +
                ", brandResult='" + brandResult + '\'' +
                ", address='" + address + '\'' +
                ", carcolorside='" + carcolorside + '\'' +
                ", carcolorin='" + carcolorin + '\'' +
                ", pricesort='" + pricesort + '\'' +
                ", oneName='" + oneName + '\'' +
                ", oneId='" + oneId + '\'' +
                ", secondName='" + secondName + '\'' +
                ", secondId='" + secondId + '\'' +
                '}';
    }
}

/*
 * Pairs two text values, telphone and buyagreement; both start null, and toString prints each one
 * in single quotes.
 */
package com.pribedor.car.entity;

/**
 * 客服电话  和司机协议
 */
public class Servicecall {

    public String telphone;
    public String buyagreement;

    @Override
    public String toString() {
        return "Servicecall{" +
                "telphone='" + telphone + '\'' +
                ", buyagreement='" + buyagreement + '\'' +
                '}';
    }
}

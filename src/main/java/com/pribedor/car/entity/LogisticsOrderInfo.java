/*
 * Gathers sender and consignee contact data, start and end city and address, a uid and three car
 * string lists into one serializable bean. Every field is public and also has a getter and setter
 * that read or write that same field, so both access paths see the same value and no call order is
 * needed. The car details come as three separate lists. Nothing in the class ties their lengths
 * together, so a caller that pairs them by index must check the sizes itself.
 */
package com.pribedor.car.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the lists, so at run time each one must be a Serializable List
 * such as ArrayList, or writeObject throws NotSerializableException.
 */
public class LogisticsOrderInfo implements Serializable {

    public String con_begin_city;
    public String con_end_city;
    public String con_sender;
    public String con_sender_tel;
    public String con_sender_idnum;
    public String con_begin_address;
    public String con_consignee;
    public String con_consignee_tel;
    public String con_end_address;
    public String uid;
    public List<String> car_name;
    public List<String> car_color;
    public List<String> car_sku;

    @Override
    public String toString() {
        return "LogisticsOrderInfo{" +
                "con_begin_city='" + con_begin_city + '\'' +
                ", con_end_city='" + con_end_city + '\'' +
                ", con_sender='" + con_sender + '\'' +
                ", con_sender_tel='" + con_sender_tel + '\'' +
                ", con_sender_idnum='" + con_sender_idnum + '\'' +
                ", con_begin_address='" + con_begin_address + '\'' +
                ", con_consignee='" + con_consignee + '\'' +
                ", con_consignee_tel='" + con_consignee_tel + '\'' +
                ", con_end_address='" + con_end_address + '\'' +
                ", uid='" + uid + '\'' +
                ", car_name=" + car_name +
                ", car_color=" + car_color +
                ", car_sku=" + car_sku +
                '}';
    }

    /**
     * Accessors carry no checks; a getter returns null for any field that was never set.
     */
    public String getCon_begin_city() {
        return con_begin_city;
    }

    public void setCon_begin_city(String con_begin_city) {
        this.con_begin_city = con_begin_city;
    }

    public String getCon_end_city() {
        return con_end_city;
    }

    public void setCon_end_city(String con_end_city) {
        this.con_end_city = con_end_city;
    }

    public String getCon_sender() {
        return con_sender;
    }

    public void setCon_sender(String con_sender) {
        this.con_sender = con_sender;
    }

    public String getCon_sender_tel() {
        return con_sender_tel;
    }

    public void setCon_sender_tel(String con_sender_tel) {
        this.con_sender_tel = con_sender_tel;
    }

    public String getCon_sender_idnum() {
        return con_sender_idnum;
    }

    public void setCon_sender_idnum(String con_sender_idnum) {
        this.con_sender_idnum = con_sender_idnum;
    }

    public String getCon_begin_address() {
        return con_begin_address;
    }

    public void setCon_begin_address(String con_begin_address) {
        this.con_begin_address = con_begin_address;
    }

    public String getCon_consignee() {
        return con_consignee;
    }

    public void setCon_consignee(String con_consignee) {
        this.con_consignee = con_consignee;
    }

    public String getCon_consignee_tel() {
        return con_consignee_tel;
    }

    public void setCon_consignee_tel(String con_consignee_tel) {
        this.con_consignee_tel = con_consignee_tel;
    }

    public String getCon_end_address() {
        return con_end_address;
    }

    public void setCon_end_address(String con_end_address) {
        this.con_end_address = con_end_address;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getCar_name() {
        return car_name;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list change
     * this object.
     */
    public void setCar_name(List<String> car_name) {
        this.car_name = car_name;
    }

    public List<String> getCar_color() {
        return car_color;
    }

    public void setCar_color(List<String> car_color) {
        this.car_color = car_color;
    }

    public List<String> getCar_sku() {
        return car_sku;
    }

    public void setCar_sku(List<String> car_sku) {
        this.car_sku = car_sku;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

/*
 * Holds one address record as nine public strings and is Serializable, so it can be written to and
 * read from a Java object stream. No serialVersionUID is declared, so the JVM derives one from the
 * class layout.
 */
package com.pribedor.car.entity;

import java.io.Serializable;

/**
 * 收货地址实体类
 */

public class AddressInfo implements Serializable {
    public String a_id;
    public String a_address;
    public String a_address_desc;
    public String a_contact;
    public String a_contact_user;
    /**
     * Typed as String rather than boolean, so any text or null may appear here; nothing in this
     * class restricts it.
     */
    public String a_is_default;
    public String a_city_one;
    public String a_city_two;
    public String a_city_id;

    @Override
    public String toString() {
        return "AddressInfo{" +
                "a_id='" + a_id + '\'' +
                ", a_address='" + a_address + '\'' +
                ", a_address_desc='" + a_address_desc + '\'' +
                ", a_contact='" + a_contact + '\'' +
                ", a_contact_user='" + a_contact_user + '\'' +
                ", a_is_default='" + a_is_default + '\'' +
                ", a_city_one='" + a_city_one + '\'' +
                ", a_city_two='" + a_city_two + '\'' +
                ", a_city_id='" + a_city_id + '\'' +
                '}';
    }
}

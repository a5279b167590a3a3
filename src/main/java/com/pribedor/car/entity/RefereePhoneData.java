/*
 * Holds one referrer phone number as text; toString wraps it in quotes and prints null when it is
 * unset.
 */
package com.pribedor.car.entity;

/**
 * 推荐人手机号
 */
public class RefereePhoneData {

    public String referee_phone;

    @Override
    public String toString() {
        return "RefereePhoneData{" +
                "referee_phone='" + referee_phone + '\'' +
                '}';
    }
}

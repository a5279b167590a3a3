/*
 * Pairs a string id with one word of text, both public, and prints both in toString.
 */
package com.pribedor.car.entity;

public class Hotword {
    public String h_id;
    public String hword;

    @Override
    public String toString() {
        return "Hotword{" +
                "h_id='" + h_id + '\'' +
                ", hword='" + hword + '\'' +
                '}';
    }
}

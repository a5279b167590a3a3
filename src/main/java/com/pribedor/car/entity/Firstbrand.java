/*
 * Holds a public name and id pair as strings; both start null.
 */
package com.pribedor.car.entity;

public class Firstbrand {
    public String name;
    public String id;
}

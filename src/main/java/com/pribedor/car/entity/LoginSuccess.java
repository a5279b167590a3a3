/*
 * Holds two public strings, sucode and u_id, with no behaviour.
 */
package com.pribedor.car.entity;

public class LoginSuccess {
    public String sucode;
    public String u_id;
}

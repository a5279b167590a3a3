/*
 * Single public field carrying a verification code string.
 */
package com.pribedor.car.entity;

/**
 * 验证码
 */
public class Idcode {
    public String idtcode;
}

package com.pribedor.car.entity;

/**
 * Interior colour option. The field names match the response keys id and colorname_in.
 */
public class FilterInteriorColor {

    /**
     * id : c2d7a244fda98430b98f7c651c2b35e1
     * colorname_in : 黑色
     */

    public String id;
    public String colorname_in;
}

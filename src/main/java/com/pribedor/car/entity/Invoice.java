/*
 * Holds an int id, which defaults to 0, and a name string.
 */
package com.pribedor.car.entity;

public class Invoice {
    public int invoice_id;
    public String invoice_name;
}

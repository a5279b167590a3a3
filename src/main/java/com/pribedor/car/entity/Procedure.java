/*
 * Holds an int id, status and type, all 0 until set, and a name string.
 */
package com.pribedor.car.entity;

public class Procedure {

    public int p_id;
    public String p_name;
    public int p_status;
    public int p_type;

    @Override
    public String toString() {
        return "Procedure{" +
                "p_id=" + p_id +
                ", p_name='" + p_name + '\'' +
                ", p_status=" + p_status +
                ", p_type=" + p_type +
                '}';
    }
}

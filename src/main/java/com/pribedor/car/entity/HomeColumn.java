/*
 * Holds one column's string attributes plus its list of NewsData items, all as public fields.
 */
package com.pribedor.car.entity;

import java.util.List;

public class HomeColumn {

    public String col_id;
    public String col_name;
    public String col_sort;
    public String col_style;
    public String col_page;

    public List<NewsData> roll;

    @Override
    public String toString() {
        return "HomeColumn{" +
                "col_id='" + col_id + '\'' +
                ", col_name='" + col_name + '\'' +
                ", col_sort='" + col_sort + '\'' +
                ", col_style='" + col_style + '\'' +
                ", col_page='" + col_page + '\'' +
                ", roll=" + roll +
                '}';
    }
}

/*
 * Holds five public string fields for one menu entry and a toString that prints all five.
 */
package com.pribedor.car.entity;

public class HomeMenu {

    public String m_id;
    public String m_name;
    public String m_img;
    public String m_link;
    public String m_type;


    /**
     * Nulls print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "HomeMenu{" +
                "m_id='" + m_id + '\'' +
                ", m_name='" + m_name + '\'' +
                ", m_img='" + m_img + '\'' +
                ", m_link='" + m_link + '\'' +
                ", m_type='" + m_type + '\'' +
                '}';
    }
}

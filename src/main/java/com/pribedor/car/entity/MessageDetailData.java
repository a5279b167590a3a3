/*
 * Holds thirteen public string fields for one message's full detail, including m_carid,
 * m_car_order_id and m_logi_order_id, with a toString that prints them.
 */
package com.pribedor.car.entity;

public class MessageDetailData {
    public String m_id;
    public String m_title;
    public String m_content;
    /**
     * The add time stays a string; any parsing or formatting is up to the caller.
     */
    public String m_add_time;
    public String mt_name;
    public String mt_headimg;
    public String m_type_content;
    public String m_link;
    public String m_carid;
    public String m_car_order_id;
    public String m_logi_order_id;
    public String m_quali_status;
    public String m_qiye_status;

    @Override
    public String toString() {
        return "MessageDetailData{" +
                "m_id='" + m_id + '\'' +
                ", m_title='" + m_title + '\'' +
                ", m_content='" + m_content + '\'' +
                ", m_add_time='" + m_add_time + '\'' +
                ", mt_name='" + mt_name + '\'' +
                ", mt_headimg='" + mt_headimg + '\'' +
                ", m_type_content='" + m_type_content + '\'' +
                ", m_link='" + m_link + '\'' +
                ", m_carid='" + m_carid + '\'' +
                ", m_car_order_id='" + m_car_order_id + '\'' +
                ", m_logi_order_id='" + m_logi_order_id + '\'' +
                ", m_quali_status='" + m_quali_status + '\'' +
                ", m_qiye_status='" + m_qiye_status + '\'' +
                '}';
    }
}

/*
 * Holds seven public string fields for one message list row. It adds m_read_status, which
 * MessageDetailData lacks, and it lacks that class's link, id and status fields.
 */
package com.pribedor.car.entity;

public class MessageListData {
    public String m_id;
    public String m_title;
    public String m_content;
    public String m_add_time;
    public String mt_name;
    public String m_read_status;
    public String mt_headimg;

    @Override
    public String toString() {
        return "MessageListData{" +
                "m_id='" + m_id + '\'' +
                ", m_title='" + m_title + '\'' +
                ", m_content='" + m_content + '\'' +
                ", m_add_time='" + m_add_time + '\'' +
                ", mt_name='" + mt_name + '\'' +
                ", m_read_status='" + m_read_status + '\'' +
                ", mt_headimg='" + mt_headimg + '\'' +
                '}';
    }
}

package com.pribedor.car.entity;

import java.util.List;

/**
 * 接口返回的统一结构: code "200" 为成功, msg 提示信息, data 数据列表
 */
public class BaseEntity {
    public String code;
    public String msg;
    public List data;

    @Override
    public String toString() {
        return "BaseEntity{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}

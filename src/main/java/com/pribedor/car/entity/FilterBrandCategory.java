/*
 * Brand category with its brands, exposed as one indexed list: position 0 is the category itself
 * and positions 1 onward map to data entries at index minus one.
 */
package com.pribedor.car.entity;

import java.util.List;

public class FilterBrandCategory {

    /**
     * id : d47c1409e62f4b9cb7fff5475de5af2b
     * name : 摩托车品牌
     * data : [{"id":"bd11b99ea182f983eeac8c6c3692be2c",
     * "name":"ACE",
     * "logo":"/upload/20170928/34105200848331b7ff276c9cf0d30e89.png"
     */

    public String id;
    public String name;
    public List<FilterBrandCategoryData> data;

    @Override
    public String toString() {
        return "FilterBrandCategory{" +
                "id='" + id + '\'' +
                "name='" + name + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Data size plus one header row: 3 brands give 4, and a null data list gives 1.
     */
    public int getCount(){
        int i = data==null?0:data.size();
        return ++i;
    }

    public String getValue(int i){
        return (i==0)?name:data.get(i-1).name;
    }

    public FilterBrandCategoryData getobj(int i){
        return (i==0)?null:data.get(i-1);
    }

    public String getName(){
        return name;
    }

    /**
     * Position 0 returns the category name, not an id, and position 2 returns data.get(1).id. Any
     * position above 0 throws when data is null.
     */
    public String getId(int i){
        return (i==0)?name:data.get(i-1).id;
    }

    public String getPid(int i){
        return (i==0)?name:data.get(i-1).pid;
    }

}

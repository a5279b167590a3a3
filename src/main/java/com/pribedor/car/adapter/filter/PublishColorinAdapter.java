package com.pribedor.car.adapter.filter;

import com.pribedor.car.entity.FilterInteriorColor;
import com.pribedor.car.fragment.filter.FilterColorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布 内饰颜色列表
 */
public class PublishColorinAdapter extends FilterColorAdapter {

    public PublishColorinAdapter(List<FilterInteriorColor> datas) {
        super(names(datas));
    }

    private static List<String> names(List<FilterInteriorColor> colors) {
        List<String> names = new ArrayList<>();
        for (FilterInteriorColor color : colors) {
            names.add(color.colorname_in);
        }
        return names;
    }
}

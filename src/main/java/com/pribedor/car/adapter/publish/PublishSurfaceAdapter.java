package com.pribedor.car.adapter.publish;

import com.pribedor.car.entity.FilterSurfaceColor;
import com.pribedor.car.fragment.filter.FilterColorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布 外观颜色列表
 */
public class PublishSurfaceAdapter extends FilterColorAdapter {

    public PublishSurfaceAdapter(List<FilterSurfaceColor> datas) {
        super(names(datas));
    }

    private static List<String> names(List<FilterSurfaceColor> colors) {
        List<String> names = new ArrayList<>();
        for (FilterSurfaceColor color : colors) {
            names.add(color.colorname);
        }
        return names;
    }
}

package com.pribedor.car.entity;

/**
 * Exterior colour option. Its name key is colorname, not colorname_in as on the interior colour.
 */
public class FilterSurfaceColor {

    /**
     * id : 0d4e53576909f6c3f84454191bbd5452
     * colorname : 咖啡金
     */

    public String id;
    public String colorname;
}

/*
 * Holds one node of the province and city tree: a name, a code and child nodes of the same type,
 * all read through getters.
 */
package com.galratix.u_world.entity;

import java.util.List;

/**
 * 省市列表实体，省份的children为其下的城市
 */
public class CityListEntity {

    private String fname;
    private String fcode;
    private List<CityListEntity> children;

    public String getFname() {
        return fname;
    }

    public String getFcode() {
        return fcode;
    }

    public List<CityListEntity> getChildren() {
        return children;
    }
}

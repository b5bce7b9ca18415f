/*
 * Pairs a province name with its city list through plain getters and setters. getCityList returns
 * null until setCityList has been called, so the list must be set before anyone iterates it.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.util.List;

/**
 * A province of the province_data.xml asset with its cities, in asset order.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}

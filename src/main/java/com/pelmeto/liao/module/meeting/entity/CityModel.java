/*
 * Mutable holder of one city name, set through setName and read back unchanged.
 */
package com.pelmeto.liao.module.meeting.entity;

/**
 * A city of the province_data.xml asset, as read for the province and city wheels.
 */
public class CityModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

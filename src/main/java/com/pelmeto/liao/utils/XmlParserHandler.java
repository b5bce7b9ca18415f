/*
 * SAX callbacks that build a province list: a province start tag opens a current model, city start
 * tags append to it, and the province end tag commits it to the list. The list is filled while
 * parsing, so getDataList should be read after the parser returns; it hands out the live list.
 */
package com.pelmeto.liao.utils;

import com.pelmeto.liao.module.meeting.entity.CityModel;
import com.pelmeto.liao.module.meeting.entity.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the province_data.xml asset:
 * {@code <root><province name="..."><city name="..."/>...</province>...</root>}
 * into provinces with their cities, in document order.
 */
public class XmlParserHandler extends DefaultHandler {

    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel provinceModel;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            provinceModel = new ProvinceModel();
            // A missing name attribute leaves the name null.
            provinceModel.setName(attributes.getValue("name"));
            provinceModel.setCityList(new ArrayList<CityModel>());
        } else if ("city".equals(qName) && provinceModel != null) {
            CityModel cityModel = new CityModel();
            cityModel.setName(attributes.getValue("name"));
            provinceModel.getCityList().add(cityModel);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("province".equals(qName) && provinceModel != null) {
            provinceList.add(provinceModel);
            provinceModel = null;
        }
    }
}

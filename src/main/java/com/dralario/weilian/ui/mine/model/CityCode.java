/*
 * Immutable pair of a country or region name and its dialling code, set once in the constructor
 * and only read afterward.
 */
package com.dralario.weilian.ui.mine.model;

/**
 * Des: 国家/地区区号
 */
public class CityCode {

    private String name;
    private String code;

    public CityCode(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

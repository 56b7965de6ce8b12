/*
 * Gathers dialling-code entries under one initial letter, so a list of groups can be shown as
 * lettered sections; both values are fixed at construction.
 */
package com.dralario.weilian.ui.mine.model;

import java.util.List;

/**
 * Des: 按首字母分组的区号
 */
public class CityCodeGroup {

    private String letter;
    private List<CityCode> relationList;

    public CityCodeGroup(String letter, List<CityCode> relationList) {
        this.letter = letter;
        this.relationList = relationList;
    }

    public String getLetter() {
        return letter;
    }

    public List<CityCode> getRelationList() {
        return relationList;
    }
}

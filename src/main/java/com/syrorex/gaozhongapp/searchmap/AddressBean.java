/*
 * Immutable search result holding a place's coordinates, title and address text, all fixed by the
 * constructor.
 */
package com.syrorex.gaozhongapp.searchmap;

/**
 * 搜索到的地点（学校）：经纬度、名称、地址
 */
public class AddressBean {
    private double longitude;
    private double latitude;
    private String title;
    private String text;

    /**
     * Longitude comes before latitude; since both are doubles, swapping the arguments still
     * compiles.
     */
    public AddressBean(double longitude, double latitude, String title, String text) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}

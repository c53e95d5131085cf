package com.syrorex.gaozhongapp.searchmap;

/**
 * 城市选择器的城市项
 */
public class PickerSelectCityEntify {
}

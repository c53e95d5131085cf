// Stand-in for citypickerview's CityPicker (com.lljjcoder, not served): a bottom popup with a
// province list and a city list read from the small data table below, and 取消/确定. 确定 hands
// (province, city, district "") to the listener. Wheel looks (cycling, item count, padding) are not kept.
package com.lljjcoder.citypickerview.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPicker {
    /** Province:city,city;... */
    private static final String DATA = "北京市:北京市;天津市:天津市;上海市:上海市;重庆市:重庆市;"
            + "河北省:石家庄市,唐山市,保定市;山西省:太原市,大同市;辽宁省:沈阳市,大连市;江苏省:南京市,苏州市,无锡市;"
            + "浙江省:杭州市,宁波市,温州市;安徽省:合肥市,芜湖市;福建省:福州市,厦门市;山东省:济南市,青岛市,烟台市;"
            + "河南省:郑州市,洛阳市;湖北省:武汉市,宜昌市;湖南省:长沙市,株洲市;广东省:广州市,深圳市,珠海市,佛山市,东莞市;"
            + "四川省:成都市,绵阳市;陕西省:西安市,宝鸡市";

    private final Builder builder;
    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();
    private OnCityItemClickListener listener;
    private int provinceIndex;
    private int cityIndex;

    private CityPicker(Builder builder) {
        this.builder = builder;
        for (String row : DATA.split(";")) {
            String[] parts = row.split(":");
            provinces.add(parts[0]);
            cities.add(Arrays.asList(parts[1].split(",")));
        }
        provinceIndex = Math.max(0, provinces.indexOf(builder.province));
        cityIndex = Math.max(0, cities.get(provinceIndex).indexOf(builder.city));
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(builder.titleBackgroundColor));
        TextView cancel = text(context, "取消", builder.cancelTextColor);
        TextView title = text(context, builder.title, "#000000");
        TextView confirm = text(context, "确定", builder.confirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout lists = new LinearLayout(context);
        final ListView provinceList = list(context, provinces, provinceIndex);
        final ListView cityList = list(context, cities.get(provinceIndex), cityIndex);
        lists.addView(provinceList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        lists.addView(cityList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(lists);
        final PopupWindow window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cityIndex = 0;
                cityList.setAdapter(adapter(cityList.getContext(), cities.get(position)));
                cityList.setItemChecked(0, true);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listener != null) {
                    listener.onSelected(provinces.get(provinceIndex), cities.get(provinceIndex).get(cityIndex), "");
                }
            }
        });
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private TextView text(Context context, String s, String color) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextSize(builder.textSize);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(30, 30, 30, 30);
        return view;
    }

    private ListView list(Context context, List<String> items, int checked) {
        ListView view = new ListView(context);
        view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        view.setAdapter(adapter(context, items));
        view.setItemChecked(checked, true);
        return view;
    }

    private ArrayAdapter<String> adapter(Context context, List<String> items) {
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items);
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    public static class Builder {
        private final Context context;
        private int textSize = 14;
        private String title = "";
        private String titleBackgroundColor = "#FFFFFF";
        private String confirmTextColor = "#000000";
        private String cancelTextColor = "#000000";
        private String province = "";
        private String city = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}

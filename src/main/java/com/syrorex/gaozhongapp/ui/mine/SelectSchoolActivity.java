/*
 * Lets the user pick a school from nearby search results and saves it to their profile. It asks
 * for location permission, gets an AMap location fix to learn the city, and runs an asynchronous
 * AMap POI keyword search for schools in that city, showing the results in a RecyclerView. Editing
 * the search box or choosing another city in the city picker runs the search again against the
 * current city. Tapping a result sends the school name, with the other profile fields copied from
 * the stored login data, to the server and closes the screen. The city field is shared by the
 * location callback, the picker and the search, and mSearch holds the latest search so older
 * results are dropped.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.searchmap.AddressBean;
import com.syrorex.gaozhongapp.searchmap.PickerSelectCityEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择学校
 */
public class SelectSchoolActivity extends BaseActivity {

    /**
     * Request code checked in onRequestPermissionsResult; quanxian passes the literal 1, which
     * equals this value, so the two match.
     */
    private static final int LOCATION_CODE = 1;

    private LinearLayout llBack;
    private LinearLayout llClear;
    private TextView tvCityName;
    private EditText etInputContent;
    private RecyclerView rvSchool;

    /**
     * Kept as a field so onActivityResult can check the GPS provider again after the user returns
     * from the settings screen.
     */
    private LocationManager lm;//【获得位置信息】

    /**
     * Parsed in initView from the stored JSON; putUserBaseInfo reads every fallback value from it.
     */
    private LoginEntify loginData;

    /**
     * The search started most recently; the POI listener compares each result's query against it.
     */
    private PoiSearch mSearch;

    private BaseQuickAdapter<AddressBean, BaseViewHolder> rvSchoolAdapter;
    /**
     * Backing list for the adapter, cleared and refilled on every accepted search result.
     */
    private List<AddressBean> addressBeans = new ArrayList<>();
    private List<PickerSelectCityEntify> pickerSelectCityEntifies = new ArrayList<>();

    // 声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;

    // 声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                // Error code 0 is success: the coordinates and city are stored, the city label is
                // updated and a default school search starts.
                if (location.getErrorCode() == 0) {

                    // Coordinates are stored as text by string concatenation, e.g. latitude 39.9
                    // becomes "39.9".
                    mLocalStorage.putString("lat", location.getLatitude() + "");
                    mLocalStorage.putString("long", location.getLongitude() + "");

                    // poiSearchMethod and the city picker both read this value as the city limit
                    // for searches.
                    city = location.getCity();

                    mLocalStorage.putString("city", city);

                    tvCityName.setText(city);

                    // Uses only the fixed keyword, ignoring anything already typed in the search
                    // box.
                    poiSearchMethod("中学高中学校");

                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());

                    // No search runs on a failed fix, so the list stays empty until the user types
                    // or picks a city.
                    ToastTool.normal("定位失败，无法获取学校信息");
                }
            }
        }
    };

    // 声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Empty until a location fix or a picker choice, so any earlier search passes an empty city.
     */
    private String city = "";

    @Override
    public void initView(Bundle savedInstanceState) {

        loginData = JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);

        llBack = (LinearLayout) findViewById(R.id.llBack);
        llClear = (LinearLayout) findViewById(R.id.llClear);
        tvCityName = (TextView) findViewById(R.id.tvCityName);
        etInputContent = (EditText) findViewById(R.id.etInputContent);
        rvSchool = (RecyclerView) findViewById(R.id.rvSchool);

        // The adapter is built before location is requested because the location and search
        // callbacks both call rvSchoolAdapter.
        initRecycleView();

        //请求定位权限
        quanxian();
    }

    private void initRecycleView() {
        rvSchool.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the POI title and snippet; a tap passes only the title as the school, so
        // every other field falls back to the login data.
        rvSchoolAdapter = new BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_select_school) {
            @Override
            protected void convert(BaseViewHolder helper, final AddressBean item) {
                helper.setText(R.id.tvSchoolName, item.getTitle())
                        .setText(R.id.tvSchoolAddress, item.getText())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                putUserBaseInfo("", "", "", item.getTitle(), "");
                            }
                        });
            }
        };
        rvSchool.setAdapter(rvSchoolAdapter);
        // Starts with the empty backing list; rows appear once the first search returns.
        rvSchoolAdapter.replaceData(addressBeans);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_school;
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    protected void setListener() {

        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        llClear.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Clearing the text fires afterTextChanged, which runs the default search again.
                etInputContent.setText("");
            }
        });

        tvCityName.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectAddress();
            }
        });

        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each keystroke, starts a new search, e.g. typing "一"
                // searches "一中学高中学校". Empty text searches the bare keyword.
                String query = etInputContent.getText().toString().trim();
                if(query != null && !"".equals(query)) {
                    poiSearchMethod(query + "中学高中学校");
                }else{
                    poiSearchMethod("中学高中学校");
                }
            }
        });
    }

    //修改用户基本信息，空参数沿用登录数据中的原值
    public void putUserBaseInfo(String userName, String sex, String signature, String school, String entranceYear) {

        // The progress dialog is closed in both the response and failure callbacks.
        startProgressDialog("加载中...");

        Map<String, Object> map = new HashMap<>();
        map.put("userID", loginData.getUserID() + "");

        // A null or empty argument keeps the login value, e.g. a school tap sends the new school
        // with userName, sex, signature and entranceYear copied from loginData.
        if (userName != null && !"".equals(userName)) {
            map.put("userName", userName);
        } else {
            map.put("userName", loginData.getUserName());
        }

        if (sex != null && !"".equals(sex)) {
            map.put("sex", sex);
        } else {
            map.put("sex", loginData.getSex());
        }

        // Province and phone have no parameter and are always taken from loginData.
        map.put("province", loginData.getProvince() + "");

        if (school != null && !"".equals(school)) {
            map.put("school", school);
        } else {
            map.put("school", loginData.getSchool());
        }

        if (entranceYear != null && !"".equals(entranceYear)) {
            map.put("entranceYear", entranceYear);
        } else {
            map.put("entranceYear", loginData.getEntranceYear());
        }

        if (signature != null && !"".equals(signature)) {
            map.put("signature", signature);
        } else {
            map.put("signature", loginData.getSignature());
        }

        map.put("phone", loginData.getPhone() + "");

        // Headers are built from the same body map and the endpoint path, so the map must be
        // complete before this call.
        Map<String, Object> headersMap = ApiUtils.getCallApiHeaders(SelectSchoolActivity.this, map, "PutData/PutUserBaseInfo", "");

        Api.getInstance().service.putUserBaseInfo(headersMap, map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 counts as success and closes the screen; any other code keeps the
                // user here with an error toast.
                if (response.code() == 200) {
                    ToastTool.normal("修改成功");
                    finish();
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }

                // Runs after either toast, so the dialog closes whatever the status code.
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }//end onFailure
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_CODE) {
            // An empty result array, which arrives when the request is cancelled, is treated the
            // same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                ToastTool.normal("定位权限被禁止，无法获取学校信息！");

                // Clears the stored location values so no earlier coordinates or city remain after
                // a denial.
                mLocalStorage.putString("lat", "");
                mLocalStorage.putString("long", "");
                mLocalStorage.putString("city", "");

            }
        }
    }

    /**
     * Checks the GPS provider before the permission. If GPS is off, opens the location settings
     * with code 1315, and onActivityResult calls this method again on return.
     */
    public void quanxian() {//判断是否开启GPS定位服务
        //【获得位置信息】
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //【判断GPS是否开启】
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //【判断是否已有定位权限】
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                //【申请定位授权】
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

            } else {
                // Permission is already granted, so location starts without a prompt.
                initLocation();
            }
        } else {
            ToastTool.normal("系统检测到未开启GPS定位服务");
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // 1315 is the code onActivityResult looks for when the settings screen returns.
            startActivityForResult(intent, 1315);//【设置完成后返回到原来的界面】
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only continues when GPS is now on; if it is still off, nothing happens and the user is
        // not sent back to settings.
        if (requestCode == 1315 && lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            quanxian();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        //停止定位
        if (mLocationClient != null) {
            // Stops location updates while the screen is not visible.
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //销毁定位
        if (mLocationClient != null) {
            // Releases the location client when the activity is destroyed.
            mLocationClient.onDestroy();
        }
    }

    //初始化定位参数
    private void initLocation() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        // 初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        /**
         * 设置定位场景，目前支持三种场景（签到、运动、默认）
         * 除签到场景以外，其他场景均会自动开启GPS定位
         */
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //获取一次定位结果：
        //该方法默认为false。
        mLocationOption.setOnceLocationLatest(true);

        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);

        // 给定位客户端对象设置定位参数
        if (mLocationClient != null) {
            // Options are applied before starting, and stopping first restarts any request already
            // in progress on this client.
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    //搜索方法
    private void poiSearchMethod(String query) {
        // Keyword, empty type and the current city. The city can still be an empty string if no
        // fix or picker choice has happened yet.
        PoiSearch.Query mQuery = new PoiSearch.Query(query, "", city);

        // Each call replaces mSearch, so only the newest search can pass the query check in the
        // listener.
        mSearch = new PoiSearch(SelectSchoolActivity.this, mQuery);
        mSearch.setOnPoiSearchListener(onPoiSearchListener);
        mSearch.searchPOIAsyn();
    }

    private PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // Drops results from older searches, e.g. if the user types "一" then "一中" and the
            // first result arrives late, its query differs from mSearch's and the list is left
            // unchanged.
            if (poiResult != null && mSearch != null && mSearch.getQuery().equals(poiResult.getQuery())) {
                List<PoiItem> poiItems = poiResult.getPois();// 取得poiitem数据
                List<AddressBean> beans = new ArrayList<>();

                // Each POI becomes an AddressBean with its coordinates, title and snippet; only
                // the title and snippet are shown in the list.
                for (final PoiItem poiItem : poiItems) {
                    LatLonPoint mLatLonPoint = poiItem.getLatLonPoint();
                    double longitude = mLatLonPoint.getLongitude();
                    double latitude = mLatLonPoint.getLatitude();

                    String title = poiItem.getTitle();
                    String text = poiItem.getSnippet();

                    AddressBean bean = new AddressBean(longitude, latitude, title, text);
                    beans.add(bean);
                }

                // Cleared before refilling, so an empty result also empties the list on screen.
                addressBeans.clear();
                if (beans.size() > 0) {
                    addressBeans.addAll(beans);
                }

                rvSchoolAdapter.replaceData(addressBeans);

            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    //弹窗选择地址
    private void selectAddress() {

        // The picker opens at preset defaults and shows only province and city columns, with only
        // the province wheel looping.
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .title("选择城市")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")

                .province("北京市")
                .city("北京市")
                .district("朝阳区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(15)
                .onlyShowProvinceAndCity(true)
                .build();
        cityPicker.show();

        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {

                // Index 1 is the city column, since the picker shows province first and then city.
                city = citySelected[1];
                tvCityName.setText(city);

                // Runs the search again with the new city and the current search text, using the
                // same keyword rule as the text watcher.
                String query = etInputContent.getText().toString().trim();
                if(query != null && !"".equals(query)) {
                    poiSearchMethod(query + "中学高中学校");
                }else{
                    poiSearchMethod("中学高中学校");
                }
            }
        });

    }
}

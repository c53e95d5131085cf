/*
 * Fetches the list of version update entries from the server and shows each as a row that opens
 * its detail screen. initView binds the views, builds the RecyclerView with an empty adapter, then
 * starts an asynchronous Retrofit request. The callback parses the JSON array into the shared list
 * field and hands that list to the adapter. Tapping a row sends the entry's ID as the string extra
 * "vlID" to IntroductionFunctionsDetailActivity, and the back view finishes the screen.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.entify.IntroductionFunctionsEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  描述:版本功能介绍
 */

public class IntroductionFunctionsActivity extends BaseActivity {

    private LinearLayout llBack;
    private RecyclerView rvIntroductionFunctions;

    /**
     * Backing list shared by the adapter setup and the response callback; it is cleared and
     * refilled on each 200 response.
     */
    private List<IntroductionFunctionsEntify> introductionFunctionsEntifies = new ArrayList<>();
    private BaseQuickAdapter<IntroductionFunctionsEntify, BaseViewHolder> rvIntroductionFunctionsAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduction_functions;
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        rvIntroductionFunctions = (RecyclerView) findViewById(R.id.rvIntroductionFunctions);
        // initRecycleView has to run before initData so the adapter already exists when the
        // callback calls replaceData on it.
        initRecycleView();
        initData();
    }

    private void initData() {
        startProgressDialog("加载中...");
        Api.getInstance().service
                .getVersionsLogInfo(ApiUtils.getCallApiHeaders(IntroductionFunctionsActivity.this, null, "GetData/GetVersionsLogInfo", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 counts as success; any other code shows a toast and leaves
                        // the current rows as they are.
                        if (response.code() == 200) {
                            String result = response.body();
                            // Cleared before parsing, so an unparsable body or an empty array
                            // leaves the screen with no rows rather than stale ones.
                            introductionFunctionsEntifies.clear();
                            List<IntroductionFunctionsEntify> introductionFunctionsEntifyList = null;
                            try {
                                introductionFunctionsEntifyList = JSON.parseArray(result, IntroductionFunctionsEntify.class);
                            } catch (JSONException e) {
                                // A malformed body is handled like an empty result instead of
                                // crashing the callback.
                                introductionFunctionsEntifyList = null;
                            }
                            if (introductionFunctionsEntifyList != null && introductionFunctionsEntifyList.size() > 0) {
                                introductionFunctionsEntifies.addAll(introductionFunctionsEntifyList);
                            }
                            rvIntroductionFunctionsAdapter.replaceData(introductionFunctionsEntifies);
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // The dialog started in initData is stopped here for both the 200 and
                        // non-200 cases, and in onFailure for network errors.
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    private void initRecycleView(){
        rvIntroductionFunctions.setLayoutManager(new LinearLayoutManager(this));
        rvIntroductionFunctions.setNestedScrollingEnabled(false);
        rvIntroductionFunctions.setHasFixedSize(true);
        rvIntroductionFunctions.setFocusable(false);
        rvIntroductionFunctionsAdapter = new BaseQuickAdapter<IntroductionFunctionsEntify, BaseViewHolder>(R.layout.item_introduction_functions) {

            @Override
            protected void convert(BaseViewHolder helper, final IntroductionFunctionsEntify item) {
                // The title is the version string plus a fixed suffix, e.g. versions "2.1" shows
                // "2.1 版本主要更新".
                helper.setText(R.id.tvName, item.getVersions()+" 版本主要更新")
                        .setText(R.id.tvDate, item.getCreateTime())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(IntroductionFunctionsActivity.this, IntroductionFunctionsDetailActivity.class);
                                // The ID is turned into a string by concatenation so the detail
                                // screen can read it with getStringExtra; e.g. ID 7 is sent as
                                // "7".
                                intent.putExtra("vlID",""+item.getID());
                                startActivity(intent);
                            }
                        });

            }
        };
        rvIntroductionFunctions.setAdapter(rvIntroductionFunctionsAdapter);
        // The list is still empty at this point, so no rows show until the response arrives.
        rvIntroductionFunctionsAdapter.replaceData(introductionFunctionsEntifies);
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Closes this screen and returns to the previous one.
                finish();
            }
        });

    }

    @Override
    protected void changeThemeShow() {

    }
}

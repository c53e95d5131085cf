/*
 * Shows the HTML content of one version update, chosen by the "vlID" extra, in a WebView. initView
 * reads the ID, binds the views and starts the request; the Retrofit callback parses the body into
 * the entity field and, when that is non-null, setWebviewData wraps the content in an HTML page
 * and loads it. Links open inside the same WebView and long presses are consumed.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.entify.IntroductionFunctionsDetailEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  描述:版本功能介绍详情
 */

public class IntroductionFunctionsDetailActivity extends BaseActivity {

    private LinearLayout llBack;
    private WebView wvIntroductionFunctionsDetail;

    private IntroductionFunctionsDetailEntify introductionFunctionsDetailEntify;
    /**
     * Replaced in initView by getStringExtra, which yields null when the extra is missing.
     */
    private String vlID = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduction_functions_detail;
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        vlID = getIntent().getStringExtra("vlID");
        llBack = (LinearLayout) findViewById(R.id.llBack);
        wvIntroductionFunctionsDetail = (WebView) findViewById(R.id.wvIntroductionFunctionsDetail);
        initData();
    }

    private void initData(){
        startProgressDialog("加载中...");
        // The same vlID goes both into the service call and into the path string given to the
        // header builder, so the two always refer to the same entry.
        Api.getInstance().service
                .getVersionsLogInfoByID(vlID, ApiUtils.getCallApiHeaders(IntroductionFunctionsDetailActivity.this, null, "GetData/GetVersionsLogInfoByID?vlID="+vlID, ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Logger.e(""+response.code());
                        if (response.code() == 200) {
                            String result = response.body();
                            Logger.e(result);
                            // fastjson returns null for a null or empty body, and the check below
                            // then skips rendering.
                            introductionFunctionsDetailEntify = JSON.parseObject(result, IntroductionFunctionsDetailEntify.class);
                            if (introductionFunctionsDetailEntify != null) {
                                setWebviewData();
                            }
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    private void setWebviewData(){
        wvIntroductionFunctionsDetail.getSettings().setDefaultTextEncodingName("UTF-8");
        // The server's content is wrapped in a minimal HTML document with a UTF-8 charset so the
        // fragment renders as a full page.
        String dataDetail = "<html><head><title>这是标题</title><meta name=\"content-type\" " +
                "content=\"text/html; charset=utf-8\"><meta http-equlv=\"Content-Type\" " +
                "content=\"text/html;charset=utf-8\"></head><body>" +
                introductionFunctionsDetailEntify.getUpdateContent() + "</body></html>";

        // Every "<img" gets a 100% width so images scale to the WebView's width; the pattern has
        // no regex metacharacters, so replaceAll matches it literally.
        dataDetail = dataDetail.replaceAll("<img", "<img  width='100%' style=\"word-wrap:break-word; font-family:Arial\" ");
        // With a null base URL the page is loaded as about:blank, so relative links in the content
        // have no server to resolve against.
        wvIntroductionFunctionsDetail.loadDataWithBaseURL(null, dataDetail, "text/html", "UTF-8", null);
        wvIntroductionFunctionsDetail.getSettings().setJavaScriptEnabled(true); //设置webview支持javascript脚本
        wvIntroductionFunctionsDetail.getSettings().setLoadsImagesAutomatically(true); //设置webview自动加载图片
        wvIntroductionFunctionsDetail.getSettings().setJavaScriptEnabled(true);
        wvIntroductionFunctionsDetail.requestFocus();
        /**
         * 通过覆盖WebViewClient中shouldOverrideUrlLoading方法，在里面return true来达到让所有打开URL都使用WebView来打开
         */
        wvIntroductionFunctionsDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        wvIntroductionFunctionsDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Closes this screen and returns to the version list.
                finish();
            }
        });
    }

    @Override
    protected void changeThemeShow() {

    }
}

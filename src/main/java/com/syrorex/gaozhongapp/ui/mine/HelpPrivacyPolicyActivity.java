/*
 * Fetches the privacy policy text from the server when the screen is built and shows it in a
 * WebView. The response body goes through ApiUtils.decode and is kept in wvContent. setWebViewData
 * then wraps it in a small HTML document, widens its images and loads it. Links tapped inside the
 * page open in the same WebView, and long presses are swallowed.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpPrivacyPolicyActivity extends BaseActivity {
    private WebView wvPrivacyPolicy;// 隐私政策
    private LinearLayout llBack;// 返回键
    /**
     * Holds the decoded policy fragment between the network callback and setWebViewData.
     */
    private String wvContent = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        wvPrivacyPolicy = (WebView) findViewById(R.id.wvPrivacyPolicy);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        // The content loads once, from initView, so unlike screens that reload in onResume it is
        // not refreshed when the user returns.
        initData();
    }

    private void initData() {
        startProgressDialog("加载中...");
        Api.getInstance().service.getYinSiZcContent(
                ApiUtils.getCallApiHeaders(HelpPrivacyPolicyActivity.this, null, "GetData/GetYinSiZcContent", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 leads to rendering; on any other status or on failure the
                        // WebView stays empty and a toast is shown.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            String str = response.body();
                            // The result of ApiUtils.decode is inserted as raw HTML inside the
                            // body tag.
                            wvContent = ApiUtils.decode(str);
                            setWebViewData();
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

    // 设置隐私政策内容
    private void setWebViewData() {
        wvPrivacyPolicy.getSettings().setDefaultTextEncodingName("UTF-8");
        // Wrapping the fragment in a full document with charset metadata, together with the UTF-8
        // default encoding, keeps Chinese text from being misread.
        String data = "<html><head><title>这是标题</title>" +
                "<meta name=\"content-type\" content=\"text/html; charset=utf-8\">" +
                "<meta http-equlv=\"Content-Type\" content=\"text/html;charset=utf-8\">" +
                "</head><body>" + wvContent + "</body></html>";
        // The pattern contains no regex metacharacters, so every literal <img gains a 100 percent
        // width; <img src=a.png> becomes <img  width='100%' style=... src=a.png>, which scales
        // images to the view's width.
        data = data.replaceAll("<img", "<img " + " width='100%' " + "style=\"word-wrap:break-word; font-family:Arial\" ");
        // With a null base URL, relative links and image paths resolve against about:blank, so
        // only absolute URLs in the content load.
        wvPrivacyPolicy.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

        wvPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
        wvPrivacyPolicy.getSettings().setLoadsImagesAutomatically(true);
        wvPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
        wvPrivacyPolicy.requestFocus();
        // Tapped links load inside this same WebView instead of an outside browser; returning true
        // tells the WebView the app has handled the navigation.
        wvPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 禁用长按点击事件
        wvPrivacyPolicy.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's text selection and copy menu.
                return true;
            }
        });
    }

    /**
     * 是否沉浸式状态栏
     */
    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    /**
     * 点击事件
     */
    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * 子类实现此方法对主题进行变更，一般setTheme操作需要在setContentView前调用<br>
     * 所以独立成方法给子类实现
     */
    @Override
    protected void changeThemeShow() {

    }
}

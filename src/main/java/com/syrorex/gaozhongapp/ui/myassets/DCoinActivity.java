/*
 * Lets the user buy the in-app coin packages: it refreshes the user profile, caches it in local
 * storage, then loads the product list into a three-column grid where one item is marked selected.
 * The user picks WeChat or Alipay and taps pay. That requests payment data from the pay service,
 * registers an order with the main API, and only after that reply is "OK" hands off to the WeChat
 * SDK or runs Alipay's PayTask on a worker thread. WeChat results return through the EventBus
 * subscriber and Alipay results through mHandler; selectPosition, payType and msg are the state
 * shared along this chain.
 */
package com.syrorex.gaozhongapp.ui.myassets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.ali.AuthResult;
import com.syrorex.gaozhongapp.ali.PayResult;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PayWechartEntify;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.AliPayPutDataEntify;
import com.syrorex.gaozhongapp.ui.entify.DCoinDetailsEntify;
import com.syrorex.gaozhongapp.ui.entify.DCoinProductEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.ui.entify.WechartPayPutDataEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.PayApi;
import com.syrorex.gaozhongapp.util.PayApiUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述： 蝶币充值界面
 * <p>
 * 要用网络,特提醒一下
 */
public class DCoinActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvDCoinCount;
    private RecyclerView rvBuyDCoin;
    /**
     * Products shown in the grid; the adapter, the pay methods and createOrder all index it with
     * selectPosition, and it stays empty until the product request succeeds with "OK".
     */
    private List<DCoinProductEntify> dCoinProductEntifies = new ArrayList<>();
    private BaseQuickAdapter<DCoinProductEntify, BaseViewHolder> rvBuyDCoinAdapter;
    /**
     * Index of the highlighted product; starts at 0, so the first item is preselected, and it is
     * not reset when the list is reloaded.
     */
    private int selectPosition = 0;
    /**
     * Read by changePayStatusShow and by the pay button's branch, and sent to the order API as the
     * "payType" field.
     */
    private int payType = 0;//0:微信，1支付宝

    private LinearLayout llWechartPay;
    private ImageView ivCheckWechart;
    private LinearLayout llAlipay;
    private ImageView ivCheckAliPay;
    private ColorTextView tvPay;
    private LoginEntify loginData;
    /**
     * Offset between the server timestamp and the intent's "nowTime" extra, passed as the last
     * argument when building pay-request headers; it stays 0 until products load.
     */
    private long msg = 0;

    /**
     * Binds the views and builds the adapter before any request starts, so the adapter already
     * exists when initData's callback calls replaceData.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tvDCoinCount = (TextView) findViewById(R.id.tvDCoinCount);
        rvBuyDCoin = (RecyclerView) findViewById(R.id.rvBuyDCoin);
        llWechartPay = (LinearLayout) findViewById(R.id.llWechartPay);
        ivCheckWechart = (ImageView) findViewById(R.id.ivCheckWechart);
        llAlipay = (LinearLayout) findViewById(R.id.llAlipay);
        ivCheckAliPay = (ImageView) findViewById(R.id.ivCheckAliPay);
        tvPay = (ColorTextView) findViewById(R.id.tvPay);
        initRecycleView();

        // Starts the load chain: profile first, then initData, which fetches the products.
        getMineDataUpdate();
    }

    /**
     * 获取个人中心数据
     */
    private void getMineDataUpdate() {
        // On success this dialog is not closed here; it stays open until initData's product
        // request finishes.
        startProgressDialog("加载中...");
        Api.getInstance().service.getMyInfoPageData(ApiUtils.getCallApiHeaders(
                this, null, "GetData/GetMyInfoPageData", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    MineEntify mineEntify = JSON.parseObject(response.body(), MineEntify.class);
                    // Stores the user info under "loginData", which initData reads straight back
                    // to show the balance.
                    mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));
                    initData();
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Parses the JSON just cached by getMineDataUpdate; an absent key yields an empty string.
        loginData = JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);
        tvDCoinCount.setText("余额 : " + loginData.getDiebi());
        changePayStatusShow();

        // Fetches products for project "3" and product type "1"; the header offset is 0 because
        // msg is not known yet.
        PayApi.getInstance().service.getProductInfo("3", "1", PayApiUtils.getCallApiHeaders(
                this, null, "GetData/GetProductInfo?pjtID=3&productType=1", "", 0)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    DCoinDetailsEntify dCoinDetailsEntify = JSON.parseObject(response.body(), DCoinDetailsEntify.class);

                    // Clearing before the "OK" check means a non-OK or unparsable reply leaves the
                    // grid empty.
                    dCoinProductEntifies.clear();
                    if (dCoinDetailsEntify != null && "OK".equals(dCoinDetailsEntify.getRequestMsg())) {
                        msg = 0;
                        DCoinDetailsEntify.DataBean data = dCoinDetailsEntify.getData();
                        if (data.getProductInfo() != null && data.getProductInfo().size() > 0) {
                            dCoinProductEntifies.addAll(data.getProductInfo());
                        }

                        long nowtime = getIntent().getLongExtra("nowTime", 0);

                        // Keeps only the integer part of the server timestamp before subtracting,
                        // e.g. timestamp 5000.7 gives "5000", and with nowTime 4990 msg becomes
                        // 10; a missing extra counts as 0.
                        msg = Long.parseLong(("" + data.getTimestamp()).split("\\.")[0]) - nowtime;
                    }
                    // Rebinding runs convert for every row, which also rewrites the pay button
                    // text for the selected item.
                    rvBuyDCoinAdapter.replaceData(dCoinProductEntifies);

                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                // Closes the dialog opened in getMineDataUpdate, for both OK and non-OK HTTP
                // status.
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });

    }

    /**
     * 支付方式改变
     */
    private void changePayStatusShow() {
        // Mirrors payType onto the two radio icons; any value other than 0 shows Alipay as
        // checked.
        if (payType == 0) {
            ivCheckWechart.setImageResource(R.drawable.radio_check);
            ivCheckAliPay.setImageResource(R.drawable.radio_uncheck);
        } else {
            ivCheckWechart.setImageResource(R.drawable.radio_uncheck);
            ivCheckAliPay.setImageResource(R.drawable.radio_check);
        }
    }

    /**
     * 初始化recycleview
     */
    private void initRecycleView() {
        // Products are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvBuyDCoin.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the grid does not take part in nested scrolling with its
        // parent.
        rvBuyDCoin.setNestedScrollingEnabled(false);
        rvBuyDCoin.setHasFixedSize(true);
        rvBuyDCoin.setFocusable(false);
        rvBuyDCoinAdapter = new BaseQuickAdapter<DCoinProductEntify, BaseViewHolder>(R.layout.item_buy_dcoin) {

            @Override
            protected void convert(final BaseViewHolder viewHolder, DCoinProductEntify item) {
                LinearLayout llItemClick = (LinearLayout) viewHolder.getView(R.id.llItemClick);
                // The selected row gets a themed border, and binding it also sets the pay button
                // to that item's price, so the button reflects the selection after each rebind.
                if (selectPosition == viewHolder.getPosition()) {
                    // themeType defaults to true, which picks the blue border; false picks pink.
                    if (mLocalStorage.getBoolean("themeType", true)) {
                        llItemClick.setBackgroundResource(R.drawable.bg_blue_round_kuang_5);
                    } else {
                        llItemClick.setBackgroundResource(R.drawable.bg_pink_round_kuang_5);
                    }
                    tvPay.setText("立即支付 ￥ " + item.getPrice());
                } else {
                    llItemClick.setBackgroundResource(R.drawable.bg_gray_round_kuang);
                }
                viewHolder.setText(R.id.tvName, "" + item.getPrice())
                        .setText(R.id.tvDesc, "" + item.getProductSpec())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                // Stores the tapped position, then rebinds every row so the old
                                // border is cleared and the button price is updated.
                                selectPosition = viewHolder.getPosition();
                                rvBuyDCoinAdapter.replaceData(dCoinProductEntifies);
                            }
                        });
            }
        };
        rvBuyDCoin.setAdapter(rvBuyDCoinAdapter);
        // First bind with the still-empty list; real data arrives from initData.
        rvBuyDCoinAdapter.replaceData(dCoinProductEntifies);
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dcoin;
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        llWechartPay.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Already selected, so the icons are left untouched.
                if (payType == 0) {
                    return;
                }
                payType = 0;
                changePayStatusShow();
            }
        });

        llAlipay.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (payType == 1) {
                    return;
                }
                payType = 1;
                changePayStatusShow();
            }
        });
        tvPay.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The same payType value drives which request starts here and the type passed on
                // to createOrder.
                if (payType == 0) {
                    getWechartPayData();
                } else {
                    getAlipayData();
                }
            }
        });
    }

    /**
     * 获取支付宝数据
     */
    private void getAlipayData() {
        // Requires at least one loaded product, since selectPosition is used with get on the list.
        startProgressDialog("加载中...");
        Map map = new HashMap();
        // "Aid" is always "4" and "Pid" is the selected product's ID as a string; the same map is
        // used for the header and the body.
        map.put("Aid", "4");
        map.put("Pid", dCoinProductEntifies.get(selectPosition).getProductID() + "");
        PayApi.getInstance().service.postAliAppPay(PayApiUtils.getCallApiHeaders(
                this, map, "PostAliPay/PostAliAppPay", "", msg),
                map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    AliPayPutDataEntify aliPayPutDataEntify = JSON.parseObject(response.body(), AliPayPutDataEntify.class);
                    // A non-"OK" reply closes the dialog without a toast, so nothing visible tells
                    // the user why.
                    if ("OK".equals(aliPayPutDataEntify.getRequestMsg())) {
                        // Passes the whole response, because createOrder needs both the trade
                        // number and the order string from its data.
                        createOrder(1, null, aliPayPutDataEntify);
                        stopProgressDialog();
                    } else {
                        stopProgressDialog();
                    }

                } else {
                    ToastTool.normal("请求失败,请检查网络");
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 获取微信支付数据
     */
    private void getWechartPayData() {
        startProgressDialog("加载中...");
        Map map = new HashMap();
        map.put("Aid", "4");
        map.put("Pid", dCoinProductEntifies.get(selectPosition).getProductID() + "");
        PayApi.getInstance().service.postWxPayUnifiedorderByAPP(PayApiUtils.getCallApiHeaders(
                this, map, "PostWxPay/PostWxPayUnifiedorderByAPP", "", msg),
                map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String s = response.body();

                    // Parsed with Gson, unlike the other replies, into the bean that carries the
                    // WeChat prepay fields.
                    WechartPayPutDataEntify wechartPayPutDataEntify = new Gson().fromJson(s, WechartPayPutDataEntify.class);
                    if ("OK".equals(wechartPayPutDataEntify.getRequestMsg())) {
                        stopProgressDialog();
                        // Only the data part is needed; the Alipay argument is null for this type.
                        createOrder(0, wechartPayPutDataEntify.getData(), null);
                    } else {
                        stopProgressDialog();
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 生成订单
     *
     * @param type 0：微信，1支付宝
     */
    private void createOrder(final int type, final WechartPayPutDataEntify.DataBean dataBean, final AliPayPutDataEntify aliPayPutDataEntify) {
        // Runs after a provider reply with "OK"; type selects which of the two payment arguments
        // is read, and the caller passes null for the other.
        startProgressDialog("加载中...");
        Map map = new HashMap();
        map.put("productID", dCoinProductEntifies.get(selectPosition).getProductID() + "");
        map.put("payType", type + "");
        map.put("productDesc", dCoinProductEntifies.get(selectPosition).getProductName());
        // The trade number comes from whichever provider produced the payment data, linking the
        // order to that payment.
        if (type == 0) {
            map.put("OutTradeNo", dataBean.getOut_trade_no());
        } else if (type == 1) {
            map.put("OutTradeNo", aliPayPutDataEntify.getData().getOutTradeNo());
        }
        // The order goes to the main Api, not the PayApi used for the payment requests.
        Api.getInstance().service.postAddUserOrder(ApiUtils.getCallApiHeaders(
                this, map, "PostData/PostAddUserOrder", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // The body must be the literal "OK"; anything else starts no payment and shows
                    // no toast.
                    if ("OK".equals(response.body())) {
                        if (type == 0) {
                            // Copies the prepay fields into a WeChat PayReq; the outcome later
                            // arrives as a PayWechartEntify event handled by playerEvent.
                            PayReq req = new PayReq();
                            req.appId = dataBean.getAppid();
                            req.partnerId = dataBean.getPartnerid();
                            req.prepayId = dataBean.getPrepayid();
                            req.packageValue = dataBean.getPackageX();
                            req.nonceStr = dataBean.getNoncestr();
                            req.timeStamp = dataBean.getTimestamp();
                            req.sign = dataBean.getSign();

                            App.mWxApi.sendReq(req);
                        } else if (type == 1) {
                            final String orderInfo = aliPayPutDataEntify.getData().getOrderInfo();

                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread,
                            // and its result map is posted with what = 1, matching SDK_PAY_FLAG.
                            // Inside run the local Message named msg hides the offset field.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(DCoinActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                // Closes the dialog whether or not the body was "OK".
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. Code 0 reruns getMineDataUpdate, which reloads
     * the balance and the products; -1 and 2 show a toast, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PayWechartEntify event) {
        switch (event.getCode()) {
            case 0://成功
                getMineDataUpdate();
                break;
            case -1://失败
                ToastTool.normal("支付失败");
                break;
            case 2://取消
                ToastTool.normal("取消支付");

                break;
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created while the activity object is being built, so messages are handled on that thread's
     * looper; the Alipay result is posted here from the worker thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(DCoinActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // A "9000" status closes the activity right away, without refreshing the
                        // balance as the WeChat success path does.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(DCoinActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}

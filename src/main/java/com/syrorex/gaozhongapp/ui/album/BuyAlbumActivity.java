/*
 * Shows an album purchase screen: album and anchor data arrive as JSON intent extras, while the
 * user's coin balance is fetched from the server when the screen opens. initView parses the extras
 * and binds views, then initData requests the user's info page, caches the user info under
 * "loginData" and calls setPageData from the network callback, so that method depends on both the
 * extras and the fetched balance. setPageData also counts finished episodes from the local
 * play-progress database and sets the pay button label, which the click listener later reads to
 * choose between buying and opening the recharge screen. Buying goes through a confirmation dialog
 * and then a POST keyed by the album's radio ID.
 */
package com.syrorex.gaozhongapp.ui.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfoDbUtil;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.AlbumAnchorFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.AlbumListFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.BuyMemberEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.ui.myassets.DCoinActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyAlbumActivity extends BaseActivity {

    private LinearLayout llBack;
    private ColorTextView tvPay;

    private ImageView ivImg;
    private TextView tvRadioName;
    private CircleImageView civAnchorFirst;
    private TextView tvAnchorFirst;
    private CircleImageView civAnchorSecond;
    private TextView tvAnchorSecond;
    private TextView tvAllAndPlayCount;
    private TextView tvAddDate;
    private TextView tvClicks;

    private TextView tvSiglePrice;
    private TextView tvTotalCount;
    private TextView tvBalance;
    /**
     * Confirmation text for the purchase dialog, built in setPageData; it stays empty until the
     * user data has loaded.
     */
    private String buyContent = "";

    /**
     * Parsed from the "AlbumListFgmtEntify" extra; setPageData and payDCoinBuyAlbum dereference it
     * and its radio without null checks, so the caller must always supply it.
     */
    private AlbumListFgmtEntify albumListFgmtEntify;
    /**
     * Anchor list from the "resultData" extra; it may be null, and only its first two entries are
     * shown.
     */
    private List<AlbumAnchorFgmtEntify> resultData;

    /**
     * Raw user-info response; loginData is its user part re-read from local storage and is the
     * source of the coin balance.
     */
    private MineEntify mineEntify;
    private LoginEntify loginData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_album;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        albumListFgmtEntify = JSON.parseObject(getIntent().getStringExtra("AlbumListFgmtEntify"), AlbumListFgmtEntify.class);
        resultData = JSON.parseArray(getIntent().getStringExtra("resultData"), AlbumAnchorFgmtEntify.class);

        llBack = (LinearLayout) findViewById(R.id.llBack);
        ivImg = (ImageView) findViewById(R.id.ivImg);
        tvRadioName = (TextView) findViewById(R.id.tvRadioName);
        civAnchorFirst = (CircleImageView) findViewById(R.id.civAnchorFirst);
        tvAnchorFirst = (TextView) findViewById(R.id.tvAnchorFirst);
        civAnchorSecond = (CircleImageView) findViewById(R.id.civAnchorSecond);
        tvAnchorSecond = (TextView) findViewById(R.id.tvAnchorSecond);
        tvAllAndPlayCount = (TextView) findViewById(R.id.tvAllAndPlayCount);
        tvAddDate = (TextView) findViewById(R.id.tvAddDate);
        tvClicks = (TextView) findViewById(R.id.tvClicks);
        tvSiglePrice = (TextView) findViewById(R.id.tvSiglePrice);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvPay = (ColorTextView) findViewById(R.id.tvPay);

        // The views must be bound before this call because the response callback fills them
        // through setPageData.
        initData();
    }

    @Override
    protected void changeThemeShow() {

    }

    /**
     * Sends the info request with a null map and empty params; on HTTP 200 it parses, caches and
     * fills the page, otherwise it toasts, and the progress dialog is closed on both paths.
     */
    private void initData() {
        startProgressDialog("加载中...");
        String url = "GetData/GetMyInfoPageData";
        String params = "";
        HashMap<String, String> map = null;
        Call<String> getMyInfoPageData = Api.getInstance().service.getMyInfoPageData
                (ApiUtils.getCallApiHeaders(BuyAlbumActivity.this, map, url, params));
        getMyInfoPageData.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    mineEntify = null;
                    mineEntify = JSON.parseObject(body, MineEntify.class);
                    // The user info is serialized under "loginData" and parsed back as
                    // LoginEntify, a JSON round trip that turns MineEntify's user part into the
                    // type setPageData reads.
                    mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));
                    loginData = JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);
                    setPageData();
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

    private void setPageData() {
        GlideDisplayImage.showMySizeCircleImg(this, "http://img.example" + albumListFgmtEntify.getRadio().getPicture(), ivImg, 5);
        tvRadioName.setText(albumListFgmtEntify.getRadio().getRadioName());

        // count the episodes that have been played to the end
        int mNum = 0;
        // Each audio URL costs one database lookup, e.g. 10 audios with 3 completed records give
        // "已听 3 节", while the total shown comes from getAudioCount rather than the list size.
        for (int i = 0; i < albumListFgmtEntify.getAudioList().size(); i++) {
            PlayProgressInfo playProgressInfo = PlayProgressInfoDbUtil.selectSingleAudioInfo(albumListFgmtEntify.getAudioList().get(i).getAudioUrl());
            if (playProgressInfo != null && playProgressInfo.playComplete == 1) {
                mNum = mNum + 1;
            }
        }
        tvAllAndPlayCount.setText("共 " + albumListFgmtEntify.getRadio().getAudioCount() + " 节" + "   " + "已听 " + mNum + " 节");

        tvAddDate.setText(albumListFgmtEntify.getRadio().getAddDate());
        tvClicks.setText(albumListFgmtEntify.getRadio().getClicks() + "");


        // The size checks leave the second anchor views untouched when only one anchor exists, and
        // both untouched for an empty or null list.
        if (resultData != null) {
            if (resultData.size() > 0) {
                GlideDisplayImage.showImg(this, "http://img.example" + resultData.get(0).getPicture(), civAnchorFirst);
                tvAnchorFirst.setText(resultData.get(0).getAuchor());
            }
            if (resultData.size() > 1) {
                GlideDisplayImage.showImg(this, "http://img.example" + resultData.get(1).getPicture(), civAnchorSecond);
                tvAnchorSecond.setText(resultData.get(1).getAuchor());
            }
        }

        tvSiglePrice.setText(albumListFgmtEntify.getRadio().getPrice() + "蝶币");

        // Remaining balance is coins minus price, and parseInt throws if either is not a plain
        // integer, e.g. 30 coins and price 50 give -20, while 50 and 50 give 0, which still counts
        // as affordable.
        int balance = Integer.parseInt(loginData.getDiebi()) - Integer.parseInt(albumListFgmtEntify.getRadio().getPrice() + "");
        buyContent = "确认支付" + albumListFgmtEntify.getRadio().getPrice() + "蝶币购买本专辑";

        tvTotalCount.setText(albumListFgmtEntify.getRadio().getPrice() + "蝶币");
        tvBalance.setText(balance + "蝶币");
        // This label is also the state the pay listener checks, so changing the text here means
        // changing the comparison in setListener too.
        if (balance >= 0) {
            tvPay.setText("确认支付");
        } else {
            // Negating the deficit shows the amount still missing, e.g. -20 becomes 20.
            tvPay.setText("还需" + (0 - balance) + "蝶币,请充值");
        }
    }

    @Override
    protected void setTranslucentFlag() {
        // Turns off the translucent flag for this screen.
        translucent = false;
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                BuyAlbumActivity.this.finish();
            }
        });

        tvPay.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only the exact trimmed confirm label starts a purchase; any other text,
                // including the shortfall message, opens DCoinActivity.
                if ("确认支付".equals(tvPay.getText().toString().trim())) {
                    confirmPay();
                } else {
                    Intent intent = new Intent(BuyAlbumActivity.this, DCoinActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * The left "确定" button starts the purchase; no listener is set here for the right "取消" button,
     * and the dialog can also be dismissed.
     */
    private void confirmPay() {
        creatDialogBuilder()
                .setDialog_message(buyContent)
                .setDialog_Left("确定")
                .setDialog_Right("取消")
                .setCancelable(true)
                .setLeftlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payDCoinBuyAlbum();
                    }
                })
                .builder()
                .show();
    }

    /**
     * The same map carries the radio ID both into the header builder and as the request body, as a
     * string.
     */
    private void payDCoinBuyAlbum() {
        startProgressDialog("加载中...");
        String url = "PostData/PostBuyRadio";
        String params = "";
        Map<String, Object> map = new HashMap<>();
        map.put("radioID", albumListFgmtEntify.getRadio().getRadioID() + "");
        Call<String> postBuyRadio = Api.getInstance().service.postBuyRadio
                (ApiUtils.getCallApiHeaders(BuyAlbumActivity.this, map, url, params), map);
        postBuyRadio.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    BuyMemberEntify buyMemberEntify = JSON.parseObject(body, BuyMemberEntify.class);
                    // A purchase counts as successful only when HTTP 200 parses to a non-null
                    // entity whose getDiebiMsg equals "OK"; on success the screen closes.
                    if (buyMemberEntify != null && "OK".equals(buyMemberEntify.getDiebiMsg())) {
                        finish();
                        ToastTool.normal("购买成功");
                    } else {
                        ToastTool.normal("购买失败");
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

}

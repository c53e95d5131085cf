/*
 * Screen for buying a chosen quantity of one gift with the user's coin balance. Each onResume
 * reloads profile data, saves the user info into local storage, reads it back as loginData and
 * finds the gift whose ID matches the giftId intent extra, then fills the views. The minus and
 * plus buttons keep buyCount between 1 and 999 and recompute the remaining balance and the
 * confirmation text. The pay button either shows a confirm dialog that posts the purchase, or
 * opens DCoinActivity when the balance is short. A PlayerEvent subscription keeps the mini-player
 * indicator in step with the current playback type.
 */
package com.syrorex.gaozhongapp.ui.myassets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.BuyMemberEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyPresentActivity extends BaseActivity {

    /**
     * Stays -1 if the intent has no "giftId" extra; setData compares it against each gift's ID.
     */
    private int giftId = -1;
    private LinearLayout llBack;
    private MineEntify mineEntify;
    private LinearLayout llPlayer;
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private CircleImageView ivPresentIcon;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvDelCount;
    private TextView tvWillBuyCount;
    private TextView tvAddCount;
    private TextView tvHasCount;
    private TextView tvSiglePrice;
    private TextView tvBuyCount;
    private TextView tvTotalCount;
    private TextView tvBalance;
    private ColorTextView tvPay;

    private List<MineEntify.GiftListBean> giftListBeans = new ArrayList<>();
    private MineEntify.GiftListBean giftListBean;
    /**
     * Starts at 1 and is never reset in initData, so a reload after resuming keeps the quantity
     * already chosen.
     */
    private int buyCount = 1;
    /**
     * Balance left after paying for buyCount gifts; a negative value is the shortfall that
     * changeDataShow reports on the pay button.
     */
    private int balanceCount = 0;
    private LoginEntify loginData;
    /**
     * Message shown in the confirm dialog; it is rebuilt in every place that changes buyCount so
     * it always matches the displayed total.
     */
    private String buyContent = "";

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_present;
    }

    @Override
    public void initView(Bundle savedInstance) {
        giftId = getIntent().getIntExtra("giftId", -1);
        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);
        ivPresentIcon = findViewById(R.id.ivPresentIcon);
        tvName = findViewById(R.id.tvName);
        tvPrice = findViewById(R.id.tvPrice);
        tvDelCount = findViewById(R.id.tvDelCount);
        tvWillBuyCount = findViewById(R.id.tvWillBuyCount);
        tvAddCount = findViewById(R.id.tvAddCount);
        tvHasCount = findViewById(R.id.tvHasCount);
        tvBuyCount = findViewById(R.id.tvBuyCount);
        tvSiglePrice = findViewById(R.id.tvSiglePrice);
        tvTotalCount = findViewById(R.id.tvTotalCount);
        tvBalance = findViewById(R.id.tvBalance);
        tvPay = findViewById(R.id.tvPay);
        // Sets the player indicator once at creation; later changes arrive through playerEvent.
        upDatePlayStatusUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView means returning from DCoinActivity after a top-up
        // re-reads the balance.
        initData();
    }

    private void initData() {
        startProgressDialog("加载中...");
        Api.getInstance().service.getMyInfoPageData(
                ApiUtils.getCallApiHeaders(BuyPresentActivity.this, null, "GetData/GetMyInfoPageData", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String data = response.body();
                            mineEntify =null ;
                            mineEntify = JSON.parseObject(data, MineEntify.class);
                            // The user info is written to storage under "loginData" and then
                            // parsed back as LoginEntify, so loginData holds the balance from this
                            // response.
                            mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));
                            loginData = JSON.parseObject(mLocalStorage.getString("loginData",""),LoginEntify.class) ;
                            // Cleared before refilling so repeated resumes do not pile up
                            // duplicate gifts.
                            giftListBeans.clear();
                            if (mineEntify.getGiftList() != null && mineEntify.getGiftList().size() > 0) {
                                giftListBeans.addAll(mineEntify.getGiftList());
                            }
                            // setData runs only on an HTTP 200 reply; on any other code the
                            // previous screen contents stay.
                            setData();
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // The progress dialog is closed on both the success and the error path.
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    private void setData() {
        giftListBean = null;
        // The loop has no break, so if several gifts share the ID the last one wins.
        for (int i = 0; i < giftListBeans.size(); i++) {
            if (giftId == giftListBeans.get(i).getID()) {
                giftListBean = giftListBeans.get(i);
            }
        }
        GlideDisplayImage.showImg(BuyPresentActivity.this, "http://img.example" + giftListBean.getGiftPicture(), ivPresentIcon);
        // Chooses the icon's circular background by gift name; a name not listed here leaves the
        // background unchanged.
        switch (giftListBean.getGiftName()) {
            case "鲜花":
                ivPresentIcon.setBackgroundResource(R.drawable.bg_circle_flower);
                break;
            case "蛋糕":
                ivPresentIcon.setBackgroundResource(R.drawable.bg_circle_cake);
                break;
            case "钻戒":
                ivPresentIcon.setBackgroundResource(R.drawable.bg_circle_diamond_ring);
                break;
            case "豪车":
                ivPresentIcon.setBackgroundResource(R.drawable.bg_circle_car);
                break;
        }
        tvName.setText(giftListBean.getGiftName());
        tvPrice.setText(giftListBean.getPrice() + "蝶币");
        tvHasCount.setText("x" + giftListBean.getQty());
        tvSiglePrice.setText(giftListBean.getPrice() + "蝶币");
        // Example: a balance string of "100", a price of 30 and buyCount 1 give 70; with buyCount
        // 4 the result is -20.
        balanceCount = Integer.parseInt(loginData.getDiebi()) - giftListBean.getPrice() * buyCount;
        buyContent = "确认支付" + (buyCount * giftListBean.getPrice()) + "蝶币购买" + giftListBean.getGiftName() + "x" + buyCount;
        changeDataShow();

    }

    /**
     * Pushes buyCount, the total and the balance to the views; callers must update balanceCount
     * and buyContent first.
     */
    private void changeDataShow() {
        tvWillBuyCount.setText(buyCount + "");
        tvBuyCount.setText(buyCount + "");
        tvTotalCount.setText((buyCount * giftListBean.getPrice()) + "蝶币");
        tvBalance.setText(balanceCount + "蝶币");
        // A zero balance still counts as payable.
        if (balanceCount >= 0) {
            tvPay.setText("确认支付");
        } else {
            // Example: balanceCount -20 shows a message asking for 20 more coins, which also makes
            // the pay button open the top-up screen.
            tvPay.setText("还需" + (0 - balanceCount) + "蝶币,请充值");
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent musicEvent) {
        // Only "updateUi" messages trigger a refresh; other player messages are ignored.
        if ("updateUi".equals(musicEvent.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    private void upDatePlayStatusUi() {
        // With no song list loaded, both indicator views keep their layout visibility.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // A play type of 1 shows the animated GIF; any other value shows the static icon.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // The "themeType" flag defaults to true, which selects the blue animation.
                if (mLocalStorage.getBoolean("themeType", true)) {
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                } else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }
            } else {
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent it = new Intent(BuyPresentActivity.this, PlayerActivity.class);
                startActivity(it);
            }
        });
        tvDelCount.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Lower bound: the quantity never drops below 1.
                if (buyCount == 1) {
                    return;
                }
                buyCount--;
                // The balance is recomputed from the stored coin string each time rather than
                // adjusted by one price step.
                balanceCount = Integer.parseInt(loginData.getDiebi()) - giftListBean.getPrice() * buyCount;
                buyContent = "确认支付" + (buyCount * giftListBean.getPrice()) + "蝶币购买" + giftListBean.getGiftName() + "x" + buyCount;
                changeDataShow();
            }
        });

        tvAddCount.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Upper bound: the quantity never goes past 999.
                if (buyCount == 999) {
                    return;
                }

                buyCount++;
                // Example: a balance of 100 and a price of 30 with buyCount raised to 4 gives -20.
                balanceCount = Integer.parseInt(loginData.getDiebi()) - giftListBean.getPrice() * buyCount;
                buyContent = "确认支付" + (buyCount * giftListBean.getPrice()) + "蝶币购买" + giftListBean.getGiftName() + "x" + buyCount;
                changeDataShow();
            }
        });

        tvPay.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The branch depends on the label text set by changeDataShow, so changing either
                // label string there changes which action the button runs.
                if ("确认支付".equals(tvPay.getText().toString().trim())) {
                    confirmPay();
                } else {
                    // Opens the top-up screen; returning triggers onResume, which reloads the
                    // balance.
                    Intent intent = new Intent(BuyPresentActivity.this, DCoinActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    private void confirmPay() {
        // Only the left button gets a listener here, and it starts the purchase; the right button
        // has no action attached in this code.
        creatDialogBuilder().setDialog_message(buyContent)
                .setDialog_Left("确定")
                .setDialog_Right("取消").setCancelable(true)
                .setLeftlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payDCoinBuyGift();
                    }
                })
                .builder().show();
    }

    private void payDCoinBuyGift() {
        startProgressDialog("加载中...");
        // Both values are sent as strings, and the same map is passed to the header builder and as
        // the request body.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("giftID", giftListBean.getID() + "");
        paramMap.put("giftQty", buyCount + "");
        Api.getInstance().service.postBuyGift(
                ApiUtils.getCallApiHeaders(BuyPresentActivity.this, paramMap, "PostData/PostBuyGift", ""), paramMap)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String data = response.body();
                            BuyMemberEntify buyMemberEntify = JSON.parseObject(data, BuyMemberEntify.class);
                            // A purchase counts as successful only when the reply parses and its
                            // message equals "OK"; the activity then closes.
                            if(buyMemberEntify!=null && "OK".equals(buyMemberEntify.getDiebiMsg())){
                                finish();
                                ToastTool.normal("购买成功");
                            }else{
                                ToastTool.normal("购买失败");
                            }
                        } else {
                            // A non-200 reply is reported with the same network message as a
                            // transport failure.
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

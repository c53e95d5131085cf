/*
 * Lets the user pick one VIP product from a three-column grid and buy it with the in-app coin (蝶币)
 * balance. Each onResume first fetches the user's info, stores it locally and parses it into
 * loginEntify, and only then loads the product list, because the selected row's binding computes
 * the balance from loginEntify. The adapter's binding of the selected row fills the price summary,
 * sets the pay button's text and builds the confirmation message. The pay button's text then
 * decides the click: a confirm dialog followed by the purchase request, or a jump to the recharge
 * screen.
 */
package com.syrorex.gaozhongapp.ui.myassets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.BuyMemberEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MemberProductEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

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

public class BuyMemberActivity extends BaseActivity {
    private IconTextView itvPlayStatus;// 显示是否正在播放的状态标准图标
    private GifImageView givPlayStatus;//播放状态图标
    private LinearLayout llBack;// 返回
    private LinearLayout llPlayer;// 进入播放页面
	
	private RecyclerView rvBuyMember;//选择会员rv
	private TextView tvBuyCount;//购买VIP信息
	private TextView tvSiglePrice;//单价
	private TextView tvTotalCount;//总价
	private TextView tvBalance;//蝶币余额
	private ColorTextView tvPay;//立即支付
    /**
     * Grid adapter; only the row at selectPosition writes into the summary TextViews and
     * buyContent.
     */
    private BaseQuickAdapter<MemberProductEntify, BaseViewHolder> rvBuyMemberAdapter;
    private List<MemberProductEntify> memberProductEntifies = new ArrayList<>();
    /**
     * Index into memberProductEntifies; it is not reset when the list reloads, and
     * payDCoinBuyMember reads it, so the list must hold at least selectPosition+1 items before
     * paying.
     */
    private int selectPosition = 0;//选择的那个档的VIP产品
    private LoginEntify loginEntify; //用户信息
    /**
     * Confirmation text shown by confirmPay, rebuilt each time the selected row is bound.
     */
    private String buyContent = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_member;
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected void setTranslucentFlag() {
        // 当页面不需要沉浸式状态,就调用这句
        translucent = false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);

        rvBuyMember = (RecyclerView) findViewById(R.id.rvBuyMember);
        tvBuyCount = (TextView) findViewById(R.id.tvBuyCount);
        tvSiglePrice = (TextView) findViewById(R.id.tvSiglePrice);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvPay = (ColorTextView) findViewById(R.id.tvPay);

        upDatePlayStatusUi();
        initRecycleView();
    }

    //初始化rv
    private void initRecycleView() {
        // Three products per row.
        rvBuyMember.setLayoutManager(new GridLayoutManager(this,3) );
        // The grid sits inside a scrolling layout, so its own nested scrolling is turned off.
        rvBuyMember.setNestedScrollingEnabled(false);
        rvBuyMember.setHasFixedSize(true);
        rvBuyMember.setFocusable(false);
        rvBuyMemberAdapter = new BaseQuickAdapter<MemberProductEntify, BaseViewHolder>(R.layout.item_buy_member) {
            @Override
            protected void convert(final BaseViewHolder viewHolder, MemberProductEntify item) {
                LinearLayout llItemClick = ((LinearLayout) viewHolder.getView(R.id.llItemClick));
                TextView tvVipTitle = ((TextView) viewHolder.getView(R.id.tvVipTitle));
                ImageView ivIsRecommend = ((ImageView) viewHolder.getView(R.id.ivIsRecommend));
                // The "themeType" flag defaults to true, which picks the blue drawables; false
                // picks pink.
                if (selectPosition == viewHolder.getPosition()) {
                    if (mLocalStorage.getBoolean("themeType", true)) {
                        llItemClick.setBackgroundResource(R.drawable.bg_blue_round_kuang_5);
						tvVipTitle.setBackgroundResource(R.drawable.bg_blue_round_20);
                    }else{
						llItemClick.setBackgroundResource(R.drawable.bg_pink_round_kuang_5);//吧所有会员进入呢容器都例成圆角容器，根据状态切换 圆角背景的颜色。下划线处的圆角同理
						tvVipTitle.setBackgroundResource(R.drawable.bg_pink_round_20);
					}
					tvVipTitle.setTextColor(getResources().getColor(R.color.white));
                    // Only one product is bought at a time, so the single price and the total show
                    // the same number.
                    tvBuyCount.setText("" + item.getVipName());
                    tvSiglePrice.setText(item.getPrice() + "蝶币");
                    tvTotalCount.setText(item.getPrice() + "蝶币");
                    // getDiebi must be an integer string. Example: balance 100 and price 30 give
                    // 70 and "确认支付"; price 150 gives -50 and "还需50蝶币,请充值".
                    int balance = Integer.parseInt(loginEntify.getDiebi()) - item.getPrice();
                    tvBalance.setText(balance+"蝶币");
                    if (balance >= 0){
                        tvPay.setText("确认支付");
                    }else {
                        tvPay.setText("还需"+(0-balance)+"蝶币,请充值");
                    }

                    buyContent = "";
                    buyContent = "确认支付"+item.getPrice()+"蝶币购买"+item.getVipName()+"会员";
                } else {
                    llItemClick.setBackgroundResource(R.drawable.bg_gray_round_kuang);
                    tvVipTitle.setTextColor(getResources().getColor(R.color.gray));
                    tvVipTitle.setBackgroundResource(R.drawable.bg_gray_round_20);
				}
                // Products flagged as recommended show a badge; the view is hidden otherwise
                // because holders are reused.
                if (item.isTuijian()){
					ivIsRecommend.setVisibility(View.VISIBLE);
				}else {
                    ivIsRecommend.setVisibility(View.GONE);
				}
				// 设置item条目数据，和点击事件
                viewHolder.setText(R.id.tvName, ""+item.getVipName())
                        .setText(R.id.tvPrice, ""+item.getPrice())
                        .setText(R.id.tvVipTitle, "" + item.getVipTitle())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // Record the tapped row, then rebind every row with the same list
                                // so the old selection turns gray and the summary follows the new
                                // one.
                                selectPosition = viewHolder.getPosition();
                                rvBuyMemberAdapter.replaceData(memberProductEntifies);
                            }
                        });
            }
        };
        rvBuyMember.setAdapter(rvBuyMemberAdapter);
        // Starts empty; rows appear once initData's request returns.
        rvBuyMemberAdapter.replaceData(memberProductEntifies);
	}

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so a balance changed on the recharge screen is
        // reflected here.
        getMineDataUpdate();
    }

	/**
     * 刷新用户信息
     */
    private void getMineDataUpdate() {
        startProgressDialog("加载中...");
        // The two null/empty arguments mean this GET has no parameters.
        Api.getInstance().service.getMyInfoPageData(ApiUtils.getCallApiHeaders(this, null, "GetData/GetMyInfoPageData", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 counts as success; any other code shows the network-error
                        // toast.
                        if (response.code() == 200) {
                            MineEntify mineEntify = JSON.parseObject(response.body(), MineEntify.class);
                            // The fresh user info is saved under "loginData" and read back from
                            // there, so the stored copy and loginEntify stay the same.
                            mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));
                            loginEntify = JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);
                            // Products load only after user info succeeds; on failure the grid
                            // keeps whatever it showed before.
                            initData();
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


    //更新播放状态的Ui
    private void upDatePlayStatusUi() {
        // Nothing changes when no playlist exists; nowPlayPosition is used as an index into it.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // Play type 1 shows the animated GIF in the theme colour; any other value shows the
            // static icon.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {//1播放
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                if (mLocalStorage.getBoolean("themeType", true)) {//1蓝色主题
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

    //点击事件
    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(BuyMemberActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        tvPay.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The button's text, set in the adapter's convert, is the only signal of whether
                // the balance covers the price.
                if ("确认支付".equals(tvPay.getText().toString().trim())){
                    confirmPay();
                }else {//去充值蝶币
                    Intent intent =  new Intent(BuyMemberActivity.this, DCoinActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void confirmPay() {
        // The left button ("确定") starts the purchase; the right one just closes the dialog.
        creatDialogBuilder().setDialog_message(buyContent)
                .setDialog_Left("确定")
                .setDialog_Right("取消")
                .setCancelable(true)
                .setLeftlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payDCoinBuyMember();
                    }
                })
                .builder().show();
    }

    private void payDCoinBuyMember() {
        startProgressDialog("加载中...");
        Map<String,Object> danweiNameMap = new HashMap<>();
        // The product ID is sent as a string under the key "vipID"; the same map goes into the
        // signed headers and into the request body.
        danweiNameMap.put("vipID", "" + memberProductEntifies.get(selectPosition).getID());
        Api.getInstance().service.postBuyVip(ApiUtils.getCallApiHeaders(this, danweiNameMap, "PostData/PostBuyVip", ""), danweiNameMap)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            BuyMemberEntify buyMemberEntify = JSON.parseObject(response.body(), BuyMemberEntify.class);
                            // A 200 response still counts as a failure unless it parses to an
                            // object whose getDiebiMsg is exactly "OK".
                            if (buyMemberEntify != null && "OK".equals(buyMemberEntify.getDiebiMsg())){
                                // The screen closes on success; the toast is shown by the toast
                                // tool after finish is called.
                                finish();
                                ToastTool.normal("购买成功");
                            }else {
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

    /**
     * 初始化数据
     */
    private void initData() {
        startProgressDialog("加载中...");
        Api.getInstance().service.getVipProductList(ApiUtils.getCallApiHeaders(this, null, "GetData/GetVipProductList", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String data = response.body();
                            // The old list is cleared first, so an empty or unparseable body
                            // leaves the grid empty.
                            memberProductEntifies.clear();
                            List<MemberProductEntify> vipProductEntifies1 = JSON.parseArray(data, MemberProductEntify.class);
                            if (vipProductEntifies1 !=null && vipProductEntifies1.size() > 0){
								memberProductEntifies.addAll(vipProductEntifies1);
							}
                            rvBuyMemberAdapter.replaceData(memberProductEntifies);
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

    //播放事件
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        // Only the "updateUi" message refreshes the play-status icon; other player events are
        // ignored here.
        String messageString = playerEvent.getMsg();
        if ("updateUi".equals(messageString)) {
            upDatePlayStatusUi();
        }
    }
}

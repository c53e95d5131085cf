/*
 * Lists the gifts a user can buy, each with its price, how many the user owns, and a buy button.
 * Every onResume requests the user's page data and saves its user info under "loginData". It then
 * refills the shared giftListBeans list from the response's gift list and replaces the adapter's
 * data. initView creates the adapter before the first onResume, so the callback finds it ready.
 * Each buy button opens BuyPresentActivity with that gift's ID, and returning here resumes the
 * screen and reloads the list.
 */
package com.syrorex.gaozhongapp.ui.myassets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresentActivity extends BaseActivity {
    private LinearLayout llBack;
    /**
     * Latest parsed response and the user info reread from storage; both are replaced on each
     * successful load.
     */
    private MineEntify mineEntify;
    private LoginEntify loginData;
    private RecyclerView rvPresentList;
    private BaseQuickAdapter<MineEntify.GiftListBean, BaseViewHolder> rvPresentListAdapter;
    /**
     * Shared backing list, cleared and refilled on each success, so a null or empty gift list
     * leaves no rows.
     */
    private List<MineEntify.GiftListBean> giftListBeans = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.llBack);
        rvPresentList = findViewById(R.id.rvPresentList);
        initRecycleView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        startProgressDialog("加载中...");
        Call<String> call = Api.getInstance().service.getMyInfoPageData(ApiUtils.getCallApiHeaders(this, null, "GetData/GetMyInfoPageData", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    mineEntify = JSON.parseObject(body, MineEntify.class);
                    mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));
                    // The user info is written to storage and read straight back, so loginData
                    // matches what MemberActivity's initData later reads from the same key.
                    loginData = JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);
                    giftListBeans.clear();
                    if (null != mineEntify.getGiftList() && mineEntify.getGiftList().size() > 0) {
                        giftListBeans.addAll(mineEntify.getGiftList());
                    }
                    rvPresentListAdapter.replaceData(giftListBeans);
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

    private void initRecycleView() {
        rvPresentList.setLayoutManager(new LinearLayoutManager(this));
        rvPresentList.setNestedScrollingEnabled(false);
        rvPresentList.setHasFixedSize(true);
        rvPresentList.setFocusable(false);
        rvPresentListAdapter = new BaseQuickAdapter<MineEntify.GiftListBean, BaseViewHolder>(R.layout.item_present_list) {
            @Override
            protected void convert(BaseViewHolder helper, MineEntify.GiftListBean item) {
                CircleImageView ivPresentIcon = helper.getView(R.id.ivPresentIcon);
                // Every gift picture is prefixed with the image host, without the full-URL check
                // that avatars get in GiveGiftUserActivity.
                GlideDisplayImage.showImg(PresentActivity.this, "http://img.example" + item.getGiftPicture(), ivPresentIcon);
                TextView tvBuy = helper.getView(R.id.tvBuy);
                // The background is chosen by exact gift name. Names outside these four clear the
                // background, so a recycled row does not keep the one set on it before.
                switch (item.getGiftName()) {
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
                    default:
                        ivPresentIcon.setBackgroundResource(0);
                        break;
                }
                // The buy button's background is set to follow the theme on each bind: blue when
                // themeType is true or unset, pink otherwise.
                if (mLocalStorage.getBoolean("themeType", true)) {
                    tvBuy.setBackgroundResource(R.drawable.bg_blue_round_20);
                } else {
                    tvBuy.setBackgroundResource(R.drawable.bg_pink_round_20);
                }
                String CoinStr;
                // The owned count is shown only when it is above zero. For example, price 10 with
                // qty 2 gives "10蝶币  拥有2个", while qty 0 gives just "10蝶币".
                if (item.getQty()>0){
                    CoinStr = item.getPrice() + "蝶币" + "  拥有" + item.getQty() + "个";
                }else {
                    CoinStr = item.getPrice() + "蝶币";
                }
                helper.setText(R.id.tvName, item.getGiftName());
                helper.setText(R.id.tvCount, CoinStr);
                helper.setOnClickListener(R.id.tvBuy, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent=new Intent(PresentActivity.this,BuyPresentActivity.class);
                        // The ID is put with the extra type that getID returns, so the receiving
                        // screen must read it with the getter for that same type.
                        intent.putExtra("giftId",item.getID());
                        startActivity(intent);
                    }
                });
            }
        };
        rvPresentList.setAdapter(rvPresentListAdapter);
        // Binds the still-empty list; the first onResume load fills it.
        rvPresentListAdapter.replaceData(giftListBeans);
    }

    @Override
    protected void setTranslucentFlag() {
        // Sets the inherited translucent flag to false for this screen.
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
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_present;
    }
}

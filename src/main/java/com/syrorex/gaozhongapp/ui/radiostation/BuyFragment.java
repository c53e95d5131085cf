/*
 * Fetches a list of radio entries once, when the fragment's views are created, and shows each
 * entry's image, name, audio count and date. It also reports how many entries there are, both in
 * tvBuyCount and to the host through MyStationInterface. setInterface must be called before the
 * request returns, because the success path calls the interface without a null check. Tapping a
 * row opens AlbumActivity for that entry.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.MyStationInterface;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.entify.BuyListEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 购买代码
 */

public class BuyFragment extends BaseFragment {

    private RecyclerView rvBuyList;
    private TextView tvBuyCount;
    private BaseQuickAdapter<BuyListEntify, BaseViewHolder> rvBuyListAdapter;
    /**
     * Backs the adapter; it is cleared and refilled on each successful response.
     */
    private List<BuyListEntify> buyListEntifies = new ArrayList<>();
    /**
     * Set by the host through setInterface and used only to report the entry count.
     */
    private MyStationInterface myStationInterface;

    public void setInterface(MyStationInterface inter) {   //用户Activity与Fragment之间的通信
        myStationInterface = inter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvBuyCount = (TextView) rootView.findViewById(R.id.tvBuyCount);

        rvBuyList = (RecyclerView) rootView.findViewById(R.id.rvBuyList);
        initRecyclerView();
        initData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void setPageTag() {
        // Gives this fragment the tag "BuyFragment" through the base class's pageTag field.
        pageTag = "BuyFragment";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {

    }

    private void initRecyclerView() {
        rvBuyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBuyList.setNestedScrollingEnabled(false);
        rvBuyList.setHasFixedSize(true);
        rvBuyList.setFocusable(false);

        rvBuyListAdapter = new BaseQuickAdapter<BuyListEntify, BaseViewHolder>(R.layout.item_buy_list) {
            @Override
            protected void convert(BaseViewHolder helper, final BuyListEntify item) {
                ImageView imageView = (ImageView) helper.getView(R.id.ivIcon);
                // The picture path is appended to the same image-host prefix that the ranking
                // screen uses.
                GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.station.example" + item.getPicture(), imageView, 5);
                helper.setText(R.id.tvName, item.getRadioName())
                        .setText(R.id.tvCount, "共 " + item.getAudioCount() + " 节")
                        .setText(R.id.tvBuyDate, item.getAddDate())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                                // The ID and type are turned into strings by concatenation, so
                                // AlbumActivity receives them as String extras.
                                intent.putExtra("radioID", "" + item.getRadioID());
                                intent.putExtra("radioType", "" + item.getRadioType());
                                // Passes the fixed value 1 under "selectFgmtPosition" with every
                                // row, whatever the entry.
                                intent.putExtra("selectFgmtPosition", 1);
                                getActivity().startActivity(intent);
                            }
                        });
            }
        };
        rvBuyList.setAdapter(rvBuyListAdapter);
        rvBuyListAdapter.replaceData(buyListEntifies);
    }

    private void initData() {
        startProgressDialog("加载中...");
        Api.getInstance().service.getYgRadioList(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetYgRadioList", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String result = response.body();

                            // Clearing before adding stops a repeated response from duplicating
                            // rows; if parsing gives null or an empty list, the list stays empty
                            // and the count shows 0.
                            buyListEntifies.clear();
                            List<BuyListEntify> templist = JSON.parseArray(result, BuyListEntify.class);
                            if (templist != null && templist.size() > 0) {
                                buyListEntifies.addAll(templist);
                            }
                            rvBuyListAdapter.replaceData(buyListEntifies);
                            tvBuyCount.setText("" + buyListEntifies.size());
                            // The same count is sent to the host as a string, so the fragment's
                            // own label and the host stay in step.
                            myStationInterface.setBuyListCount("" + buyListEntifies.size());
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // The dialog is dismissed whether or not the status code was 200;
                        // onFailure dismisses it as well.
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

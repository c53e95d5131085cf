/*
 * Shows the gifts that can be given to one target and the users who have already given, and sends
 * a chosen gift. The four target and scenario ids arrive as string extras, are parsed once in
 * initView, and are reused for every request and passed on to GiveGiftUserActivity. initData loads
 * the gift grid and the giver row. Tapping a gift's add button runs getGiftListData, which checks
 * the user's own stock and then opens either the send popup or BuyPresentActivity. The popup's
 * choice comes back as a SendGiftEvent, filtered by page tag; a confirm dialog leads to sendGift,
 * and a successful send reloads the lists through initData. Each request starts a progress dialog,
 * and each of its response and failure paths stops it.
 */
package com.syrorex.gaozhongapp.ui.myassets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.eventbus.SendGiftEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.AudioTextGiftEntify;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowSendGiftPopuWindow;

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

public class SendGiftActivity extends BaseActivity {

    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private LinearLayout llBack;
    private LinearLayout llPlayer;
    private RecyclerView rvGift;
    private LinearLayout llGift;
    private RecyclerView rvGiftUser;

    private BaseQuickAdapter<AudioTextGiftEntify.GiftListBean, BaseViewHolder> rvGiftAdapter;
    /**
     * Backing list for the gift grid; initData clears and refills it from each successful
     * response, and hands it to the adapter.
     */
    private List<AudioTextGiftEntify.GiftListBean> giftListBeans = new ArrayList<>();
    private BaseQuickAdapter<AudioTextGiftEntify.UserListBean, BaseViewHolder> rvGiftUserAdapter;
    /**
     * Backing list for the horizontal row of givers; it is refilled the same way as the gift list,
     * and its size decides whether the row or the empty-state view is shown.
     */
    private List<AudioTextGiftEntify.UserListBean> userListBeans = new ArrayList<>();

    private ShowSendGiftPopuWindow showSendGiftPopuWindow;

    /**
     * These ids are parsed from the launching intent. They are sent unchanged as query values in
     * initData and as body params in sendGift, and are passed back as strings when the giver list
     * is opened.
     */
    private int targetType;
    private int targetID;
    private int scenario;
    private int scenarioID;
    /**
     * Holds the most recently parsed gift-info response; each successful initData replaces it.
     */
    private AudioTextGiftEntify audioTextGiftEntify;
    private LinearLayout llNoGift;
    private CircleImageView ivUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_gift;
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected void setTranslucentFlag() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Each extra must be present as a decimal string such as "3". A missing extra or
        // non-numeric text makes parseInt throw, so the caller must supply all four.
        targetType = Integer.parseInt(intent.getStringExtra("targetType"));
        targetID = Integer.parseInt(intent.getStringExtra("targetID"));
        scenario = Integer.parseInt(intent.getStringExtra("scenario"));
        scenarioID = Integer.parseInt(intent.getStringExtra("scenarioID"));

        showSendGiftPopuWindow = new ShowSendGiftPopuWindow(SendGiftActivity.this);

        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);

        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);

        rvGift = findViewById(R.id.rvGift);
        llGift = findViewById(R.id.llGift);
        rvGiftUser = findViewById(R.id.rvGiftUser);
        llNoGift = findViewById(R.id.llNoGift);
        ivUser = findViewById(R.id.ivUser);


        // The adapters are created before initData starts its request, so the asynchronous
        // response always has adapters to fill.
        upDatePlayStatusUi();
        initRecycleView();
        initData();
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
                Intent intent = new Intent(SendGiftActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });

        // The giver row opens the full giver list. The ints are re-encoded as strings, so 5
        // becomes "5", the same string form this screen reads from its own intent.
        llGift.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SendGiftActivity.this, GiveGiftUserActivity.class);
                intent.putExtra("targetType", targetType + "");
                intent.putExtra("targetID", targetID + "");
                intent.putExtra("scenario", scenario + "");
                intent.putExtra("scenarioID", scenarioID + "");
                startActivity(intent);
            }
        });
    }

    /**
     * Nothing changes while the app-wide queue is null or empty, so the layout's default indicator
     * stays. Otherwise the track at App.nowPlayPosition decides, and that index must fall inside
     * the queue. playType 1 shows the animated gif in the theme colour: themeType true, the
     * default, gives blue and false gives pink. Any other type shows the static icon.
     */
    private void upDatePlayStatusUi() {
        if (App.nowSongInfoEntifies!=null && App.nowSongInfoEntifies.size()>0) {
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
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

    /**
     * Runs on the main thread; only the "updateUi" message refreshes the indicator, and every
     * other player message is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        if ("updateUi".equals(playerEvent.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    private void initRecycleView() {
        // Four columns, with nested scrolling and focus turned off on the grid.
        rvGift.setLayoutManager(new GridLayoutManager(SendGiftActivity.this, 4));
        rvGift.setNestedScrollingEnabled(false);
        rvGift.setHasFixedSize(true);
        rvGift.setFocusable(false);

        rvGiftAdapter = new BaseQuickAdapter<AudioTextGiftEntify.GiftListBean, BaseViewHolder>(R.layout.item_audio_text_gift) {

            @Override
            protected void convert(BaseViewHolder helper, AudioTextGiftEntify.GiftListBean item) {
                CircleImageView ivGiftIcon = helper.getView(R.id.ivGiftIcon);
                ColorTextView tvAdd = helper.getView(R.id.tvAdd);
                // The server's relative picture path is appended to the image host prefix, and 5
                // is passed through as the rounding size.
                GlideDisplayImage.showMySizeCircleImg(SendGiftActivity.this, "http://img.example"+item.getGiftPicture(), ivGiftIcon, 5);
                if (mLocalStorage.getBoolean("themeType", true)) {
                    tvAdd.setBackgroundResource(R.drawable.bg_blue_round_kuang);
                } else {
                    tvAdd.setBackgroundResource(R.drawable.bg_pink_round_kuang);
                }
                // The price gets the currency suffix, so 20 shows as "20蝶币"; the add button's
                // listener carries this row's gift id and name into the stock check.
                helper.setText(R.id.tvPrice, item.getPrice() + "蝶币")
                        .setText(R.id.tvCount, item.getQty() + "")
                        .setOnClickListener(R.id.tvAdd, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                //判断是否足够 足够则直接 不够则买券
                                getGiftListData(item.getID(), item.getGiftName());
                            }
                        });
            }
        };
        rvGift.setAdapter(rvGiftAdapter);
        rvGiftAdapter.replaceData(giftListBeans);

        // Givers are laid out in a single horizontal line.
        LinearLayoutManager horizontalManager = new LinearLayoutManager(this);
        horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvGiftUser.setLayoutManager(horizontalManager);
        rvGiftUser.setNestedScrollingEnabled(false);
        rvGiftUser.setHasFixedSize(true);
        rvGiftUser.setFocusable(false);

        rvGiftUserAdapter = new BaseQuickAdapter<AudioTextGiftEntify.UserListBean, BaseViewHolder>(R.layout.item_gift_user_send) {

            @Override
            protected void convert(BaseViewHolder helper, AudioTextGiftEntify.UserListBean item) {
                CircleImageView ivUserSend = helper.getView(R.id.ivUserSend);
                // A null avatar, or one that already contains "http", is passed as is. Any other
                // value is treated as a relative path: "/a.png" becomes the host prefix followed
                // by "/a.png".
                if(item.getUser_avatar() == null || item.getUser_avatar().indexOf("http")!=-1) {
                    GlideDisplayImage.showMySizeCircleImg(SendGiftActivity.this, item.getUser_avatar(), ivUserSend, 5);
                }else{
                    GlideDisplayImage.showMySizeCircleImg(SendGiftActivity.this, "http://img.example"+item.getUser_avatar(), ivUserSend, 5);
                }
            }
        };
        rvGiftUser.setAdapter(rvGiftUserAdapter);
        rvGiftUserAdapter.replaceData(userListBeans);
    }


    /**
     * 获取捐赠的礼物数据
     */
    private void getGiftListData(final int  sendGiftId, final String giftName) {
        // Loads the user's own page data, not the target's gift info, to learn how many of this
        // gift the user already owns.
        startProgressDialog("加载中...");
        Api.getInstance()
                .service
                .getMyInfoPageData(ApiUtils.getCallApiHeaders(SendGiftActivity.this, null, "GetData/GetMyInfoPageData", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            MineEntify mineEntify = JSON.parseObject(response.body(), MineEntify.class);

                            // Stores the fresh user info under loginData; initData reads that key
                            // to show the avatar in its empty state.
                            mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));

                            String giftPicture = "";
                            int giftQty = 0;
                            boolean isUsed = false;
                            if (mineEntify.getGiftList() != null && mineEntify.getGiftList().size() > 0) {

                                // The loop does not stop at the first match. If several entries
                                // share sendGiftId and have a positive quantity, the last one's
                                // picture and quantity win. An entry with quantity 0 never counts,
                                // so owning none of the gift leads to the buy screen.
                                for (int i = 0; i < mineEntify.getGiftList().size(); i++) {
                                    if (mineEntify.getGiftList().get(i).getID() == sendGiftId &&
                                            mineEntify.getGiftList().get(i).getQty() > 0) {
                                        giftPicture = mineEntify.getGiftList().get(i).getGiftPicture();
                                        giftQty = mineEntify.getGiftList().get(i).getQty();
                                        isUsed = true;
                                    }
                                }
                            }
                                // With stock, the popup opens with the owned quantity. Without it,
                                // BuyPresentActivity opens with the gift id as an int extra; the
                                // other extras in this screen are strings.
                                if(isUsed) {
                                    stopProgressDialog();
                                    confirmSendGift(sendGiftId, giftName, giftQty, giftPicture);
                                }else{
                                    Intent intent = new Intent(SendGiftActivity.this, BuyPresentActivity.class);
                                    intent.putExtra("giftId", sendGiftId);
                                    startActivity(intent);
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

    private void confirmSendGift(int  sendGiftId, String giftName, int giftQty, String giftPicture) {
        // The popup is anchored on llBack and tagged "SendGiftActivity". sendGiftEvent matches on
        // that tag; the quantity and id go in as strings, e.g. 3 becomes "3".
        showSendGiftPopuWindow.showSendGiftPopuWidow(llBack, "SendGiftActivity", giftName, giftQty + "", giftPicture, sendGiftId + "");
    }

    /**
     * SendGiftEvent is shared across pages, so only events whose fromPage equals this screen's tag
     * open the dialog. For count 2 and a gift named Rose, the message reads "确认送出2个Rose?". Only
     * the left button, labelled 确定, gets a listener here, and it calls sendGift with the event's
     * id and count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendGiftEvent(final SendGiftEvent sendGiftEvent) {
        if ("SendGiftActivity".equals(sendGiftEvent.getFromPage())) {
            creatDialogBuilder()
                    .setDialog_message("确认送出" + sendGiftEvent.getSendCount() + "个" + sendGiftEvent.getGiftName() + "?")
                    .setDialog_Left("确定")
                    .setDialog_Right("取消")
                    .setCancelable(true)
                    .setLeftlistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendGift(sendGiftEvent.getGiftId(), sendGiftEvent.getSendCount());
                        }
                    })
                    .builder()
                    .show();
        }
    }

    /**
     * 送出礼物
     */
    private void sendGift(String giftId, int qty) {
        // The body holds the gift id as the popup passed it (a string), the count and the four
        // ids. The same map is also given to getCallApiHeaders along with the action path.
        Map<String, Object> params = new HashMap<>();
        params.put("giftID", giftId);
        params.put("giftQty", qty);
        params.put("targetType", targetType);
        params.put("targetID", targetID);
        params.put("scenario", scenario);
        params.put("scenarioID", scenarioID);
        startProgressDialog("加载中...");
        Api.getInstance()
                .service
                .postGiveGift(ApiUtils.getCallApiHeaders(SendGiftActivity.this, params, "PostData/PostGiveGift", ""), params)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                           ToastTool.normal("赠送成功");
                            // On success both lists are fetched again, so the giver row can
                            // reflect the new gift.
                            initData();
                        } else {
                        ToastTool.normal("赠送失败");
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
     * actionType is fixed at 0, and the same five values are repeated in the path string passed to
     * getCallApiHeaders. If the query arguments change, that string must change with them.
     */
    private void initData() {
        startProgressDialog("加载中...");

        Api.getInstance()
                .service
                .getGiftInfoByTarget( 0,targetType, targetID+"", scenario, scenarioID,ApiUtils.getCallApiHeaders(SendGiftActivity.this,
                        null,"GetData/GetGiftInfoByTarget?actionType=0&targetType="+targetType+"&targetID="+targetID+"&scenario="+scenario+"&scenarioID="+scenarioID,""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String data = response.body();
                            audioTextGiftEntify = JSON.parseObject(data, AudioTextGiftEntify.class);
                            // Each list is cleared before it is refilled, so a null list in the
                            // response empties the grid or row instead of keeping the old items.
                            giftListBeans.clear();
                            if(audioTextGiftEntify.getGiftList()!=null) {
                                giftListBeans.addAll(audioTextGiftEntify.getGiftList());
                            }
                            rvGiftAdapter.replaceData(giftListBeans);

                            userListBeans.clear();

                            if(audioTextGiftEntify.getUserList()!=null) {
                                userListBeans.addAll(audioTextGiftEntify.getUserList());
                            }
                            // When no one has given yet, the empty-state view is shown with the
                            // signed-in user's avatar. It is read from the cached loginData JSON,
                            // and the avatar path is prefixed with the image host.
                            if(userListBeans!=null && userListBeans.size()>0) {
                                llGift.setVisibility(View.VISIBLE);
                                llNoGift.setVisibility(View.GONE);
                            }else{
                                llGift.setVisibility(View.GONE);
                                llNoGift.setVisibility(View.VISIBLE);
                                LoginEntify loginEntify = JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);
                                GlideDisplayImage.showMySizeCircleImg(SendGiftActivity.this, "http://img.example" + loginEntify.getAvatar(), ivUser, 5);

                            }
                            rvGiftUserAdapter.replaceData(userListBeans);

                        } else {
                            // A non-200 status only shows a toast; the lists keep whatever they
                            // held before.
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure likewise leaves the lists untouched and just closes
                        // the progress dialog.
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }
}

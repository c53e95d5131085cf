/*
 * Shows, for one target in one scenario, every user who gave gifts to it, with that user's gifts
 * in a horizontal row under each entry. initView reads the four identifiers from intent extras,
 * then builds the list adapter, then calls initData. Because of that order, the adapter already
 * exists when the asynchronous response arrives and replaces its data. The response body is parsed
 * as a JSON array into the shared giveGiftUserEntifies list, which the adapter displays. The
 * toolbar's mini-player indicator is refreshed on every resume and on each PlayerEvent carrying
 * "updateUi", delivered on the main thread.
 */
package com.syrorex.gaozhongapp.ui.myassets;

import android.content.Intent;
import android.os.Bundle;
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
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.entify.GiveGiftUserEntify;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiveGiftUserActivity extends BaseActivity {
private LinearLayout llBack, llPlayer;
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private RecyclerView rvGiveGiftUser;
    /**
     * The four query fields start empty, but initView overwrites them with intent extras, which
     * are null for any extra the caller did not put. They are sent both as request parameters and
     * inside the path string given to the header builder.
     */
    private String targetType = "";//目标类型
    private String targetID = "";//目标ID
    private String scenario = "";//场景类型
    private String scenarioID = "";//场景ID
    /**
     * Backing list shared with the outer adapter. On each successful response initData clears it,
     * refills it and hands it to replaceData.
     */
    private List<GiveGiftUserEntify> giveGiftUserEntifies = new ArrayList<>();
    private BaseQuickAdapter<GiveGiftUserEntify,BaseViewHolder> rvGiveGiftUserAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        targetType = intent.getStringExtra("targetType");
        targetID = intent.getStringExtra("targetID");
        scenario = intent.getStringExtra("scenario");
        scenarioID = intent.getStringExtra("scenarioID");
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);
        rvGiveGiftUser = findViewById(R.id.rvGiveGiftUser);
        // The order matters: initData's callback calls replaceData on rvGiveGiftUserAdapter, so
        // the adapter must be created before the request is sent.
        initRecycleView();
        initData();
    }
    private void initData() {
        startProgressDialog("加载中...");
        // The header builder gets the relative request path with the same four values in its query
        // string, so that text has to stay in step with the arguments passed to the service
        // method.
        Call<String> call = Api.getInstance().service.getGiveGiftAllUsersByTarget(targetType, targetID, scenario, scenarioID, ApiUtils.getCallApiHeaders(this, null, "GetData/GetGiveGiftAllUsersByTarget?targetType="+targetType+"&targetID="+targetID+"&scenario="+scenario+"&scenarioID="+scenarioID, ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    // Clearing before parsing means a null or empty array leaves an empty list
                    // rather than the rows of an earlier load. For example, a body of "[]" yields
                    // no rows.
                    giveGiftUserEntifies.clear();
                    List<GiveGiftUserEntify> entifies = JSON.parseArray(body, GiveGiftUserEntify.class);
                    if (null != entifies && entifies.size() > 0) {
                        giveGiftUserEntifies.addAll(entifies);
                    }
                    rvGiveGiftUserAdapter.replaceData(giveGiftUserEntifies);
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                // Both the 200 and the non-200 branches close the progress dialog here, and
                // onFailure closes it too.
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
        rvGiveGiftUser.setLayoutManager(new LinearLayoutManager(this));
        rvGiveGiftUser.setNestedScrollingEnabled(false);
        rvGiveGiftUser.setHasFixedSize(true);
        // The list cannot take focus itself, and with nested scrolling off it scrolls as part of
        // its parent.
        rvGiveGiftUser.setFocusable(false);
        rvGiveGiftUserAdapter = new BaseQuickAdapter<GiveGiftUserEntify, BaseViewHolder>(R.layout.item_give_gift_user) {
            @Override
            protected void convert(BaseViewHolder helper, GiveGiftUserEntify item) {
                CircleImageView civHeader = helper.getView(R.id.civHeader);
                RecyclerView rvGift=helper.getView(R.id.rvGift);
                // A null avatar, or one containing "http" anywhere, is passed through unchanged.
                // Any other value is treated as a relative path and prefixed with the image host,
                // so "/a.png" becomes the host followed by "/a.png".
                if (item.getUser_avatar() == null || item.getUser_avatar().indexOf("http")!=-1) {
                    GlideDisplayImage.showImg(GiveGiftUserActivity.this, item.getUser_avatar(), civHeader);
                }else {
                    GlideDisplayImage.showImg(GiveGiftUserActivity.this, "http://img.example" + item.getUser_avatar(), civHeader);
                }
                // Null name and signature become empty text, so a recycled row never keeps the
                // previous user's values.
                String name="";
                if (item.getUser_Name() != null) {
                    name = item.getUser_Name();
                }
                String signature="";
                if (item.getUser_signature() != null) {
                    signature = item.getUser_signature();
                }
                helper.setText(R.id.tvName, name);
                helper.setText(R.id.tvSignature, signature);
                helper.setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intentAnchor = new Intent(GiveGiftUserActivity.this, AnchorActivity.class);
                        // Concatenating with an empty string turns the ID into a String whatever
                        // its type, since the anchor screen receives it as a String extra.
                        intentAnchor.putExtra("userID", item.getUserID()+"");
                        startActivity(intentAnchor);
                    }
                });
                // Each bind builds a new horizontal layout manager and a new nested adapter for
                // this row's gift list. The inner row therefore always reflects the item just
                // bound, at the cost of new objects per bind.
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(GiveGiftUserActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvGift.setLayoutManager(linearLayoutManager);
                BaseQuickAdapter<GiveGiftUserEntify.GiftSBean, BaseViewHolder> giftSBeanBaseQuickAdapter=new BaseQuickAdapter<GiveGiftUserEntify.GiftSBean, BaseViewHolder>(R.layout.item_gift_user_gift){
                    @Override
                    protected void convert(BaseViewHolder helper, GiveGiftUserEntify.GiftSBean item) {
                        CircleImageView ivGiftIcon=helper.getView(R.id.ivGiftIcon);
                        // The quantity is converted to a String before setText; for example, 3
                        // becomes "3". Gift pictures, unlike avatars, are always prefixed with the
                        // image host, without checking for a full URL.
                        helper.setText(R.id.tvCount,item.getGiftQty()+"");
                        GlideDisplayImage.showImg(GiveGiftUserActivity.this,"http://img.example"+item.getGiftPicture(),ivGiftIcon);
                    }
                };
                rvGift.setAdapter(giftSBeanBaseQuickAdapter);
                giftSBeanBaseQuickAdapter.replaceData(item.getGiftS());
            }
        };
        rvGiveGiftUser.setAdapter(rvGiveGiftUserAdapter);
        // The list is still empty at this point, so this only binds it; initData fills it later.
        rvGiveGiftUserAdapter.replaceData(giveGiftUserEntifies);
    }

    @Override
    protected void onResume() {
        super.onResume();
        upDatePlayStatusUi();
    }

    private void upDatePlayStatusUi() {
        // Nothing changes when the queue is null or empty, so both indicators keep their layout
        // state. Otherwise a playType of 1 on the song at nowPlayPosition shows the animated GIF,
        // blue when themeType is true or unset and pink otherwise. Any other playType shows the
        // static icon.
        if (null != App.nowSongInfoEntifies) {
            if (App.nowSongInfoEntifies.size() > 0) {
                if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {//播放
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
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        // Only the "updateUi" message refreshes the indicator; all other player messages are
        // ignored here.
        if ("updateUi".equals(event.getMsg())) {
            upDatePlayStatusUi();
        }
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
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(GiveGiftUserActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void changeThemeShow() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_gift_user;
    }
}

/*
 * Shows the people the user follows, whose IDs arrive in the intent extra "userIds". initView
 * binds the views and sets up the list adapter on an empty list. It then refreshes the mini-player
 * indicator and asks the server for the user list. A successful response refills
 * followPeopleEntifies and hands it to the adapter. Each row can open a one-to-one chat or the
 * user's AnchorActivity page. The play indicator reads the global playlist state in App and is
 * refreshed again whenever an "updateUi" PlayerEvent arrives.
 */
package com.syrorex.gaozhongapp.ui.community;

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
import com.syrorex.gaozhongapp.ui.entify.FollowPeopleEntify;
import com.syrorex.gaozhongapp.ui.im.ChatActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 关注的人
 */


public class FollowPeopleActivity extends BaseActivity {
    private RecyclerView rvFollowPeople;
    /**
     * Created once in initRecycleView; every later data change reaches it through replaceData with
     * followPeopleEntifies.
     */
    private BaseQuickAdapter<FollowPeopleEntify, BaseViewHolder> rvFollowPeopleAdapter;//关注的人
    /**
     * Starts empty so the adapter can be bound before any data exists; only the network response
     * fills it.
     */
    private List<FollowPeopleEntify> followPeopleEntifies = new ArrayList<>();
    /**
     * Raw value of the "userIds" extra; getStringExtra gives null when the extra is absent.
     */
    private String userIds = "";

    private LinearLayout llBack, llPlayer;
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_people;
    }

    @Override
    protected void changeThemeShow() {
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        userIds = getIntent().getStringExtra("userIds");
        rvFollowPeople = findViewById(R.id.rvFollowPeople);
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);
        // Order matters: the adapter must exist before initData, because the response callback
        // calls replaceData on it.
        initRecycleView();
        upDatePlayStatusUi();
        initData();
    }

    //获取网络数据
    private void initData() {
        // Both callbacks close this dialog in every branch, so success, a non-200 code and a
        // transport failure all end it.
        startProgressDialog("加载中...");
        // The same encoded IDs go into the request parameter and into the path string given to
        // getCallApiHeaders for the headers.
        Api.getInstance().service
                .getQzGuanZhuUserList(ApiUtils.string2Unicode(userIds),
                        ApiUtils.getCallApiHeaders(this, null,
                                "GetData/GetQzGuanZhuUserList?userIds=" + ApiUtils.string2Unicode(userIds), ""))
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 counts as success; any other code, other 2xx codes
                        // included, shows the toast and leaves the list as it was.
                        if (response.code() == 200) {
                            String responseStr = response.body();
                            List<FollowPeopleEntify> datas = JSON
                                    .parseArray(responseStr, FollowPeopleEntify.class);
                            // If parsing yields null, the earlier entries are kept and replaceData
                            // is still called with them.
                            if (datas != null) {
                                followPeopleEntifies.clear();
                                followPeopleEntifies.addAll(datas);
                            }
                            rvFollowPeopleAdapter.replaceData(followPeopleEntifies);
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

    //rvFollowPeople
    private void initRecycleView() {
        rvFollowPeople.setLayoutManager(new LinearLayoutManager(this));
        rvFollowPeople.setNestedScrollingEnabled(false);
        rvFollowPeople.setHasFixedSize(true);
        rvFollowPeople.setFocusable(false);
        rvFollowPeopleAdapter = new BaseQuickAdapter<FollowPeopleEntify, BaseViewHolder>(R.layout.item_follow_people) {

            @Override
            protected void convert(BaseViewHolder helper, FollowPeopleEntify item) {
                CircleImageView civHeaderIcon = helper.getView(R.id.civHeaderIcon);
                // An avatar containing "http" anywhere is loaded as given; otherwise it is treated
                // as a relative path and a fixed host prefix is put in front, e.g. "/a.png"
                // becomes that prefix followed by "/a.png".
                if (item.getAvatar().indexOf("http") != -1) {
                    GlideDisplayImage.showImg(FollowPeopleActivity.this, item.getAvatar(), civHeaderIcon);
                } else {
                    GlideDisplayImage.showImg(FollowPeopleActivity.this, "http://media.example" + item.getAvatar(), civHeaderIcon);
                }

                helper.setText(R.id.tvName, item.getUserName())
                        .setText(R.id.tvLeavel, item.getLevel())
                        .setText(R.id.tvSchool, item.getSchool())
                        .setOnClickListener(R.id.tvTalkTo, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setType(TIMConversationType.C2C);
                                chatInfo.setId(item.getUserID());
                                chatInfo.setChatName(item.getUserName());
                                chatInfo.setTopChat(false);
                                Intent intent = new Intent(FollowPeopleActivity.this, ChatActivity.class);
                                intent.putExtra("chatInfo", chatInfo);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(FollowPeopleActivity.this, AnchorActivity.class);
                                intent.putExtra("userID", item.getUserID());
                                startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.civHeaderIcon, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(FollowPeopleActivity.this, AnchorActivity.class);
                                intent.putExtra("userID", item.getUserID());
                                startActivity(intent);
                            }
                        });
            }
        };
        rvFollowPeople.setAdapter(rvFollowPeopleAdapter);
        // The list is still empty at this point; the rows come later from initData.
        rvFollowPeopleAdapter.replaceData(followPeopleEntifies);

    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The mini-player bar opens the full PlayerActivity.
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(FollowPeopleActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so the view updates can run directly; every message other than
     * "updateUi" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void playerEvent(PlayerEvent playerEvent) {
        if ("updateUi".equals(playerEvent.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    private void upDatePlayStatusUi() {
        // With a null or empty playlist nothing is changed, and the views keep whatever the layout
        // gives them. Otherwise the entry at App.nowPlayPosition decides. Play type 1 shows the
        // animated GIF, blue when themeType is true or unset and pink when false. Any other type
        // shows the static icon.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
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
}

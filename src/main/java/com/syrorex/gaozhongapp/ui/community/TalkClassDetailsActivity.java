/*
 * Shows a scrolling list of community topics and lets the user follow or unfollow each one, while
 * showing the state of the music player. The intent's "type" extra picks the list: recommended
 * topics, topics of one category, topics followed by a given user, or recently browsed topics read
 * from the local database. On start, the signed-in user's followed topics are fetched into
 * followTalkList first, and only then is the main list loaded into talkEntifies, so every row can
 * be drawn with the right follow or unfollow control. A follow or unfollow request that the server
 * answers with "OK" fetches the followed list again and rebinds the rows. EventBus "updateUi"
 * events refresh the player indicator in the header.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.syrorex.gaozhongapp.dbtool.TopicsBrowsedInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.TalkEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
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

/**
 * Lifecycle hooks from BaseActivity drive setup: initView binds views and starts loading, and
 * setListener wires the header buttons.
 */
public class TalkClassDetailsActivity extends BaseActivity {
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private LinearLayout llBack;
    private LinearLayout llPlayer;
    private TextView tvCategoryName;
    private RecyclerView rvTalk;
    /**
     * Read from the intent in initView and used only when type is 1, as the category query
     * parameter.
     */
    private String categoryID;//分类id
    private String categoryName;//分类名称
    /**
     * Replaced in initView by the intent extra, which is null if the caller did not send "userId";
     * it is only read when type is 2.
     */
    private String userId = "";//用户id
    /**
     * getIntExtra falls back to 0, so a caller that sends no type gets the recommended list.
     */
    private int type = 0;//列表类型

    /**
     * Created in initRecycleView and used by every network callback, so it must exist before any
     * request is sent.
     */
    private BaseQuickAdapter<TalkEntify, BaseViewHolder> rvTalkAdapter;
    /**
     * Filled from stored JSON in initData and reused by the follow, unfollow and refresh calls; it
     * can be null, and every read checks for that.
     */
    private LoginEntify loginData;

    /**
     * Row views come from this layout, so every findViewById id in initView must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_talk_class_details;
    }

    /**
     * Keeps the window non-translucent for this screen.
     */
    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    /**
     * Left empty, so this screen makes no theme changes of its own beyond what BaseActivity does.
     */
    @Override
    protected void changeThemeShow() {
    }

    /**
     * Intent extras are read before any view work, and initRecycleView runs before initData
     * because initData's callbacks call methods on rvTalkAdapter and would fail if it were still
     * null.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        //分类id
        categoryID = getIntent().getStringExtra("categoryID");
        //分类名称
        categoryName = getIntent().getStringExtra("categoryName");
        //用户id
        userId = getIntent().getStringExtra("userId");
        //列表类型，0=推荐 1=分类话题 2=用户关注的话题 其他=最近浏览
        type = getIntent().getIntExtra("type", 0);
        //播放器相关
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        // The animated image and the static icon share one slot; upDatePlayStatusUi shows one of
        // them and hides the other.
        givPlayStatus = findViewById(R.id.givPlayStatus);
        //返回
        llBack = findViewById(R.id.llBack);
        //播放按钮
        llPlayer = findViewById(R.id.llPlayer);
        //分类名称
        tvCategoryName = findViewById(R.id.tvCategoryName);
        //话题数据
        rvTalk = findViewById(R.id.rvTalk);
        //初始化数据列表
        initRecycleView();
        //初始化界面
        initData();
    }

    //关注话题的list
    private List<TalkEntify> followTalkList = new ArrayList<>();

    //初始化界面
    private void initData() {
        // The dialog opened here is closed inside getTalkListData after a 200 response for the
        // follow list, or in the follow list callback when that request fails.
        startProgressDialog("加载中...");
        // An empty ID is the fallback when nobody is signed in, so the request is still sent
        // rather than skipped.
        String userID = "";
        // Stored in the field so the later follow, unfollow and refresh calls can reuse it without
        // reading storage again.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        if (loginData != null && loginData.getUserID() != null) {
            userID = loginData.getUserID();
        }
        // The header signature is built from the same path and query as the request itself. The
        // category name and play status below are set right away, without waiting for this reply.
        Api.getInstance().service.getQzUserGzHuaTiList(userID, ApiUtils.getCallApiHeaders(this, null, "GetData/GetQzUserGzHuaTiList?userID=" + userID, ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The main list is requested only after a 200 reply, so a failure here
                        // leaves the list empty and shows only a toast.
                        if (response.code() == 200) {
                            List<TalkEntify> talkList = JSON.parseArray(response.body(), TalkEntify.class);
                            // Clearing first makes each reply replace the set instead of adding to
                            // it; a null or empty body leaves it empty, so every row shows the
                            // follow control.
                            followTalkList.clear();
                            if (talkList != null && talkList.size() > 0) {
                                followTalkList.addAll(talkList);
                            }
                            //数据
                            getTalkListData();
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
        //分类名称
        tvCategoryName.setText(categoryName);
        //播放器状态
        upDatePlayStatusUi();
    }

    //关注话题
    private void getQzUserGzHuaTiList() {
        startProgressDialog("加载中...");
        // Same request as in initData, but it only refreshes follow state and does not reload the
        // topic rows.
        String userID = "";
        if (loginData != null && loginData.getUserID() != null) {
            userID = loginData.getUserID();
        }
        Api.getInstance().service.getQzUserGzHuaTiList(userID, ApiUtils.getCallApiHeaders(this, null, "GetData/GetQzUserGzHuaTiList?userID=" + userID, ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // On 200, notifyDataSetChanged rebinds every row, so convert runs again
                        // against the new followed list and each button pair flips to match.
                        if (response.code() == 200) {
                            List<TalkEntify> talkList = JSON.parseArray(response.body(), TalkEntify.class);
                            followTalkList.clear();
                            if (talkList != null && talkList.size() > 0) {
                                followTalkList.addAll(talkList);
                            }
                            //数据
                            rvTalkAdapter.notifyDataSetChanged();
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                    }
                });
    }

    //获取列表数据
    private void getTalkListData() {
        //列表类型，0=推荐 1=分类话题 2=用户关注的话题 其他=最近浏览
        if (type == 0) {
            // Type 0: the recommended list takes no parameters beyond the signed headers.
            Api.getInstance().service.getQzTuiJianHuaTiList(ApiUtils.getCallApiHeaders(this, null, "GetData/GetQzTuiJianHuaTiList", ""))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // talkEntifies is cleared and refilled in place and then handed to
                            // replaceData. The dialog opened in initData is closed after every
                            // outcome, success or error.
                            if (response.code() == 200) {
                                List<TalkEntify> talkList = JSON.parseArray(response.body(), TalkEntify.class);
                                talkEntifies.clear();
                                if (talkList != null && talkList.size() > 0) {
                                    talkEntifies.addAll(talkList);
                                }
                                rvTalkAdapter.replaceData(talkEntifies);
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
        } else if (type == 1) {
            // Type 1: the category ID comes from the intent.
            Api.getInstance().service.getQzHuaTiListByCategoryID(categoryID, ApiUtils.getCallApiHeaders(this, null, "GetData/GetQzHuaTiListByCategoryID?categoryID=" + categoryID, ""))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.code() == 200) {
                                List<TalkEntify> talkList = JSON.parseArray(response.body(), TalkEntify.class);
                                talkEntifies.clear();
                                if (talkList != null && talkList.size() > 0) {
                                    talkEntifies.addAll(talkList);
                                }
                                rvTalkAdapter.replaceData(talkEntifies);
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
        } else if (type == 2) {
            // Type 2 queries with the intent's userId, not the signed-in user's ID. The rows can
            // therefore belong to another user, while the follow buttons still reflect the
            // signed-in user's own list.
            Api.getInstance().service.getQzUserGzHuaTiList(userId, ApiUtils.getCallApiHeaders(this, null, "GetData/GetQzUserGzHuaTiList?userID=" + userId, ""))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.code() == 200) {
                                List<TalkEntify> talkList = JSON.parseArray(response.body(), TalkEntify.class);
                                talkEntifies.clear();
                                if (talkList != null && talkList.size() > 0) {
                                    talkEntifies.addAll(talkList);
                                }
                                rvTalkAdapter.replaceData(talkEntifies);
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
        } else {
            //最近浏览
            talkEntifies.clear();
            // Any type other than 0, 1 or 2 (for example 3) reads browsed topics from the local
            // database synchronously, so the dialog is closed straight away.
            talkEntifies.addAll(TopicsBrowsedInfoDbUtil.selectAllTopics());
            rvTalkAdapter.replaceData(talkEntifies);
            stopProgressDialog();
        }
    }


    //播放状态
    private void upDatePlayStatusUi() {
        // Nothing changes when there is no play queue, and the layout's default visibility stays
        // in place. The entry at App.nowPlayPosition decides the state.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // A play type of 1 shows the animated indicator. Its colour follows the stored
            // "themeType" flag, which defaults to true and so to the blue drawable; false selects
            // the pink one.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                if (mLocalStorage.getBoolean("themeType", true)) {
                    givPlayStatus.setImageResource(com.syrorex.gaozhongapp.R.drawable.show_player_blue);
                } else {
                    givPlayStatus.setImageResource(com.syrorex.gaozhongapp.R.drawable.show_player_pink);
                }
            } else {
                // Any other play type shows the static icon instead.
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void playerEvent(PlayerEvent playerMusic) {
        // Only the "updateUi" message is handled; other player messages are ignored.
        // ThreadMode.MAIN delivers the event on the UI thread, where the views can be changed.
        String msg = playerMusic.getMsg();
        if ("updateUi".equals(msg)) {
            upDatePlayStatusUi();
        }
    }

    //初始化数据列表
    private List<TalkEntify> talkEntifies = new ArrayList<>();

    private void initRecycleView() {
        // Rows are laid out in one vertical column.
        rvTalk.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so a parent scrolling view scrolls together with the
        // list.
        rvTalk.setNestedScrollingEnabled(false);
        rvTalk.setHasFixedSize(true);
        rvTalk.setFocusable(false);

        // convert runs for each bound row and sets its icon, name, fan count, follow state and
        // click handlers.
        rvTalkAdapter = new BaseQuickAdapter<TalkEntify, BaseViewHolder>(R.layout.item_nearest_talk) {
            @Override
            protected void convert(BaseViewHolder helper, final TalkEntify item) {
                ImageView ivIcon = helper.getView(R.id.ivIcon);
                LinearLayout llNoFollow = helper.getView(R.id.llNoFollow);
                LinearLayout llAlreadyFollow = helper.getView(R.id.llAlreadyFollow);
                // The icon address is built by putting a fixed host in front of the topic's image
                // path.
                GlideDisplayImage.showMySizeCircleImg(TalkClassDetailsActivity.this, "http://img.example" + item.getTopicImg(), ivIcon, 5);

                //是否关注了
                int isFollow = 0;
                // A linear scan over the followed list with no early exit; any matching topic ID
                // marks the row as followed. For example, with followed IDs 3 and 7 and a row ID
                // of 7, isFollow becomes 1 and only llAlreadyFollow is shown.
                for (int i = 0; i < followTalkList.size(); i++) {
                    if (item.getTopicID() == followTalkList.get(i).getTopicID()) {
                        isFollow = 1;
                    }
                }
                if (isFollow != 0) {
                    llNoFollow.setVisibility(View.GONE);
                    llAlreadyFollow.setVisibility(View.VISIBLE);
                } else {
                    llNoFollow.setVisibility(View.VISIBLE);
                    llAlreadyFollow.setVisibility(View.GONE);
                }
                // The fan count is joined to an empty string so a text value, not a number, is
                // passed to setText.
                helper.setText(R.id.tvName, item.getTopicName())
                        .setText(R.id.tvFans, "" + item.getFans())
                        .setOnClickListener(R.id.llNoFollow, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                //关注
                                postInsertUserCollect("" + item.getTopicID());
                            }
                        })
                        .setOnClickListener(R.id.llAlreadyFollow, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                //取消关注
                                putUserCollect("" + item.getTopicID());
                            }
                        })
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // The row body and the icon open the same topic details screen,
                                // passing the topic ID and name as strings.
                                Intent intent = new Intent(TalkClassDetailsActivity.this, CommunityTalkDetailsActivity.class);
                                intent.putExtra("topicID", "" + item.getTopicID());
                                intent.putExtra("topicName", "" + item.getTopicName());
                                startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.ivIcon, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(TalkClassDetailsActivity.this, CommunityTalkDetailsActivity.class);
                                intent.putExtra("topicID", "" + item.getTopicID());
                                intent.putExtra("topicName", "" + item.getTopicName());
                                startActivity(intent);
                            }
                        });
            }
        };
        // At this point talkEntifies is still empty, so the list stays blank until getTalkListData
        // fills it.
        rvTalk.setAdapter(rvTalkAdapter);
        //赋值数据
        rvTalkAdapter.replaceData(talkEntifies);
    }

    /**
     * Back closes this screen. The player button opens PlayerActivity without passing any extras.
     */
    @Override
    protected void setListener() {
        //返回
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // finish() ends only this activity, returning to whichever screen opened it.
                finish();
            }
        });
        //播放按钮
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(TalkClassDetailsActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
    }

    //关注
    private void postInsertUserCollect(String dataID) {
        startProgressDialog("加载中...");
        // The same map is passed to the header builder and sent as the request body, so the
        // signature is computed over the values the server receives.
        Map<String, Object> objectMap = new HashMap<>();
        // When no login data is stored, an empty userID is sent, as in the follow list request.
        objectMap.put("userID", "" + (loginData != null ? loginData.getUserID() : ""));
        objectMap.put("data", "6");//类型 6=话题
        objectMap.put("dataID", dataID);
        // true marks this request as a follow; putUserCollect sends the same fields with false.
        objectMap.put("status", true);
        Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(this, objectMap, "PostData/PostInsertUserCollect", ""), objectMap)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            // A 200 reply counts as success only when the body is exactly "OK".
                            // Any other body keeps the row unchanged and shows a failure toast.
                            if ("OK".equals(response.body())) {
                                //关注话题
                                getQzUserGzHuaTiList();
                                ToastTool.normal("关注成功");
                            } else {
                                ToastTool.normal("关注失败");
                            }
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // Closes the dialog after every reply, whether or not the follow
                        // succeeded.
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    //取消关注
    private void putUserCollect(String dataID) {
        // Mirrors postInsertUserCollect, but with the PUT endpoint and status false, so a
        // successful reply turns the row back to the follow control.
        startProgressDialog("加载中...");
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("userID", "" + (loginData != null ? loginData.getUserID() : ""));
        objectMap.put("data", "6");//类型 6=话题
        objectMap.put("dataID", dataID);
        objectMap.put("status", false);
        Api.getInstance().service.putUserCollect(ApiUtils.getCallApiHeaders(this, objectMap, "PutData/PutUserCollect", ""), objectMap)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            // An "OK" body refreshes the followed list, so the row goes back to
                            // showing llNoFollow.
                            if ("OK".equals(response.body())) {
                                //关注话题
                                getQzUserGzHuaTiList();
                                ToastTool.normal("取关成功");
                            } else {
                                ToastTool.normal("取关失败");
                            }
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // Closes the dialog opened at the start of this method, whatever the reply
                        // was.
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

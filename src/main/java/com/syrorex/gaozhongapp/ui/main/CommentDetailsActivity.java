/*
 * Shows one top-level comment with its replies, and lets the user reply to it or follow/unfollow
 * its author. initView reads the intent extras and the stored login, binds views, builds the reply
 * list, then starts one of three fetches chosen by commentType. Each fetch refills
 * commentDetailsEntifies and calls setCommentDetailsData, which picks the entry matching
 * pingLunID, shows it, builds the commentPostEntify draft and then loads the followed-user list.
 * Sending runs the text through a sensitive-word check before posting the reply, and a successful
 * post reruns the same fetch to refresh the screen. Taps on reply rows rewrite the draft's
 * receiver fields, and the follow button picks follow or unfollow from followPeopleIds.
 */
package com.syrorex.gaozhongapp.ui.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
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
import com.syrorex.gaozhongapp.player.entify.CommentPostEntify;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.AlbumDetailsFragmentEntify;
import com.syrorex.gaozhongapp.ui.entify.CommentDetailsEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MyCommunityEntify;
import com.syrorex.gaozhongapp.ui.entify.PostTextFilterEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.orhanobut.logger.Logger;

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

public class CommentDetailsActivity extends BaseActivity {
    private GifImageView givPlayStatus;
    private IconTextView itvPlayStatus;
    private LinearLayout llBack, llPlayer;
    private CircleImageView civHeader;
    private TextView tvName;
    private ColorTextView ctvConcern;
    private RecyclerView rvCommentSub;
    private TextView tvContent;
    private TextView tvDateSend;
    private EditText etSendComment;
    private TextView tvSendPost;
    /**
     * Id of the audio, radio drama or post whose comments are fetched; it is both the request
     * argument and part of the path string given to ApiUtils.getCallApiHeaders.
     */
    private String getCommentFromId;
    /**
     * 1 selects audio, 2 radio drama, and any other value (including the 0 default when the extra
     * is absent) community posts; it picks both the fetch method and the draft's data code.
     */
    private int commentType;
    private String userName;
    private String headerUrlStr;
    /**
     * Id of the single top-level comment this screen shows, picked out of the fetched list.
     */
    private String pingLunID;
    /**
     * Whole fetched comment list; each fetch clears it before adding, so entries from an earlier
     * load never pile up.
     */
    private List<CommentDetailsEntify> commentDetailsEntifies = new ArrayList<>();
    /**
     * Entry matching pingLunID; null until a fetch finds a match, and the tvContent handler checks
     * it before rebuilding the draft.
     */
    private CommentDetailsEntify commentDetailsEntify;
    /**
     * Backing list for the reply adapter; starts empty and is refilled from the matched comment's
     * sub-comments.
     */
    private List<CommentDetailsEntify.SubPingLunBean> subPingLunBeans = new ArrayList<>();
    private BaseQuickAdapter<CommentDetailsEntify.SubPingLunBean, BaseViewHolder> rvCommentDetailsAdapter;
    /**
     * Ids the logged-in user follows, from the last successful getFollowPeople; null before that,
     * which the follow button treats as "not followed".
     */
    private String[] followPeopleIds;
    /**
     * Author of the shown comment; compared as a string against followPeopleIds.
     */
    private String userId;
    /**
     * Reply draft built by initCommentPostEntify; it stays null until a matching comment loads,
     * and textFilter refuses to send while it is null.
     */
    private CommentPostEntify commentPostEntify;
    /**
     * Signs replies and follow requests with the stored user's id and name.
     */
    private LoginEntify loginData;

    @Override
    protected void setTranslucentFlag() {
        // Opts this screen out of the base activity's translucent mode.
        translucent = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Parsed before any request starts because initCommentPostEntify and both follow calls
        // read loginData.
        String loginDataStr = new LocalStorage(context).getString("loginData", "");
        loginData = JSON.parseObject(loginDataStr, LoginEntify.class);

        // Extras are read first since the header image, the name and the fetch choice below all
        // depend on them.
        Intent intent = getIntent();
        getCommentFromId = intent.getStringExtra("getCommentFromId");
        commentType = intent.getIntExtra("commentType", 0);
        pingLunID = intent.getStringExtra("pingLunID");
        userId = intent.getStringExtra("userId");
        headerUrlStr = intent.getStringExtra("headerUrlStr");
        userName = intent.getStringExtra("userName");

        itvPlayStatus = (IconTextView) findViewById(R.id.itvPlayStatus);
        givPlayStatus = (GifImageView) findViewById(R.id.givPlayStatus);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llPlayer = (LinearLayout) findViewById(R.id.llPlayer);
        civHeader = (CircleImageView) findViewById(R.id.civHeader);
        tvName = (TextView) findViewById(R.id.tvName);
        ctvConcern = (ColorTextView) findViewById(R.id.ctvConcern);
        rvCommentSub = (RecyclerView) findViewById(R.id.rvCommentSub);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvDateSend = (TextView) findViewById(R.id.tvDateSend);
        etSendComment = (EditText) findViewById(R.id.etSendComment);
        tvSendPost = (TextView) findViewById(R.id.tvSendPost);

        // indexOf matches "http" anywhere in the string, not just at the start; a relative path
        // such as "/a/b.png" has none and gets the fixed image host prepended, while a full URL is
        // used unchanged.
        if (headerUrlStr.indexOf("http") != -1) {
            GlideDisplayImage.showMySizeCircleImg(CommentDetailsActivity.this, headerUrlStr, civHeader, 5);
        } else {
            GlideDisplayImage.showMySizeCircleImg(CommentDetailsActivity.this, "http://img.example" + headerUrlStr, civHeader, 5);
        }
        tvName.setText(userName);
        // The adapter must exist before a fetch starts, because the asynchronous callback calls
        // replaceData on it through setCommentDetailsData.
        initRecycleView();
        upDatePlayStatusUi();
        // Exactly one fetch runs per open; the same three-way choice is repeated after a
        // successful reply to refresh the data.
        if (commentType == 1) {//音频评论
            getAudioCommentData();
        } else if (commentType == 2) {//广播剧评论
            getRadioCommentData();
        } else {//社区帖子评论
            getPostCommentData();
        }
    }

    /**
     * Vertical reply list; the adapter is bound to subPingLunBeans, which is empty here and filled
     * later by setCommentDetailsData.
     */
    private void initRecycleView() {
        rvCommentSub.setLayoutManager(new LinearLayoutManager(CommentDetailsActivity.this));
        rvCommentSub.setNestedScrollingEnabled(false);
        rvCommentSub.setHasFixedSize(true);
        rvCommentSub.setFocusable(false);
        rvCommentDetailsAdapter = new BaseQuickAdapter<CommentDetailsEntify.SubPingLunBean, BaseViewHolder>(R.layout.item_comment_details) {
            @Override
            protected void convert(BaseViewHolder holder, final CommentDetailsEntify.SubPingLunBean item) {
                LinearLayout llComment = holder.getView(R.id.llComment);
                TextView tvNameBefore = holder.getView(R.id.tvNameBefore);
                TextView tvMiddle = holder.getView(R.id.tvMiddle);
                TextView tvNameAfter = holder.getView(R.id.tvNameAfter);
                TextView tvContentItem = holder.getView(R.id.tvContentItem);
                TextView tvCreateTime = holder.getView(R.id.tvCreateTime);
                if (item.getUser1_Name() != null && !"".equals(item.getUser1_Name())) {
                    tvNameBefore.setVisibility(View.VISIBLE);
                    tvNameBefore.setText(item.getUser1_Name());
                } else {
                    tvNameBefore.setVisibility(View.GONE);
                }
                if (item.getUser2_Name() != null && !"".equals(item.getUser2_Name())) {
                    tvMiddle.setVisibility(View.VISIBLE);
                    tvNameAfter.setVisibility(View.VISIBLE);
                    tvNameAfter.setText(item.getUser2_Name());
                } else {
                    tvMiddle.setVisibility(View.GONE);
                    tvNameAfter.setVisibility(View.GONE);
                    // The hidden receiver view still gets the item's value, so a recycled row
                    // cannot keep the previous row's name.
                    tvNameAfter.setText(item.getUser2_Name());
                }
                tvContentItem.setText(item.getContent());
                tvCreateTime.setText(item.getCreateTime());

                // Tapping the row body clears the receiver fields and restores the default hint,
                // so the next reply names no receiver. These handlers can use commentPostEntify
                // directly: rows only exist after setCommentDetailsData, which builds the draft in
                // the same pass.
                llComment.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        commentPostEntify.setReceiverID("");
                        commentPostEntify.setReceiverName("");
                        SpannableString ss = new SpannableString("写下我的神评论...");
                        etSendComment.setHint(ss);
                    }
                });

                tvNameBefore.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Targets the row's first user; the "" + concatenation turns the id into
                        // the string the request expects.
                        commentPostEntify.setReceiverID("" + item.getUser1_ID());
                        commentPostEntify.setReceiverName("" + item.getUser1_Name());
                        SpannableString ss = new SpannableString("@" + item.getUser1_Name());
                        etSendComment.setHint(ss);
                    }
                });

                tvNameAfter.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Targets the row's second user, and shows "@name" as the hint so the user
                        // sees who will receive the reply.
                        commentPostEntify.setReceiverID("" + item.getUser2_ID());
                        commentPostEntify.setReceiverName("" + item.getUser2_Name());
                        SpannableString ss = new SpannableString("@" + item.getUser2_Name());
                        etSendComment.setHint(ss);
                    }
                });
                // Tapping the reply text picks the same target as tapping the first user's name.
                tvContentItem.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        commentPostEntify.setReceiverID("" + item.getUser1_ID());
                        commentPostEntify.setReceiverName("" + item.getUser1_Name());
                        SpannableString ss = new SpannableString("@" + item.getUser1_Name());
                        etSendComment.setHint(ss);
                    }
                });
            }
        };

        rvCommentSub.setAdapter(rvCommentDetailsAdapter);
        // Binds the still-empty list; the real rows arrive with the fetch response.
        rvCommentDetailsAdapter.replaceData(subPingLunBeans);
    }

    /**
     * With a non-empty play queue, a current item whose playType is 1 shows the animated gif in
     * the theme colour, and any other playType shows the static icon; with no queue both views
     * stay as the layout left them. The follow button is themed in every case.
     */
    private void upDatePlayStatusUi() {
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // Relies on App.nowPlayPosition being a valid index into the queue.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                if (mLocalStorage.getBoolean("themeType", true)) {//true蓝色，false粉色
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                } else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }
            } else {
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }

        if (mLocalStorage.getBoolean("themeType", true)) {//true蓝色，false粉色
            ctvConcern.setBackgroundResource(R.drawable.bg_blue_round_kuang);
            ctvConcern.setTextColor(getResources().getColor(R.color.blue));
        } else {
            ctvConcern.setBackgroundResource(R.drawable.bg_pink_round_kuang);
            ctvConcern.setTextColor(getResources().getColor(R.color.pink));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void playerEvent(PlayerEvent event) {
        if ("updateUi".equals(event.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    //获取关注用户的ID
    private void getFollowPeople() {
        // Fetches the logged-in user's circle data, whose gzUserIDs field is a comma-separated id
        // list, and sets the follow button's text from it. On a non-200 response or a failure,
        // followPeopleIds and the button text keep their previous values.
        startProgressDialog("加载中...");
        Api.getInstance().service.getMyQuanZiData(ApiUtils.getCallApiHeaders(CommentDetailsActivity.this, null, "GetData/GetMyQuanZiData", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    MyCommunityEntify myCommunityEntify = JSON.parseObject(response.body(), MyCommunityEntify.class);
                    if (myCommunityEntify != null) {
                        // Example: "12,34,56" becomes ["12","34","56"], and with userId "34" the
                        // button reads "-取关". An empty gzUserIDs splits into [""], which matches
                        // no id and leaves "+关注".
                        followPeopleIds = myCommunityEntify.getGzUserIDs().split(",");
                    }
                    boolean isConcern = false;
                    // Loops over every id rather than stopping at the first match; the result is
                    // the same either way.
                    if (followPeopleIds != null && followPeopleIds.length > 0) {
                        for (int i = 0; i < followPeopleIds.length; i++) {
                            if (followPeopleIds[i].equals(userId)) {
                                isConcern = true;
                            }
                        }
                        if (isConcern) {
                            ctvConcern.setText("-取关");
                        } else {
                            ctvConcern.setText("+关注");
                        }
                    } else {
                        ctvConcern.setText("+关注");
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

    //广播剧评论
    private void getRadioCommentData() {
        startProgressDialog("加载中...");
        // The radio endpoint returns an album-details object rather than a bare list, so its
        // PingLun field is serialized again and parsed as CommentDetailsEntify entries. If the
        // outer object parses to null, nothing on screen changes but the dialog still closes.
        Api.getInstance().service.getRadioContentAndPlByRadioID(getCommentFromId,
                ApiUtils.getCallApiHeaders(CommentDetailsActivity.this, null, "GetData/GetRadioContentAndPlByRadioID?radioID=" + getCommentFromId, "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    AlbumDetailsFragmentEntify albumDetailsFragmentEntify = JSON.parseObject(response.body(), AlbumDetailsFragmentEntify.class);
                    if (albumDetailsFragmentEntify != null) {
                        List<CommentDetailsEntify> pingLuns = JSON.parseArray(JSON.toJSONString(albumDetailsFragmentEntify.getPingLun()), CommentDetailsEntify.class);
                        // Cleared only after a successful parse, so a failed request leaves the
                        // previous list in place.
                        commentDetailsEntifies.clear();
                        if (pingLuns != null) {
                            commentDetailsEntifies.addAll(pingLuns);
                        }
                        setCommentDetailsData();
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

    //获取音频评论
    private void getAudioCommentData() {
        startProgressDialog("加载中...");
        // The audio endpoint's body is already a JSON array of comments, parsed directly.
        Api.getInstance().service.getAudioPlByAudioID(getCommentFromId,
                ApiUtils.getCallApiHeaders(CommentDetailsActivity.this, null, "GetData/GetAudioPlByAudioID?audioID=" + getCommentFromId, "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    List<CommentDetailsEntify> commentDetailsEntifiesPingLun = JSON.parseArray(response.body(), CommentDetailsEntify.class);
                    commentDetailsEntifies.clear();
                    if (commentDetailsEntifiesPingLun != null) {
                        commentDetailsEntifies.addAll(commentDetailsEntifiesPingLun);
                    }
                    setCommentDetailsData();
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

    //获取帖子评论
    private void getPostCommentData() {
        startProgressDialog("加载中...");
        // Same array-shaped body as the audio fetch, with the post id passed as a string.
        Api.getInstance().service.getPostPlByPostID("" + getCommentFromId,
                ApiUtils.getCallApiHeaders(CommentDetailsActivity.this, null, "GetData/GetPostPlByPostID?PostID=" + getCommentFromId, "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    List<CommentDetailsEntify> commentDetailsEntifiesPingLun = JSON.parseArray(response.body(), CommentDetailsEntify.class);
                    commentDetailsEntifies.clear();
                    if (commentDetailsEntifiesPingLun != null) {
                        commentDetailsEntifies.addAll(commentDetailsEntifiesPingLun);
                    }
                    setCommentDetailsData();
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

    //设置评论数据
    private void setCommentDetailsData() {
        // Every entry is checked without breaking out of the loop, so if several entries share
        // pingLunID the last one wins. If none match, commentDetailsEntify keeps the value from an
        // earlier fetch, or stays null on the first load, and the views below are not touched.
        for (int i = 0; i < commentDetailsEntifies.size(); i++) {
            if (commentDetailsEntifies.get(i).getPingLunID().equals(pingLunID)) {
                commentDetailsEntify = commentDetailsEntifies.get(i);
            }
        }

        if (commentDetailsEntify != null) {
            tvContent.setText(commentDetailsEntify.getContent());
            tvDateSend.setText(commentDetailsEntify.getCreateTime());
            // Cleared and refilled instead of replaced, because the adapter was bound to this same
            // list object.
            subPingLunBeans.clear();
            if (commentDetailsEntify.getSubPingLun() != null && commentDetailsEntify.getSubPingLun().size() > 0) {
                subPingLunBeans.addAll(commentDetailsEntify.getSubPingLun());
            }
            rvCommentDetailsAdapter.replaceData(subPingLunBeans);
            // Rebuilding the draft after every fetch resets the receiver and the hint, so after a
            // successful reply the next one targets the top-level comment again.
            initCommentPostEntify();
        }

        // Runs after every fetch, even when no comment matched, so the follow button is refreshed
        // each time.
        getFollowPeople();
    }

    @Override
    protected void changeThemeShow() {

    }

    /**
     * 初始化评论参数
     */
    private void initCommentPostEntify() {
        // commentStatus 1 sends textFilter to postInsertSubPingLun; parentID is the shown
        // comment's id, and data maps commentType 1, 2 and other values to "1", "2" and "3".
        // Callers must ensure commentDetailsEntify and loginData are non-null, since both are read
        // here.
        commentPostEntify = new CommentPostEntify();
        commentPostEntify.setCommentStatus(1);
        commentPostEntify.setParentID("" + commentDetailsEntify.getPingLunID());
        if (commentType == 1) {//音频评论
            commentPostEntify.setData("1");
        } else if (commentType == 2) {//广播剧评论
            commentPostEntify.setData("2");
        } else {//社区帖子评论
            commentPostEntify.setData("3");
        }
        commentPostEntify.setReceiverID("");
        commentPostEntify.setReceiverName("");
        // The "" + concatenation turns the stored id and name into strings for the request map.
        commentPostEntify.setUserID("" + loginData.getUserID());
        commentPostEntify.setUsername("" + loginData.getUserName());

        commentPostEntify.setCommentType("1");
        // Location comes from the stored "long", "lat" and "city" keys, each falling back to an
        // empty string when absent.
        commentPostEntify.setLon(mLocalStorage.getString("long", ""));
        commentPostEntify.setLat(mLocalStorage.getString("lat", ""));
        commentPostEntify.setCityName(mLocalStorage.getString("city", ""));
        // Build.SERIAL is the device serial the platform reports.
        commentPostEntify.setTerminal("" + Build.SERIAL);
        commentPostEntify.setIp("");

        SpannableString ss = new SpannableString("写下我的神评论...");
        etSendComment.setHint(ss);
    }


    @Override
    protected void setListener() {
        //返回点击
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        //点击播放条目跳转到正在播放页面
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(CommentDetailsActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        //点击关注按钮
        ctvConcern.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Repeats the membership test from getFollowPeople against followPeopleIds at tap
                // time, so the action matches the last loaded list. Before that list has loaded,
                // every tap sends a follow request.
                if (followPeopleIds != null && followPeopleIds.length > 0) {
                    boolean isConcern = false;
                    for (int i = 0; i < followPeopleIds.length; i++) {
                        if (followPeopleIds[i].equals("" + userId)) {
                            isConcern = true;
                        }
                    }
                    if (isConcern) {
                        putUserCollect("" + userId);
                    } else {
                        postInsertUserCollect("" + userId);
                    }
                } else {
                    postInsertUserCollect("" + userId);
                }
            }
        });
        //点击发表评论
        tvSendPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Sending always starts with the sensitive-word check; posting happens only from
                // its callback.
                textFilter();
            }
        });

        //点击items 发表对一级评论的评论
        tvContent.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Tapping the top-level text rebuilds the whole draft, which clears any reply
                // target picked from a row and re-reads location and login fields.
                if (commentDetailsEntify != null) {
                    initCommentPostEntify();
                }
            }
        });
    }

    /**
     * 过滤文本
     */
    private void textFilter() {
        // Input is trimmed, so whitespace-only text counts as empty and is never sent.
        final String textContent = etSendComment.getText().toString().trim();
        if ("".equals(textContent)) {
            ToastTool.normal("请输入评论内容");
        } else if (commentPostEntify == null) {
            ToastTool.normal("请求失败,请检查网络");
        } else {
            startProgressDialog("加载中...");
            final Map<String, Object> params = new HashMap<>();
            // The check runs on the text after ApiUtils.string2Unicode, while the draft later
            // receives the plain trimmed text.
            params.put("content", ApiUtils.string2Unicode(textContent));
            Api.getInstance().service.postTextFilter(ApiUtils.getCallApiHeaders(CommentDetailsActivity.this, params,
                    "PostData/PostTextFilter", ""), params).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        PostTextFilterEntify postTextFilterEntify = JSON.parseObject(response.body(), PostTextFilterEntify.class);
                        // A true isIsContain blocks the reply and keeps the typed text in the box
                        // so it can be edited.
                        boolean isContain = postTextFilterEntify.isIsContain();
                        if (isContain) {
                            ToastTool.normal("评论内容包含敏感词");
                        } else {
                            commentPostEntify.setContent(textContent);
                            // initCommentPostEntify only ever sets status 1, so drafts it builds
                            // take the sub-comment path.
                            if (commentPostEntify.getCommentStatus() == 1) {
                                postInsertSubPingLun();
                            } else {
                                postInsertPingLun();
                            }
                            // Returns early to skip the stopProgressDialog below; the post method
                            // opens its own dialog and closes it in its own callbacks.
                            return;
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

    //发一级评论
    private void postInsertPingLun() {
        // Posts a top-level comment under parentID with the draft's type, user, location and
        // terminal fields. Success means a body equal to "OK"; the same fetch then reloads the
        // comments and the input box is cleared.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("parentID", "" + commentPostEntify.getParentID());
        params.put("data", "" + commentPostEntify.getData());
        params.put("userID", "" + commentPostEntify.getUserID());
        params.put("username", "" + commentPostEntify.getUsername());
        params.put("content", "" + commentPostEntify.getContent());
        params.put("commentType", "" + commentPostEntify.getCommentType());
        params.put("lon", "" + commentPostEntify.getLon());
        params.put("lat", "" + commentPostEntify.getLat());
        params.put("cityName", "" + commentPostEntify.getCityName());
        params.put("terminal", "" + commentPostEntify.getTerminal());
        Api.getInstance().service.postInsertPingLun(ApiUtils.getCallApiHeaders(CommentDetailsActivity.this, params,
                "PostData/PostInsertPingLun", ""), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    if ("OK".equals(result)) {
                        if (commentType == 1) {//音频评论
                            getAudioCommentData();
                        } else if (commentType == 2) {//广播剧评论
                            getRadioCommentData();
                        } else {//社区帖子评论
                            getPostCommentData();
                        }
                        // The input is cleared only after the server returns "OK", so a failed
                        // post keeps the text for a retry.
                        etSendComment.setText("");
                        ToastTool.normal("评论成功");
                    } else {
                        ToastTool.normal("评论失败");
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

    //发二级评论
    private void postInsertSubPingLun() {
        // Posts a reply to the shown comment, sending the draft's user as sender and its receiver
        // fields as chosen by the row taps. Empty receiver fields mean the reply names no
        // receiver. On "OK" it refreshes through the same fetch, which also rebuilds the draft.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("parentID", "" + commentPostEntify.getParentID());
        params.put("receiverID", "" + commentPostEntify.getReceiverID());
        params.put("receiverName", "" + commentPostEntify.getReceiverName());
        params.put("senderID", "" + commentPostEntify.getUserID());
        params.put("senderName", "" + commentPostEntify.getUsername());
        params.put("content", "" + commentPostEntify.getContent());
        params.put("lon", "" + commentPostEntify.getLon());
        params.put("lat", "" + commentPostEntify.getLat());
        params.put("ip", "" + commentPostEntify.getIp());
        params.put("terminal", "" + commentPostEntify.getTerminal());
        params.put("cityName", "" + commentPostEntify.getCityName());
        Api.getInstance().service.postInsertSubPingLun(ApiUtils.getCallApiHeaders(CommentDetailsActivity.this, params,
                "PostData/PostInsertSubPingLun", ""), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    if ("OK".equals(result)) {
                        if (commentType == 1) {//音频评论
                            getAudioCommentData();
                        } else if (commentType == 2) {//广播剧评论
                            getRadioCommentData();
                        } else {//社区帖子评论
                            getPostCommentData();
                        }
                        etSendComment.setText("");
                        ToastTool.normal("评论成功");
                    } else {
                        ToastTool.normal("评论失败");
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


    //添加收藏（关注）
    private void postInsertUserCollect(String dataId) {
        // Follows dataId: the request carries the logged-in user, type "5" and status true. On
        // "OK" it reloads the followed list so the button text changes to the unfollow label.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("userID", "" + loginData.getUserID());
        params.put("data", "5");//收藏类型 5 用户
        params.put("dataID", dataId);//用户ID
        // Status true here and false in putUserCollect are the only differences between the two
        // request maps.
        params.put("status", true);

        Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(CommentDetailsActivity.this, params,
                "PostData/PostInsertUserCollect", ""), params)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String result = response.body();
                            if ("OK".equals(result)) {
                                getFollowPeople();
                                ToastTool.normal("关注成功");
                            } else {
                                ToastTool.normal("关注失败");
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

    //取消收藏（取消关注）
    private void putUserCollect(String dataId) {
        // Unfollows dataId with the same fields as postInsertUserCollect but status false, sent to
        // the Put endpoint. On "OK" it reloads the followed list so the button returns to the
        // follow label.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("userID", "" + loginData.getUserID());
        params.put("data", "5");//收藏类型 5 用户
        params.put("dataID", dataId);
        params.put("status", false);

        Api.getInstance().service.putUserCollect(ApiUtils.getCallApiHeaders(CommentDetailsActivity.this, params,
                "PutData/PutUserCollect", ""), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The raw body is logged before the status check, so error responses are logged
                // too.
                Logger.e(response.body() + "");
                if (response.code() == 200) {
                    String result = response.body();
                    if ("OK".equals(result)) {
                        getFollowPeople();
                        ToastTool.normal("取关成功");
                    } else {
                        ToastTool.normal("取关失败");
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

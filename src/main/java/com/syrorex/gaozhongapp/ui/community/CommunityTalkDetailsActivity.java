/*
 * Shows one community topic: a header with its name, colour, icon, follower count, description and
 * a follow toggle, then a two-column grid of featured posts and a list of all posts. Each onResume
 * calls initData, which loads the topics the stored user follows into followTopicList and only
 * then calls getPageData, which fetches the topic, saves it to the local browsed-topics table,
 * picks the follow label and refills both lists. A post row's menu button stores the tapped post
 * in reportEntify, and the popup's choice comes back as a CommentOrPostOperateEvent that routes to
 * the report, follow-user, feature or delete request, all of which read that shared field. Praise
 * is applied to the in-memory count before the request and taken back if the request fails.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.PraiseInfoDbUtil;
import com.syrorex.gaozhongapp.dbtool.TopicsBrowsedInfo;
import com.syrorex.gaozhongapp.dbtool.TopicsBrowsedInfo_Table;
import com.syrorex.gaozhongapp.eventbus.CommentOrPostOperateEvent;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.ReportEntify;
import com.syrorex.gaozhongapp.ui.entify.CommunityTalkDetailsEntify;
import com.syrorex.gaozhongapp.ui.entify.FindCommunityEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.ResultOkEntify;
import com.syrorex.gaozhongapp.ui.entify.TalkEntify;
import com.syrorex.gaozhongapp.ui.main.PostActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowCommentOrPostPopuWindow;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

public class CommunityTalkDetailsActivity extends BaseActivity {
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;

    private LinearLayout llBack,llPlayer;

    private TextView tvTopciName;

    private LinearLayout llTopBgColor;
    private ImageView ivIcon;
    private TextView tvFollowCount,tvFollowStatus;


    private TextView tvDesc;

    private LinearLayout llBoutiquePosts;
    private RecyclerView rvBoutiquePosts;

    private RecyclerView rvPost;

    private ImageView ivAddPost;

    /**
     * Adapter for the featured grid; it is created once in initRecycleView and later refreshed by
     * handing postListTuiJianBeans back to replaceData.
     */
    private BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder> rvBoutiquePostsAdapter;

    /**
     * Backing list of featured posts; getPageData clears and refills this same list object rather
     * than replacing it.
     */
    private List<FindCommunityEntify.PostListBean> postListTuiJianBeans=new ArrayList<>();
    private BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder> rvPostAdapter;

    /**
     * Topic entries the stored user follows, refilled by initData; getPageData reads it to decide
     * the follow label, so it must be loaded first, which holds because getPageData is only called
     * from initData's success branch.
     */
    private List<TalkEntify> followTopicList=new ArrayList<>();

    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;
    /**
     * Target of the last post-row menu tap, holding the author ID, the type "2" and the post ID;
     * the event handler and the report, follow, feature and delete requests all read it, so they
     * act on whichever row was tapped most recently.
     */
    private ReportEntify reportEntify;
    private LoginEntify loginData;    //登录者信息


    /**
     * Read from the "topicID" intent extra; used for the details request, both follow calls and
     * the new-post screen.
     */
    private String topicID;
    /**
     * Shown as the title until getPageData replaces it with the server's topic name.
     */
    private String topicName;

    /**
     * Backing list for the main post list; praise counts in its beans are changed in place by the
     * praise click and by restorePraise.
     */
    private List<FindCommunityEntify.PostListBean> postListBeans=new ArrayList<>();
    /**
     * Last parsed topic details response; it is overwritten on every successful getPageData call.
     */
    private CommunityTalkDetailsEntify communityTalkDetailsEntify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_talk_details;
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // This is empty when nothing is stored under "loginData". The popup menu and the follow
        // calls below check it before reading loginData.getUserID().
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        showCommentOrPostPopuWindow=new ShowCommentOrPostPopuWindow(this);

        topicID=getIntent().getStringExtra("topicID");
        topicName=getIntent().getStringExtra("topicName");


        itvPlayStatus=(IconTextView)findViewById(R.id.itvPlayStatus);
        givPlayStatus=(GifImageView)findViewById(R.id.givPlayStatus);

        llBack=(LinearLayout)findViewById(R.id.llBack);
        llPlayer=(LinearLayout)findViewById(R.id.llPlayer);

        tvTopciName=(TextView)findViewById(R.id.tvTopciName);

        llTopBgColor=(LinearLayout)findViewById(R.id.llTopBgColor);


        ivIcon=(ImageView)findViewById(R.id.ivIcon);
        tvFollowCount=(TextView)findViewById(R.id.tvFollowCount);
        tvFollowStatus=(TextView)findViewById(R.id.tvFollowStatus);


        tvDesc=(TextView)findViewById(R.id.tvDesc);


        rvBoutiquePosts=(RecyclerView)findViewById(R.id.rvBoutiquePosts);        //精华 (导读)

        rvPost=(RecyclerView)findViewById(R.id.rvPost);      //显示帖子


        ivAddPost=(ImageView)findViewById(R.id.ivAddPost);    //添加帖子

        llBoutiquePosts=(LinearLayout)findViewById(R.id.llBoutiquePosts);


        initRecycleView();

    }

    /*跳转帖子详情*/
    private void jumpPostDetails(String postId, final String postDetails) {

        startProgressDialog("加载中...");
        String url = "GetData/GetCheckDelPostByPostID?PostID=" + postId;
        retrofit2.Call<String> callApi = Api.getInstance().service.getCheckDelPostByPostID(postId, ApiUtils.getCallApiHeaders(this, null, url, ""));
        callApi.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                //请求成功
                if (response.code() == 200) {
                    String success = response.body();
                    if ("NO".equals(success)) {

                        Intent intent = new Intent(CommunityTalkDetailsActivity.this, PostDetailsActivity.class);
                        intent.putExtra("postDetails", postDetails);
                        startActivity(intent);

                    } else {
                        ToastTool.normal("帖子已经被删除");
                    }

                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });

    }

    /**
     * Sets up both RecyclerViews with adapters bound to the field lists; both start empty and are
     * refilled only through replaceData in getPageData and commentPrise.
     */
    private void initRecycleView() {


        // Two columns for the featured grid; with nested scrolling off, the list moves with its
        // scrolling parent instead of scrolling on its own.
        rvBoutiquePosts.setLayoutManager(new GridLayoutManager(this, 2));
        rvBoutiquePosts.setNestedScrollingEnabled(false);
        rvBoutiquePosts.setHasFixedSize(true);
        rvBoutiquePosts.setFocusable(false);
        rvBoutiquePostsAdapter = new BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder>(R.layout.item_com_details_boutique) {
            @Override
            protected void convert(BaseViewHolder helper, final FindCommunityEntify.PostListBean item) {

                helper.setText(R.id.tvDecs,item.getPostName())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {

                                // The ID is turned into a string for the existence check, and the
                                // whole item is serialised to JSON for the details screen.
                                jumpPostDetails(item.getPostID()+"", JSON.toJSONString(item));

                            }
                        });

            }
        };
        rvBoutiquePosts.setAdapter(rvBoutiquePostsAdapter);
        rvBoutiquePostsAdapter.replaceData(postListTuiJianBeans);


        rvPost.setLayoutManager(new LinearLayoutManager(this));
        rvPost.setNestedScrollingEnabled(false);
        rvPost.setHasFixedSize(true);
        rvPost.setFocusable(false);
        // Main post list adapter; each row lays out up to three thumbnails, the author header,
        // counts and four click targets.
        rvPostAdapter = new BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder>(R.layout.item_find_community) {
            @Override
            protected void convert(BaseViewHolder helper, final FindCommunityEntify.PostListBean item) {


                RelativeLayout rlLeft = (RelativeLayout) helper.getView(R.id.rlLeft);
                ImageView ivLeft = (ImageView) helper.getView(R.id.ivLeft);
                TextView tvLeft = (TextView) helper.getView(R.id.tvLeft);

                RelativeLayout rlMiddle = (RelativeLayout) helper.getView(R.id.rlMiddle);
                ImageView ivMiddle = (ImageView) helper.getView(R.id.ivMiddle);

                TextView tvRight = (TextView) helper.getView(R.id.tvRight);
                RelativeLayout rlRight = (RelativeLayout) helper.getView(R.id.rlRight);
                ImageView ivRight = (ImageView) helper.getView(R.id.ivRight);
                TextView tvImgCount = (TextView) helper.getView(R.id.tvImgCount);

                LinearLayout llImg = (LinearLayout) helper.getView(R.id.llImg);


                LinearLayout llPrise = (LinearLayout) helper.getView(R.id.llPrise);
                LinearLayout llComment = (LinearLayout) helper.getView(R.id.llComment);

                // PostImg is a comma-separated list, and the split count picks the thumbnail
                // layout. For example "a,b,c,d,e" gives 5 entries, so all three slots show and
                // tvImgCount reads "+ 2". An empty string splits to one empty entry and hides
                // every image view.
                String[] imgs = item.getPostImg().split(",");
                if (imgs != null) {
                    // Fewer than three entries: two show the left and middle slots, one shows only
                    // the left slot unless it is empty, and zero hides everything.
                    if (imgs.length < 3) {
                        if (imgs.length == 2) {
                            //显示左中
                            llImg.setVisibility(View.VISIBLE);
                            rlLeft.setVisibility(View.VISIBLE);
                            tvLeft.setVisibility(View.VISIBLE);
                            rlMiddle.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.GONE);
                            rlRight.setVisibility(View.GONE);
                            tvImgCount.setVisibility(View.GONE);
                        } else {
                            // A length of zero occurs when the string holds only commas, such as
                            // ",", because split drops trailing empty entries; that case falls to
                            // the branch that hides all images.
                            if (imgs.length == 1) {
                                //只显示左
                                if (!"".equals(imgs[0]) && imgs[0] != null) {

                                    llImg.setVisibility(View.VISIBLE);
                                    rlLeft.setVisibility(View.VISIBLE);
                                    tvLeft.setVisibility(View.GONE);
                                    rlMiddle.setVisibility(View.GONE);
                                    tvRight.setVisibility(View.GONE);
                                    rlRight.setVisibility(View.GONE);
                                    tvImgCount.setVisibility(View.GONE);

                                } else {
                                    //全部不显示
                                    llImg.setVisibility(View.GONE);
                                    rlLeft.setVisibility(View.GONE);
                                    tvLeft.setVisibility(View.GONE);
                                    rlMiddle.setVisibility(View.GONE);
                                    tvRight.setVisibility(View.GONE);
                                    rlRight.setVisibility(View.GONE);
                                    tvImgCount.setVisibility(View.GONE);

                                }

                            } else {
                                //全部不显示
                                llImg.setVisibility(View.GONE);
                                rlLeft.setVisibility(View.GONE);
                                tvLeft.setVisibility(View.GONE);
                                rlMiddle.setVisibility(View.GONE);
                                tvRight.setVisibility(View.GONE);
                                rlRight.setVisibility(View.GONE);
                                tvImgCount.setVisibility(View.GONE);

                            }
                        }

                    } else {
                        //显示左中右
                        llImg.setVisibility(View.VISIBLE);
                        rlLeft.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.VISIBLE);
                        rlMiddle.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.VISIBLE);
                        rlRight.setVisibility(View.VISIBLE);
                        // Exactly three images need no overflow counter; more than three show the
                        // count beyond the third.
                        if (imgs.length == 3) {
                            tvImgCount.setVisibility(View.GONE);
                        } else {
                            tvImgCount.setVisibility(View.VISIBLE);
                            tvImgCount.setText("+ " + (imgs.length - 3));
                        }
                    }
                }

                // Only indexes 0, 1 and 2 load an image, into the left, middle and right views;
                // later entries count only toward tvImgCount, and empty entries load nothing.
                for (int i = 0; i < imgs.length; i++) {
                    switch (i) {
                        case 0:
                            if (!"".equals(imgs[i])) {
                                GlideDisplayImage.showMySizeCircleImg(CommunityTalkDetailsActivity.this, imgs[i], ivLeft, 5);
                            }
                            break;
                        case 1:
                            if (!"".equals(imgs[i])) {
                                GlideDisplayImage.showMySizeCircleImg(CommunityTalkDetailsActivity.this, imgs[i], ivMiddle, 5);
                            }
                            break;
                        case 2:
                            if (!"".equals(imgs[i])) {
                                GlideDisplayImage.showMySizeCircleImg(CommunityTalkDetailsActivity.this, imgs[i], ivRight, 5);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // UserInfo is itself a JSON string inside the item. When it parses to null, none
                // of the texts or click listeners below are set for this row.
                JSONObject jsonObject = JSON.parseObject(item.getUserInfo());
                if (jsonObject != null) {
                    CircleImageView civHeader = (CircleImageView) helper.getView(R.id.civHeader);


                    // An avatar containing "http:" or "https:" is used as given. A missing avatar
                    // loads nothing, and any other value is treated as a path and prefixed with
                    // the image host.
                    String avatar = jsonObject.getString("avatar");
                    if (avatar == null) {
                    } else if (avatar.indexOf("http:") != -1 || avatar.indexOf("https:") != -1) {
                        GlideDisplayImage.showImg(CommunityTalkDetailsActivity.this, avatar, civHeader);
                    } else {
                        GlideDisplayImage.showImg(CommunityTalkDetailsActivity.this, "http://img.media-host.example" + jsonObject.getString("avatar"), civHeader);
                    }
                    TextView tvName = (TextView) helper.getView(R.id.tvName);
                    tvName.setText(jsonObject.getString("userName"));

                    // The "T" between date and time is replaced by a space so the value matches
                    // the pattern DateUtil is given.
                    helper.setText(R.id.tvLeave, jsonObject.getString("level"))
                            .setText(R.id.tvPoastDate,DateUtil.getCountDownDate(item.getCreateTime().replace("T", " "), "yyyy-MM-dd HH:mm:ss"))
                            .setText(R.id.tvPostName, item.getPostName())
                            .setText(R.id.tvClicks, item.getClicks() + "")
                            .setText(R.id.tvCityName, item.getCityName())

                            .setText(R.id.tvPriseCount, item.getPraise() + "")
                            .setText(R.id.tvPlCount, item.getPlCount() + "")
                            .setOnClickListener(R.id.civHeader, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    Intent intent = new Intent(CommunityTalkDetailsActivity.this, AnchorActivity.class);
                                    intent.putExtra("userID", item.getUserID() + "");
                                    startActivity(intent);
                                }
                            })
                            .setOnClickListener(R.id.llGoPostDetails, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {

                                    jumpPostDetails(item.getPostID() + "", JSON.toJSONString(item));

                                }
                            })
                            .setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {

                                    //点赞  先查询数据库有没有点过赞

                                    //查询数据库
                                    if (PraiseInfoDbUtil.selectPraiseInfo("post", item.getPostID() + "") != null) {
                                        ToastTool.normal("已经赞过了");
                                    } else {
                                        int oldPrise = item.getPraise();
                                        item.setPraise(oldPrise + 1);
                                        commentPrise(item.getPostID() + "");

                                    }

                                }
                            })

                            .setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {

                                    // Stored in the shared field so the popup's later event knows
                                    // which post and author it refers to. The owner version of the
                                    // menu opens when the stored user's ID matches the post
                                    // author's ID, and the page tag lets commentOrPostOperation
                                    // pick out this screen's events.
                                    reportEntify = new ReportEntify(item.getUserID() + "", "2", item.getPostID() + "", "");
                                    if (loginData != null && loginData.getUserID().equals(item.getUserID() + "")) {
                                        showCommentOrPostPopuWindow.showCommentOrPostPopuWindowMy(itvPlayStatus, "CommunityTalkDetailsActivity");
                                    } else {
                                        showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(itvPlayStatus, "CommunityTalkDetailsActivity");
                                    }

                                }
                            })
                            .setOnClickListener(R.id.llComment, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {

                                    // The comment button opens the same existence-checked details
                                    // screen as tapping the post body.
                                    jumpPostDetails(item.getPostID() + "", JSON.toJSONString(item));

                                }
                            });

                }

            }

        };
        rvPost.setAdapter(rvPostAdapter);
        rvPostAdapter.replaceData(postListBeans);

    }

    /*接收用户回复和帖子被点击单机的框信息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent event) {

        if ("CommunityTalkDetailsActivity".equals(event.getFromPage())) {

            switch (event.getOperateType()) {
                case 1:
                    reportEntify.setReportDesc("1");
                    reportOtherUser();
                    break;
                case 2:
                    reportEntify.setReportDesc("2");
                    reportOtherUser();
                    break;
                case 3:
                    reportEntify.setReportDesc("3");
                    reportOtherUser();
                    break;
                case 4:
                    reportEntify.setReportDesc("4");
                    reportOtherUser();
                    break;
                case 5://关注用户
                    followOtherUser();
                    break;
                case 6://举报事件
                    showCommentOrPostPopuWindow.showReportPopuWindow(itvPlayStatus, "CommunityTalkDetailsActivity");
                    break;
                case 7: //设为精华贴
                    postWorking();
                    break;
                case 8: //删除贴
                    deletePost();
            }

        }
    }

    //删除贴
    private void deletePost() {

        startProgressDialog("加载中...");
        Map<String, Object> childMap = new HashMap<>();
        childMap.put("postID", reportEntify.getTargetId() + "");

        String url = "PostData/PostDeletePostInfo";
        Call<String> postPostInsertPostUseJingPin = Api.getInstance().service.postDeletePostInfo(ApiUtils.getCallApiHeaders(this, childMap, url, ""), childMap);
        postPostInsertPostUseJingPin.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                if (response.code() == 200) {

                    String success = response.body();
                    if (success != null && !"".equals(success)) {

                        ResultOkEntify resultOkEntify = JSON.parseObject(success, ResultOkEntify.class);
                        if (resultOkEntify != null) {
                            if ("OK".equals(resultOkEntify.getReturn_msg())) {
                                ToastTool.normal("删除成功");

                                initData();  //重新请求数据
                            } else {
                                ToastTool.normal("删除失败");
                            }
                        } else {
                            ToastTool.normal("删除失败");
                        }

                    } else {
                        ToastTool.normal("删除失败");
                    }


                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });

    }

    //设置为精华贴
    private void postWorking() {
        startProgressDialog("加载中...");
        Map<String, Object> childMap = new HashMap<>();
        childMap.put("postID", reportEntify.getTargetId() + "");

        String url = "PostData/PostInsertPostUseJingPin";
        Call<String> postPostInsertPostUseJingPin = Api.getInstance().service.postInsertPostUseJingPin(ApiUtils.getCallApiHeaders(this, childMap, url, ""), childMap);
        postPostInsertPostUseJingPin.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                if (response.code() == 200) {

                    String success = response.body();
                    if ("OK".equals(success)) {
                        ToastTool.normal("申请成功，等待审核");
                    } else {
                        ToastTool.normal("申请失败");
                    }

                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });

    }

    //举报其他人
    private void reportOtherUser() {

        startProgressDialog("加载中...");
        Map<String, Object> childMap = new HashMap<>();
        childMap.put("targetUserID", reportEntify.getTargetUserID() + "");
        childMap.put("targetType", reportEntify.getTargetType() + "");
        childMap.put("targetId", reportEntify.getTargetId() + "");
        childMap.put("reportDesc", reportEntify.getReportDesc() + "");

        String url = "PostData/PostInsertUserReport";
        Call<String> postInsertUserCollect = Api.getInstance().service.postInsertUserReport(ApiUtils.getCallApiHeaders(this, childMap, url, ""), childMap);
        postInsertUserCollect.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                if (response.code() == 200) {

                    String success = response.body();
                    if ("OK".equals(success)) {
                        ToastTool.normal("举报成功");
                    } else {
                        ToastTool.normal("举报失败");
                    }

                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });

    }

    /*关注用户*/
    private void followOtherUser() {

        startProgressDialog("加载中...");

        Map<String, Object> childMap = new HashMap<>();
        childMap.put("userID", loginData != null ? loginData.getUserID() + "" : "");
        childMap.put("data", "5");
        childMap.put("dataID", reportEntify.getTargetUserID());
        childMap.put("status", true);

        String url = "PostData/PostInsertUserCollect";
        Call<String> postInsertUserCollect = Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(this, childMap, url, ""), childMap);
        postInsertUserCollect.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                if (response.code() == 200) {

                    String success = response.body();
                    if ("OK".equals(success)) {
                        ToastTool.normal("已关注");
                    } else {
                        ToastTool.normal("关注失败");
                    }

                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });


    }

    //帖子点赞
    private void commentPrise(final String postID) {

        startProgressDialog("加载中...");
        Map<String, Object> childMap = new HashMap<>();
        childMap.put("PostID", postID + "");

        String url = "PostData/PostInsertPostPraise";
        Call<String> postPrise = Api.getInstance().service.postInsertPostPraise(ApiUtils.getCallApiHeaders(this, childMap, url, ""), childMap);
        postPrise.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                if (response.code() == 200) {

                    String success = response.body();
                    if ("OK".equals(success)) {

                        PraiseInfoDbUtil.addPraiseInfo("post", postID);
                        rvPostAdapter.replaceData(postListBeans);
                        ToastTool.normal("成功点赞");
                    } else {
                        restorePraise(postID);
                    }

                } else {
                    restorePraise(postID);
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                restorePraise(postID);
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * Lowers the praise count of each bean in postListBeans whose ID matches; it does not redraw
     * the list, so the screen keeps the count it showed before.
     */
    private void restorePraise(String postID) {
        for (FindCommunityEntify.PostListBean bean : postListBeans) {
            if (postID.equals(bean.getPostID() + "")) {
                bean.setPraise(bean.getPraise() - 1);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        tvTopciName.setText(topicName);

        initData();


    }


    /**
     * Reads the login data from storage again into a local variable, so this request uses the
     * current stored user even if the field is stale. When no user is stored, userID stays empty
     * and the request is still sent.
     */
    private void initData(){


        startProgressDialog("加载中...");

        LoginEntify loginData= JSON.parseObject(new LocalStorage(context).getString("loginData",""),LoginEntify.class);
        String userID="";
        if(loginData!=null){
            if(loginData.getUserID()!=null){
                userID=loginData.getUserID();
            }
        }

        String url = "GetData/GetQzUserGzHuaTiList?userID=" + userID;
        retrofit2.Call<String> postInsertUserCollect = Api.getInstance().service.getQzUserGzHuaTiList(userID,ApiUtils.getCallApiHeaders(this, null, url, ""));
        postInsertUserCollect.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {

                    // The list is cleared even when the body does not parse, so a failed parse
                    // leaves no topic marked as followed.
                    List<TalkEntify> getQzUserGzHuaTiList = JSON.parseArray(response.body(), TalkEntify.class);
                    followTopicList.clear();
                    if(getQzUserGzHuaTiList!=null && getQzUserGzHuaTiList.size()>0){
                        followTopicList.addAll(getQzUserGzHuaTiList);
                    }

                    // Page data is requested only after a 200 here; an HTTP error stops the load
                    // before the topic details are fetched.
                    getPageData();

                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                // getPageData opens no dialog of its own, so the dialog closes here while the
                // topic details may still be loading.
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
     * Fetches the topic and its posts. The header and both lists update only when the response
     * parses and contains topic info; otherwise the screen keeps its previous content.
     */
    private void getPageData() {

        String url="GetData/GetTopicDtlInfo?topicID="+topicID;
        retrofit2.Call<String> getCommentDetailsByPingLunID = Api.getInstance().service.getTopicDtlInfo(topicID, ApiUtils.getCallApiHeaders(this, null, url, ""));
        getCommentDetailsByPingLunID.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code()==200){

                    String success=response.body();
                    communityTalkDetailsEntify= JSON.parseObject(success,CommunityTalkDetailsEntify.class);
                    if(communityTalkDetailsEntify!=null){

                        if(communityTalkDetailsEntify.getTopicInfo()!=null){

                            TalkEntify topicInfoBean=communityTalkDetailsEntify.getTopicInfo();

                            // The topic is saved to the browsed-topics table before any view is
                            // touched.
                            saveTopicToDb(topicInfoBean);

                            tvTopciName.setText(topicInfoBean.getTopicName());
                            // Color.parseColor accepts forms such as "#RRGGBB" and throws
                            // IllegalArgumentException for any other text.
                            llTopBgColor.setBackgroundColor(Color.parseColor(topicInfoBean.getTopicColor()));
                            // The topic image is stored as a path and prefixed with the image
                            // host.
                            GlideDisplayImage.showMySizeCircleImg(CommunityTalkDetailsActivity.this, "http://img.media-host.example"+topicInfoBean.getTopicImg(), ivIcon, 3);
                            tvFollowCount.setText("已关注 : "+topicInfoBean.getFans()+" 人");
                            tvDesc.setText(topicInfoBean.getTopicDesc());

                            //判断当前话题是否已经关注过
                            boolean flag=false;
                            // The topic counts as followed if any entry in followTopicList has its
                            // ID. The label text chosen here is what the tvFollowStatus click
                            // listener reads to decide between following and unfollowing.
                            for(int i=0;i<followTopicList.size();i++){

                                if(topicInfoBean.getID()==followTopicList.get(i).getTopicID()){
                                    flag=true;
                                }
                            }
                            if(flag){
                                tvFollowStatus.setText("-取关");
                            }else{
                                tvFollowStatus.setText("关注");
                            }

                            //精华
                            postListTuiJianBeans.clear();
                            // The featured section is hidden entirely when the response has no
                            // featured posts.
                            if(communityTalkDetailsEntify.getPostList_TuiJian()!=null && communityTalkDetailsEntify.getPostList_TuiJian().size()>0){

                                llBoutiquePosts.setVisibility(View.VISIBLE);
                                postListTuiJianBeans.addAll(communityTalkDetailsEntify.getPostList_TuiJian());
                            }else{
                                llBoutiquePosts.setVisibility(View.GONE);
                            }
                            rvBoutiquePostsAdapter.replaceData(postListTuiJianBeans);

                            postListBeans.clear();
                            if(communityTalkDetailsEntify.getPostList()!=null && communityTalkDetailsEntify.getPostList().size()>0){

                                postListBeans.addAll(communityTalkDetailsEntify.getPostList());
                            }
                            rvPostAdapter.replaceData(postListBeans);

                        }
                    }

                }else{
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

        // Runs as soon as the request is queued, without waiting for the response.
        upDatePlayStatusUi();

    }

    /**
     * Inserts or updates the local row for this topic, matched on topicID: a missing row is
     * created with six fields copied from the server, and an existing row has the same fields
     * overwritten. Each visit refreshes the stored name, colour, image and fan count.
     */
    private void saveTopicToDb(TalkEntify topicInfoBean) {

        TopicsBrowsedInfo topicsBrowsedInfo= SQLite.select().from(TopicsBrowsedInfo.class)
                .where(TopicsBrowsedInfo_Table.topicID.is(topicInfoBean.getID()))
                .querySingle();

        if(null==topicsBrowsedInfo){

            TopicsBrowsedInfo infos=new TopicsBrowsedInfo();
            infos.createTime=topicInfoBean.getCreateTime();
            infos.fans=topicInfoBean.getFans();
            infos.topicColor=topicInfoBean.getTopicColor();
            infos.topicID=topicInfoBean.getID();
            infos.topicImg=topicInfoBean.getTopicImg();
            infos.topicName=topicInfoBean.getTopicName();
            infos.save();

        }else{


            topicsBrowsedInfo.createTime=topicInfoBean.getCreateTime();
            topicsBrowsedInfo.fans=topicInfoBean.getFans();
            topicsBrowsedInfo.topicColor=topicInfoBean.getTopicColor();
            topicsBrowsedInfo.topicID=topicInfoBean.getID();
            topicsBrowsedInfo.topicImg=topicInfoBean.getTopicImg();
            topicsBrowsedInfo.topicName=topicInfoBean.getTopicName();
            topicsBrowsedInfo.update();
        }




    }

    /*更新播放UI*/
    private void upDatePlayStatusUi() {
        if(App.nowSongInfoEntifies==null || App.nowSongInfoEntifies.size()<=0){

        }else{
            if(App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType()==1){
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);

                if (mLocalStorage.getBoolean("themeType",true)){
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                }else{
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }

            }else{
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {

        if ("updateUi".equals(event.getMsg())) {
            upDatePlayStatusUi();
        }

    }

    @Override
    protected void changeThemeShow() {

    }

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

                Intent intent=new Intent(CommunityTalkDetailsActivity.this,PlayerActivity.class);
                startActivity(intent);
            }
        });

        ivAddPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                Intent intent = new Intent(CommunityTalkDetailsActivity.this, PostActivity.class);
                intent.putExtra("topicId", topicID);
                intent.putExtra("topicName", topicName);
                startActivity(intent);
            }
        });

        tvFollowStatus.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                // The label is the only follow state kept: exactly "关注" after trimming means not
                // followed, and any other text sends the unfollow request.
                if("关注".equals(tvFollowStatus.getText().toString().trim()))
                {
                    postInsertUserCollect(topicID);
                }else{
                    putUserCollect(topicID);
                }
            }
        });

    }

    //增加关注
    private void postInsertUserCollect(String topicID) {

        startProgressDialog("加载中...");

        Map<String, Object> childMap = new HashMap<>();
        childMap.put("userID", loginData != null ? loginData.getUserID() + "" : "");
        childMap.put("data", "6");
        childMap.put("dataID", topicID);
        childMap.put("status", true);

        String url = "PostData/PostInsertUserCollect";
        retrofit2.Call<String> postInsertUserCollect = Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(this, childMap, url, ""), childMap);
        postInsertUserCollect.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                if (response.code() == 200) {

                    String success = response.body();
                    if ("OK".equals(success)) {

                        tvFollowStatus.setText("-取关");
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
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });

    }

//取关
private void putUserCollect(String topicID) {

    startProgressDialog("加载中...");

    Map<String, Object> childMap = new HashMap<>();
    childMap.put("userID", loginData != null ? loginData.getUserID() + "" : "");
    childMap.put("data", "6");
    childMap.put("dataID", topicID);
    childMap.put("status",false);

    String url = "PutData/PutUserCollect";
    retrofit2.Call<String> postInsertUserCollect = Api.getInstance().service.putUserCollect(ApiUtils.getCallApiHeaders(this, childMap, url, ""), childMap);
    postInsertUserCollect.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
            if (response.code() == 200) {

                String success = response.body();
                if ("OK".equals(success)) {
                    tvFollowStatus.setText("关注");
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
        public void onFailure(retrofit2.Call<String> call, Throwable t) {
            ToastTool.normal("请求失败，请检查网络");
            stopProgressDialog();
        }
    });

}




}

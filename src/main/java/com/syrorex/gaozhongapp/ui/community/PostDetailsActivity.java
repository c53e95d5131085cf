/*
 * Shows one community post that arrives as JSON in the launching Intent, and lets the user
 * comment, reply, like, report, follow, send a gift and share. The screen has an author header,
 * the post body as HTML in a WebView, a hot-post list and a comment list. Loading is a chain of
 * Retrofit calls: followed-user IDs, then hot posts, then every comment of the post. Only after
 * that chain does the first comment page and the header get rendered. Comments are fetched in one
 * piece into a full list and copied page by page into a display list that the comment adapter
 * shows. Row clicks and EventBus events from popups write into the shared commentPostEntify and
 * reportEntify, and the send, report and follow requests read them back.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.PraiseInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.CommentOrPostOperateEvent;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.eventbus.ShareEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.CommentPostEntify;
import com.syrorex.gaozhongapp.player.entify.PostDetailsCommentEntify;
import com.syrorex.gaozhongapp.player.entify.ReportEntify;
import com.syrorex.gaozhongapp.smartrefreshlayout.SmartRefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.header.ClassicsHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.entify.FindCommunityEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MyCommunityEntify;
import com.syrorex.gaozhongapp.ui.entify.PostTextFilterEntify;
import com.syrorex.gaozhongapp.ui.main.CommentDetailsActivity;
import com.syrorex.gaozhongapp.ui.myassets.SendGiftActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DataUtil;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowCommentOrPostPopuWindow;
import com.syrorex.gaozhongapp.util.ShowSharePopuWindow;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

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

public class PostDetailsActivity extends BaseActivity {

    private EditText etSendComment;//编辑评论
    private IconTextView itvPlayStatus;//播放状态
    private GifImageView givPlayStatus;//播放状态
    private LinearLayout llBack;//返回
    private LinearLayout llPlayer;//播放详情页
    private TextView tvSendPost;//发送评论
    private CircleImageView civHeader;//头像
    private TextView tvName;//昵称
    private TextView tvFollowStatus;//关注状态
    private TextView tvAddDate;//时间
    private TextView tvWatchCount;//浏览
    private WebView wvPostDetails;//帖子详情
    private TextView tvPostType;//帖子类型
    private LinearLayout llReport;//举报
    private LinearLayout llHotRecommend;//热门推荐是否显示
    private RecyclerView rvHotRecommend;//热门推荐

    private RecyclerView rvComment;//评论列表
    private SmartRefreshLayout srlPostDetails;
    private TextView tvPostName;//帖子标题
    /**
     * Target of the next report or follow from the popups. The comment overflow button sets it
     * with targetType "1" and the comment ID, and the report button sets it with targetType "2"
     * and the post ID. It stays null until one of those is tapped.
     */
    private ReportEntify reportEntify;
    /**
     * Parsed in initView from the JSON stored under "loginData". Its user ID is sent with
     * comments, follows and share links, and its name is sent as the comment author.
     */
    private LoginEntify loginData;
    private TextView tvCommentCount;//评论数量
    private IconTextView itvGivePresent;
    private IconTextView itvShare;//分享
    /**
     * Popup whose choices come back as CommentOrPostOperateEvent tagged "PostDetailsActivity",
     * which commentOrPostOperation handles.
     */
    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;
    private ShowSharePopuWindow showSharePopuWindow;
    private LinearLayout llAnchor;//跳转到-主播详情页
    /**
     * Created in initView and used for the QQ and Qzone shares; onActivityResult hands SDK results
     * back to it so BaseUiListener gets called.
     */
    private Tencent mTencent;
    /**
     * Draft of the next comment. Status 0 means a top-level comment whose parentID is the post ID.
     * Status 1 means a reply under a comment, with parentID set to that comment's ID and the
     * receiver fields naming who is answered. It is created only in setDetailsData, so the row
     * click handlers that write into it rely on that method having run.
     */
    private CommentPostEntify commentPostEntify;//用来判断回复的是评论还是回复评论
    /**
     * Post author's ID, taken from the post's userInfo JSON in setDetailsData; llAnchor passes it
     * to AnchorActivity and it is null before that.
     */
    private String userId;

    /**
     * Comma-separated IDs of users the current user follows, such as "12,34,56". It is compared
     * entry by entry against the author ID to choose the follow label.
     */
    private String followUserIds = "";//关注用户id集合
    /**
     * Parsed from the "postDetails" extra. It stays null when the extra is missing or empty, and
     * most methods below read it without a check.
     */
    private FindCommunityEntify.PostListBean postListBean;//帖子详情数据
    /**
     * Backing list of the hot-post adapter; getHotRecomendData clears and refills it on each load.
     */
    private List<FindCommunityEntify.PostListBean> hotRecommendPostEntifies = new ArrayList<>();
    private BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder> rvHotRecommendAdapter;
    //先在本接口中拿到评论数据，在拿详情数据
    private List<PostDetailsCommentEntify> postDetailsCommentEntifies = new ArrayList<>();
    //用于页面展示的数据
    private List<PostDetailsCommentEntify> postDetailsCommentEntifiesNow = new ArrayList<>();
    /**
     * Bound to postDetailsCommentEntifiesNow, the paged subset, never to the full comment list.
     */
    private BaseQuickAdapter<PostDetailsCommentEntify, BaseViewHolder> rvCommentAdapter;
    /**
     * Number of comments copied per page. The offset in setPostDetailCommentData multiplies the
     * page by a literal 10, so pages line up only while this value is also 10.
     */
    private int size = 10;//每页展示数据数量
    /**
     * Zero-based page of the comment list. onRefresh resets it to 0, onLoadMore adds 1, and a
     * successful comment or reply resets it to 0 before the reload.
     */
    private int pageCount = 0;//页码

    @Override
    public void initView(Bundle savedInstanceState) {
        // The stored login JSON is read first because later requests, the comment draft and the
        // share links all use loginData.
        String loginData1 = new LocalStorage(context).getString("loginData", "");
        loginData = JSON.parseObject(loginData1, LoginEntify.class);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        showSharePopuWindow = new ShowSharePopuWindow(this);
        showCommentOrPostPopuWindow = new ShowCommentOrPostPopuWindow(this);
        // The post arrives as a JSON string rather than an object, so it is parsed with fastjson
        // into the same bean type the community list uses.
        String postDetails = getIntent().getStringExtra("postDetails");
        if (postDetails != null && !"".equals(postDetails)) {
            postListBean = JSON.parseObject(postDetails, FindCommunityEntify.PostListBean.class);
        }
        etSendComment = findViewById(R.id.etSendComment);
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);
        civHeader = findViewById(R.id.civHeader);
        tvName = findViewById(R.id.tvName);
        tvFollowStatus = findViewById(R.id.tvFollowStatus);
        tvAddDate = findViewById(R.id.tvAddDate);
        tvWatchCount = findViewById(R.id.tvWatchCount);
        wvPostDetails = findViewById(R.id.wvPostDetails);
        tvPostType = findViewById(R.id.tvPostType);
        llReport = findViewById(R.id.llReport);
        llHotRecommend = findViewById(R.id.llHotRecommend);
        rvHotRecommend = findViewById(R.id.rvHotRecommend);

        tvCommentCount = findViewById(R.id.tvCommentCount);
        rvComment = findViewById(R.id.rvComment);

        srlPostDetails = findViewById(R.id.srlPostDetails);

        tvPostName = findViewById(R.id.tvPostName);
        tvSendPost = findViewById(R.id.tvSendPost);

        itvGivePresent = findViewById(R.id.itvGivePresent);
        itvShare = findViewById(R.id.itvShare);
        llAnchor = findViewById(R.id.llAnchor);

        // Adapters and listeners must exist before initData starts, because its network callbacks
        // call replaceData on both adapters.
        initRecycleView();
        initData();
    }

    /**
     * 跳转到帖子详情 - 先判断是否被删除 - 重新拿信息进行展示
     */
    private void jumpPostDetails(String postID, final String postDetailsData) {
        // Before opening another post, the server is asked whether it was deleted. The post's ID
        // is passed both as the request argument and inside the path string used to build the
        // headers.
        startProgressDialog("加载中...");
        Call<String> call = Api.getInstance().service.getCheckDelPostByPostID(postID,
                ApiUtils.getCallApiHeaders(this, null, "GetData/GetCheckDelPostByPostID?PostID=" + postID, ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    Logger.e(body);
                    // Only a body of exactly "NO" leads to navigation; any other 200 body shows
                    // the "post deleted" toast and stays on this screen.
                    if ("NO".equals(body)) {
                        // A new instance of this same activity is opened with the tapped post's
                        // JSON, and the current one is finished so detail screens do not stack up.
                        Intent intent = new Intent(PostDetailsActivity.this, PostDetailsActivity.class);
                        intent.putExtra("postDetails", postDetailsData);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastTool.normal("帖子已经被删除");
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                // The dialog is stopped on every 200 and non-200 path here, and onFailure stops it
                // for network errors.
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
        // Refresh and load-more both rebuild the display list from the already fetched comments
        // and make no network call. Refresh restarts at page 0 and clears the display list, while
        // load-more appends the next page.
        srlPostDetails.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageCount++;
                setPostDetailCommentData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageCount = 0;
                setPostDetailCommentData();
            }
        });
        srlPostDetails.setRefreshHeader(new ClassicsHeader(context));
        rvHotRecommend.setLayoutManager(new LinearLayoutManager(PostDetailsActivity.this));
        // Nested scrolling is turned off and focus is refused so the list scrolls together with
        // the enclosing layout and does not grab focus from the comment box.
        rvHotRecommend.setNestedScrollingEnabled(false);
        rvHotRecommend.setHasFixedSize(true);
        rvHotRecommend.setFocusable(false);
        rvHotRecommendAdapter = new BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder>(R.layout.item_post_details_hot_reommend) {
            @Override
            protected void convert(BaseViewHolder helper, final FindCommunityEntify.PostListBean item) {
                ImageView ivIcon = helper.getView(R.id.ivIcon);
                TextView tvTopicName = helper.getView(R.id.tvTopicName);
                String postImg = item.getPostImg();
                // postImg holds comma-separated image URLs and only the first is shown. For
                // "a.jpg,b.jpg" the thumbnail is "a.jpg", and an empty first entry hides the image
                // view.
                String[] split = postImg.split(",");
                if (split != null && split.length > 0) {
                    if (split[0] != null && !"".equals(split[0])) {
                        GlideDisplayImage.showImg(PostDetailsActivity.this, split[0], ivIcon);
                        ivIcon.setVisibility(View.VISIBLE);
                    } else {
                        ivIcon.setVisibility(View.GONE);
                    }
                }
                // topicInfo is a JSON string; its "topicName" is shown, and posts without one are
                // labelled as ordinary posts.
                if (item.getTopicInfo() != null && !"".equals(item.getTopicInfo())) {
                    JSONObject jsonObject = JSON.parseObject(item.getTopicInfo());
                    tvTopicName.setText("" + jsonObject.getString("topicName"));
                } else {
                    tvTopicName.setText("普通帖子");
                }
                helper.setText(R.id.tvPostName, "" + item.getPostName())//
                        .setText(R.id.tvWatchCount, "" + item.getClicks())//
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // The tapped post is passed on as JSON so the next screen parses
                                // it the same way initView parsed this one.
                                jumpPostDetails("" + item.getPostID(), JSON.toJSONString(item));
                            }
                        });
            }
        };
        rvHotRecommend.setAdapter(rvHotRecommendAdapter);
        rvHotRecommendAdapter.replaceData(hotRecommendPostEntifies);

        rvComment.setLayoutManager(new LinearLayoutManager(PostDetailsActivity.this));
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setHasFixedSize(true);
        rvComment.setFocusable(false);
        rvCommentAdapter = new BaseQuickAdapter<PostDetailsCommentEntify, BaseViewHolder>(R.layout.item_audio_text_comment) {
            @Override
            protected void convert(BaseViewHolder helper, final PostDetailsCommentEntify item) {
                // Each comment row has a box of up to two sub-replies plus a "view all" line, and
                // the views for them are looked up here so the branches below can show or hide
                // them.
                CircleImageView ivIconComment = helper.getView(R.id.ivIconComment);
                LinearLayout llBackComment = helper.getView(R.id.llBackComment);
                TextView tvNameBCFirstFront = helper.getView(R.id.tvNameBCFirstFront);
                TextView tvNameBCFirstMiddle = helper.getView(R.id.tvNameBCFirstMiddle);
                TextView tvNameBCFirstAfter = helper.getView(R.id.tvNameBCFirstAfter);
                TextView tvContentBCFirst = helper.getView(R.id.tvContentBCFirst);
                LinearLayout llBCSecond = helper.getView(R.id.llBCSecond);
                TextView tvNameBCSecondFront = helper.getView(R.id.tvNameBCSecondFront);
                TextView tvNameBCSecondMiddle = helper.getView(R.id.tvNameBCSecondMiddle);
                TextView tvNameBCSecondAfter = helper.getView(R.id.tvNameBCSecondAfter);
                TextView tvContentBCSecond = helper.getView(R.id.tvContentBCSecond);
                LinearLayout llBCThird = helper.getView(R.id.llBCThird);
                TextView tvContentBCThird = helper.getView(R.id.tvContentBCThird);

                // Avatars that contain "http" are used as they are; otherwise the value is treated
                // as a path and prefixed with the image host.
                if (item.getPicture().indexOf("http") != -1) {
                    GlideDisplayImage.showMySizeCircleImg(PostDetailsActivity.this, item.getPicture(), ivIconComment, 5);
                } else {
                    GlideDisplayImage.showMySizeCircleImg(PostDetailsActivity.this, "http://img.example" + item.getPicture(), ivIconComment, 5);
                }
                List<PostDetailsCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                // This local size counts the replies to one comment and hides the paging field of
                // the same name inside convert.
                int size = subPingLun == null ? 0 : subPingLun.size();
                if (subPingLun != null && size != 0) {
                    llBackComment.setVisibility(View.VISIBLE);
                    // One reply shows only the first line, two replies show two lines, and three
                    // or more show the first two plus a "view all N" line. No replies hides the
                    // whole box.
                    if (size == 1) {
                        llBCSecond.setVisibility(View.GONE);
                        llBCThird.setVisibility(View.GONE);
                        // A reply with a second user name is drawn as three parts, "sender", a
                        // middle label and "receiver :". Without one, only "sender :" is shown and
                        // the middle and after views are hidden.
                        if (subPingLun.get(0).getUser2_Name() != null && !"".equals(subPingLun.get(0).getUser2_Name())) {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.VISIBLE);
                            tvNameBCFirstAfter.setVisibility(View.VISIBLE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name());
                            tvNameBCFirstAfter.setText(subPingLun.get(0).getUser2_Name() + " :");
                        } else {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.GONE);
                            tvNameBCFirstAfter.setVisibility(View.GONE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name() + " :");
                        }
                        tvContentBCFirst.setText(subPingLun.get(0).getContent());
                    } else if (size == 2) {
                        llBCSecond.setVisibility(View.VISIBLE);
                        llBCThird.setVisibility(View.GONE);
                        if (subPingLun.get(0).getUser2_Name() != null && !"".equals(subPingLun.get(0).getUser2_Name())) {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.VISIBLE);
                            tvNameBCFirstAfter.setVisibility(View.VISIBLE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name());
                            tvNameBCFirstAfter.setText(subPingLun.get(0).getUser2_Name() + " :");
                        } else {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.GONE);
                            tvNameBCFirstAfter.setVisibility(View.GONE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name() + " :");
                        }
                        tvContentBCFirst.setText(subPingLun.get(0).getContent());
                        if (subPingLun.get(1).getUser2_Name() != null && !"".equals(subPingLun.get(1).getUser2_Name())) {
                            tvNameBCSecondFront.setVisibility(View.VISIBLE);
                            tvNameBCSecondMiddle.setVisibility(View.VISIBLE);
                            tvNameBCSecondAfter.setVisibility(View.VISIBLE);
                            tvNameBCSecondFront.setText(subPingLun.get(1).getUser1_Name());
                            tvNameBCSecondAfter.setText(subPingLun.get(1).getUser2_Name() + " :");
                        } else {
                            tvNameBCSecondFront.setVisibility(View.VISIBLE);
                            tvNameBCSecondMiddle.setVisibility(View.GONE);
                            tvNameBCSecondAfter.setVisibility(View.GONE);
                            tvNameBCSecondFront.setText(subPingLun.get(1).getUser1_Name() + " :");
                        }
                        tvContentBCSecond.setText(subPingLun.get(1).getContent());
                    } else {
                        llBCSecond.setVisibility(View.VISIBLE);
                        llBCThird.setVisibility(View.VISIBLE);
                        if (subPingLun.get(0).getUser2_Name() != null && !"".equals(subPingLun.get(0).getUser2_Name())) {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.VISIBLE);
                            tvNameBCFirstAfter.setVisibility(View.VISIBLE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name());
                            tvNameBCFirstAfter.setText(subPingLun.get(0).getUser2_Name() + " :");
                        } else {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.GONE);
                            tvNameBCFirstAfter.setVisibility(View.GONE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name() + " :");
                        }
                        tvContentBCFirst.setText(subPingLun.get(0).getContent());
                        if (subPingLun.get(1).getUser2_Name() != null && !"".equals(subPingLun.get(1).getUser2_Name())) {
                            tvNameBCSecondFront.setVisibility(View.VISIBLE);
                            tvNameBCSecondMiddle.setVisibility(View.VISIBLE);
                            tvNameBCSecondAfter.setVisibility(View.VISIBLE);
                            tvNameBCSecondFront.setText(subPingLun.get(1).getUser1_Name());
                            tvNameBCSecondAfter.setText(subPingLun.get(1).getUser2_Name() + " :");
                        } else {
                            tvNameBCSecondFront.setVisibility(View.VISIBLE);
                            tvNameBCSecondMiddle.setVisibility(View.GONE);
                            tvNameBCSecondAfter.setVisibility(View.GONE);
                            tvNameBCSecondFront.setText(subPingLun.get(1).getUser1_Name() + " :");
                        }
                        tvContentBCSecond.setText(subPingLun.get(1).getContent());
                        // With 5 replies this line reads "查看全部 5 条评论 >", so only two replies are
                        // shown inline and the count covers all of them.
                        tvContentBCThird.setText("查看全部 " + size + " 条评论 >");
                    }
                } else {
                    llBackComment.setVisibility(View.GONE);
                }
                // The main fields are set on every bind because rows are recycled and would
                // otherwise keep text from an earlier comment.
                helper.setText(R.id.tvContent, item.getContent())//
                        .setText(R.id.tvDateSend, item.getCreateTime())//
                        .setText(R.id.tvLevel, item.getUserLevel())//
                        .setText(R.id.tvNameUser, item.getUserName())//
                        .setText(R.id.tvCityName, item.getCityName())//
                        .setText(R.id.tvLikesCount, "" + item.getZCount())//

                        .setOnClickListener(R.id.tvNameBCFirstFront, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<PostDetailsCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                // Tapping the first reply's leading name turns the draft into a
                                // reply under this comment, addressed to that reply's sender, and
                                // shows "@name" as the hint. Any text already typed is cleared.
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID("" + item.getPingLunID());
                                commentPostEntify.setReceiverID("" + subPingLun.get(0).getUser1_ID());
                                commentPostEntify.setReceiverName(subPingLun.get(0).getUser1_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(0).getUser1_Name());
                                etSendComment.setHint(ss);
                                etSendComment.setText("");
                            }
                        }).setOnClickListener(R.id.tvNameBCFirstAfter, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        List<PostDetailsCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                        // The name after the middle label is the reply's receiver, so this targets
                        // User2 of the first reply instead of User1.
                        commentPostEntify.setCommentStatus(1);
                        commentPostEntify.setParentID("" + item.getPingLunID());
                        commentPostEntify.setReceiverID("" + subPingLun.get(0).getUser2_ID());
                        commentPostEntify.setReceiverName(subPingLun.get(0).getUser2_Name() + "");
                        SpannableString ss = new SpannableString("@" + subPingLun.get(0).getUser2_Name());
                        etSendComment.setHint(ss);
                        etSendComment.setText("");
                    }
                }).setOnClickListener(R.id.tvContentBCFirst, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        List<PostDetailsCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                        // Tapping the reply text does the same as tapping its leading name: the
                        // reply is addressed to that reply's sender.
                        commentPostEntify.setCommentStatus(1);
                        commentPostEntify.setParentID("" + item.getPingLunID());
                        commentPostEntify.setReceiverID("" + subPingLun.get(0).getUser1_ID());
                        commentPostEntify.setReceiverName(subPingLun.get(0).getUser1_Name() + "");
                        SpannableString ss = new SpannableString("@" + subPingLun.get(0).getUser1_Name());
                        etSendComment.setHint(ss);
                        etSendComment.setText("");
                    }
                }).setOnClickListener(R.id.tvNameBCSecondFront, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        List<PostDetailsCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                        // The three handlers for the second reply repeat the first reply's logic
                        // with index 1; the views they hang on are shown only when at least two
                        // replies exist.
                        commentPostEntify.setCommentStatus(1);
                        commentPostEntify.setParentID("" + item.getPingLunID());
                        commentPostEntify.setReceiverID("" + subPingLun.get(1).getUser1_ID());
                        commentPostEntify.setReceiverName(subPingLun.get(1).getUser1_Name() + "");
                        SpannableString ss = new SpannableString("@" + subPingLun.get(1).getUser1_Name());
                        etSendComment.setHint(ss);
                        etSendComment.setText("");
                    }
                }).setOnClickListener(R.id.tvNameBCSecondAfter, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        List<PostDetailsCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                        commentPostEntify.setCommentStatus(1);
                        commentPostEntify.setParentID("" + item.getPingLunID());
                        commentPostEntify.setReceiverID("" + subPingLun.get(1).getUser2_ID());
                        commentPostEntify.setReceiverName(subPingLun.get(1).getUser2_Name() + "");
                        SpannableString ss = new SpannableString("@" + subPingLun.get(1).getUser2_Name());
                        etSendComment.setHint(ss);
                        etSendComment.setText("");
                    }
                }).setOnClickListener(R.id.tvContentBCSecond, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        List<PostDetailsCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                        commentPostEntify.setCommentStatus(1);
                        commentPostEntify.setParentID("" + item.getPingLunID());
                        commentPostEntify.setReceiverID("" + subPingLun.get(1).getUser1_ID());
                        commentPostEntify.setReceiverName(subPingLun.get(1).getUser1_Name() + "");
                        SpannableString ss = new SpannableString("@" + subPingLun.get(1).getUser1_Name());
                        etSendComment.setHint(ss);
                        etSendComment.setText("");
                    }
                }).setOnClickListener(R.id.tvContentBCThird, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The full reply thread opens in CommentDetailsActivity with the comment
                        // ID, the post ID and commentType 3, together with the comment author's
                        // ID, avatar and name for its header.
                        Intent intent = new Intent(PostDetailsActivity.this, CommentDetailsActivity.class);
                        intent.putExtra("pingLunID", "" + item.getPingLunID());
                        intent.putExtra("getCommentFromId", "" + postListBean.getPostID());
                        intent.putExtra("commentType", 3);
                        intent.putExtra("userId", item.getUserID());
                        intent.putExtra("headerUrlStr", item.getPicture());
                        intent.putExtra("userName", item.getUserName());
                        startActivity(intent);
                    }
                }).setOnClickListener(R.id.tvContent, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Tapping the comment body answers the comment itself. The receiver fields
                        // are cleared so postInsertSubPingLun sends empty strings for them, and
                        // the hint shows the comment author's name.
                        commentPostEntify.setCommentStatus(1);
                        commentPostEntify.setParentID("" + item.getPingLunID());
                        commentPostEntify.setReceiverID("");
                        commentPostEntify.setReceiverName("");
                        SpannableString ss = new SpannableString("@" + item.getUserName());
                        etSendComment.setHint(ss);
                        etSendComment.setText("");
                    }
                }).setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Records this comment as the report target with targetType "1" before the
                        // action popup opens, so a report or follow chosen there goes to this
                        // comment's author.
                        reportEntify = new ReportEntify("" + item.getUserID(), "1", "" + item.getPingLunID(), "");
                        showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(llBack, "PostDetailsActivity");
                    }
                }).setOnClickListener(R.id.ivIconComment, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(PostDetailsActivity.this, AnchorActivity.class);
                        intent.putExtra("userID", "" + item.getUserID());
                        startActivity(intent);
                    }
                }).setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Tapping the row outside its inner views resets the draft to a top-level
                        // comment on the post and restores the default hint.
                        commentPostEntify.setCommentStatus(0);
                        commentPostEntify.setParentID("" + postListBean.getPostID());
                        SpannableString ss = new SpannableString("写下我的神评论...");
                        etSendComment.setHint(ss);
                        etSendComment.setText("");
                    }
                }).setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Likes are remembered in a local table keyed by "comment" and the comment
                        // ID, so a second like from this device is refused before any request is
                        // sent.
                        if (PraiseInfoDbUtil.selectPraiseInfo("comment", item.getPingLunID()) != null) {
                            ToastTool.normal("已经赞过了");
                        } else {
                            commentPrise(item.getPingLunID());
                        }
                    }
                });
            }
        };
        rvComment.setAdapter(rvCommentAdapter);
        rvCommentAdapter.replaceData(postDetailsCommentEntifiesNow);
        // JavaScript is off for the post body, and images in it load automatically.
        wvPostDetails.getSettings().setDefaultTextEncodingName("UTF-8");
        wvPostDetails.getSettings().setJavaScriptEnabled(false); //不支持js
        wvPostDetails.getSettings().setLoadsImagesAutomatically(true); //自动加载图片
        wvPostDetails.getSettings().setJavaScriptEnabled(false);  //不允许加载js
        wvPostDetails.requestFocus();
        wvPostDetails.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        //屏蔽webview长按时弹出选择框
        wvPostDetails.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView never starts text
                // selection or shows its selection menu.
                return true;
            }
        });
    }

    /**
     * 用于帖子或者评论操作
     *
     * @param commentOrPostOperateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent commentOrPostOperateEvent) {
        // Events from other screens share this event type, so only ones tagged with this page's
        // name are handled.
        if ("PostDetailsActivity".equals(commentOrPostOperateEvent.getFromPage())) {
            // Choices 1 to 4 are report reasons; each writes its own number as the reason into
            // reportEntify and sends the report. reportEntify must already have been set by the
            // overflow button or the report button.
            switch (commentOrPostOperateEvent.getOperateType()) {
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
                // Follow from the popup uses reportEntify's target user, that is, the author of
                // the comment or post the popup was opened for.
                case 5:
                    //关注用户
                    followOtherUser();
                    break;
                case 6:
                    // Opens the reason list; its choice comes back here later as one of cases 1 to
                    // 4.
                    showCommentOrPostPopuWindow.showReportPopuWindow(llBack, "PostDetailsActivity");
                    break;
            }
        }
    }

    //举报用户
    private void reportOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        // Every value is turned into a string with "" + so the server receives text even for
        // numeric fields. The same map is passed to the header builder and sent as the body.
        params.put("targetUserID", "" + reportEntify.getTargetUserID());
        params.put("targetType", "" + reportEntify.getTargetType());
        params.put("targetId", "" + reportEntify.getTargetId());
        params.put("reportDesc", "" + reportEntify.getReportDesc());
        Call<String> call = Api.getInstance().service.postInsertUserReport(ApiUtils.getCallApiHeaders(this, params, "PostData/PostInsertUserReport", ""), params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    // Only a body of exactly "OK" counts as success; any other 200 body shows the
                    // failure toast.
                    if ("OK".equals(body)) {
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
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    //关注用户
    private void followOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        // Sends the same follow request as postInsertUserCollect, with data "5" and status true.
        // Unlike that method it does not refresh the follow label afterwards.
        params.put("userID", "" + loginData.getUserID());
        params.put("data", "5");
        params.put("dataID", reportEntify.getTargetUserID());
        params.put("status", true);
        Call<String> call = Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(this, params, "PostData/PostInsertUserCollect", ""), params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    if ("OK".equals(body)) {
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
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    //点赞评论
    private void commentPrise(String commentId) {
        // Sends one like for the comment. The count shown is only raised after the server answers
        // "OK", so the row does not change when the request fails.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("PingLunID", "" + commentId);
        Call<String> call = Api.getInstance().service.putPingLunZanCount(ApiUtils.getCallApiHeaders(this, params, "PutData/PutPingLunZanCount", ""), params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    if ("OK".equals(body)) {
                        // The display list holds the same objects as the full list, because
                        // setPostDetailCommentData copied references. Raising ZCount here
                        // therefore also updates the full list, and the new count survives refresh
                        // and paging.
                        for (PostDetailsCommentEntify entify : postDetailsCommentEntifiesNow) {
                            if (commentId.equals(entify.getPingLunID())) {
                                entify.setZCount(entify.getZCount() + 1);
                            }
                        }
                        // Stored before the rows are re-bound, so the llPrise check refuses any
                        // further like on this comment.
                        PraiseInfoDbUtil.addPraiseInfo("comment", commentId);
                        rvCommentAdapter.replaceData(postDetailsCommentEntifiesNow);
                        ToastTool.normal("成功点赞");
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

    private void initData() {
        // First step of the load chain: the followed IDs, then getHotRecomendData, then
        // getCommentData, which renders everything. The dialog started here is stopped by
        // whichever step fails or by getCommentData's response.
        startProgressDialog("加载中...");
        //拿自己关注的用户id - 用于展示关注或者取关状态
        Call<String> callMyDetail = Api.getInstance().service.getMyQuanZiData(ApiUtils.getCallApiHeaders(PostDetailsActivity.this, null, "GetData/GetMyQuanZiData", ""));
        callMyDetail.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> callMyDetail, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    MyCommunityEntify myCommunityEntify = JSON.parseObject(body, MyCommunityEntify.class);
                    if (myCommunityEntify != null) {
                        // Only stores the IDs; the follow label is set later in setDetailsData,
                        // once the post header is drawn.
                        followUserIds = myCommunityEntify.getGzUserIDs();
                    }
                    // Called only on a 200 response, so an error here ends the chain and the hot
                    // list and comments are never requested.
                    getHotRecomendData();
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<String> callMyDetail, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
        // Runs at once, not after the requests, because the player indicator depends only on the
        // app-wide playback state.
        upDatePlayStatusUi();
    }

    private void getMyQuanZiData() {
        // Called after a follow or unfollow succeeds, to fetch the followed IDs again and redraw
        // just the follow label.
        startProgressDialog("加载中...");
        //拿自己关注的用户id - 用于展示关注或者取关状态
        Call<String> callMyDetail = Api.getInstance().service.getMyQuanZiData(ApiUtils.getCallApiHeaders(PostDetailsActivity.this, null, "GetData/GetMyQuanZiData", ""));
        callMyDetail.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> callMyDetail, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    MyCommunityEntify myCommunityEntify = JSON.parseObject(body, MyCommunityEntify.class);
                    if (myCommunityEntify != null) {
                        followUserIds = myCommunityEntify.getGzUserIDs();
                        // No followed users means the author cannot be among them, so the label is
                        // set to follow without parsing the author JSON.
                        if (followUserIds == null || "".equals(followUserIds)) {
                            tvFollowStatus.setText("关注");
                        } else {
                            JSONObject jsonObjectUser = JSON.parseObject(postListBean.getUserInfo());
                            if (jsonObjectUser != null) {
                                // With followUserIds "12,34,56" and author ID "34" the loop
                                // matches on the second entry and the label becomes "-取关". With
                                // author "7" nothing matches and it reads "关注".
                                String[] followUserIdsArray = followUserIds.split(",");
                                int attentionRelationship = 0;
                                for (int i = 0; i < followUserIdsArray.length; i++) {
                                    //本页用户是否存在我的关注用户中
                                    if (jsonObjectUser.getString("userID").equals(followUserIdsArray[i])) {
                                        attentionRelationship = 1;
                                    }
                                }
                                if (attentionRelationship != 0) {
                                    tvFollowStatus.setText("-取关");
                                } else {
                                    tvFollowStatus.setText("关注");
                                }
                            }
                        }
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> callMyDetail, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    private void getHotRecomendData() {
        // Second step of the load chain. It is reached only from initData's success path, so the
        // dialog from initData is still showing.
        Call<String> call = Api.getInstance().service.getHotPostInfoList(ApiUtils.getCallApiHeaders(this, null, "GetData/GetHotPostInfoList", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    // Cleared before parsing, so a response with no posts leaves the list empty
                    // and hides the hot section.
                    hotRecommendPostEntifies.clear();
                    List<FindCommunityEntify.PostListBean> datas = JSON.parseArray(body, FindCommunityEntify.PostListBean.class);
                    if (datas != null && datas.size() > 0) {
                        llHotRecommend.setVisibility(View.VISIBLE);
                        hotRecommendPostEntifies.addAll(datas);
                    } else {
                        llHotRecommend.setVisibility(View.GONE);
                    }
                    rvHotRecommendAdapter.replaceData(hotRecommendPostEntifies);
                    // The comments are requested even when the hot list is empty; only a non-200
                    // response or a network failure stops the chain.
                    getCommentData();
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

    private void getCommentData() {
        // Last step of the chain and also the reload after a comment is sent. It fetches every
        // comment of the post in one response.
        Call<String> callComment = Api.getInstance().service.getPostPlByPostID(postListBean.getPostID() + "",
                ApiUtils.getCallApiHeaders(PostDetailsActivity.this, null, "GetData/GetPostPlByPostID?PostID=" + postListBean.getPostID(), ""));
        callComment.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> callComment, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    List<PostDetailsCommentEntify> commentEntifies = JSON.parseArray(body, PostDetailsCommentEntify.class);
                    // The full list is replaced, not appended to, so repeated reloads never
                    // duplicate comments.
                    postDetailsCommentEntifies.clear();
                    if (commentEntifies != null) {
                        postDetailsCommentEntifies.addAll(commentEntifies);
                    }
                    // The count shows the total number of comments fetched, not just the number on
                    // the current page.
                    tvCommentCount.setText(" " + postDetailsCommentEntifies.size());
                    // The page is built from the current pageCount. The initial load and the
                    // post-send reload both have it at 0, so the display list is cleared and page
                    // 0 is rebuilt.
                    setPostDetailCommentData();
                    // The header and the comment draft are only set up here, so they appear after
                    // the comments have loaded.
                    setDetailsData();
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> callComment, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });

    }

    private void setPostDetailCommentData() {
        // Page 0 starts from an empty display list; later pages append to it, so load-more keeps
        // the earlier comments on screen.
        if (pageCount == 0) {
            postDetailsCommentEntifiesNow.clear();
        }
        int jishu = 0;
        // Copies up to size comments starting at pageCount times 10. With 25 comments, page 1
        // copies indices 10 to 19, page 2 copies 20 to 24, and page 3 copies none.
        for (int i = 0; i < size; i++) {
            if ((pageCount * 10 + i) < postDetailsCommentEntifies.size()) {
                postDetailsCommentEntifiesNow.add(postDetailsCommentEntifies.get((pageCount * 10 + i)));
                jishu++;
            }
        }
        // jishu counts the comments copied. Zero on a later page shows "没有评论了" and leaves the
        // adapter untouched, while zero on page 0 shows no toast.
        if (jishu == 0) {
            if (pageCount != 0) {
                ToastTool.normal("没有评论了");
            }
        } else {
            rvCommentAdapter.replaceData(postDetailsCommentEntifiesNow);
        }
        // Both are finished whichever gesture triggered the call, so neither the refresh header
        // nor the load-more footer keeps spinning.
        srlPostDetails.finishRefresh();
        srlPostDetails.finishLoadMore();
    }

    private void setDetailsData() {
        // Draws the post header and body, then creates the comment draft. Without a post bean none
        // of this happens and commentPostEntify stays null.
        if (postListBean != null) {
            //拿到用户信息 - 用于展示 - 用户id，用户昵称，用户头像，作为回调数据，以及跳转使用
            JSONObject jsonObjectUser = JSON.parseObject(postListBean.getUserInfo());
            if (jsonObjectUser != null) {
                // Same rule as comment avatars: a value containing "http" is used as it is,
                // otherwise the image host is prefixed.
                if (jsonObjectUser.getString("avatar").indexOf("http") != -1) {
                    GlideDisplayImage.showImg(PostDetailsActivity.this, jsonObjectUser.getString("avatar"), civHeader);
                } else {
                    GlideDisplayImage.showImg(PostDetailsActivity.this, "http://img.example" + jsonObjectUser.getString("avatar"), civHeader);
                }
                tvName.setText(jsonObjectUser.getString("userName"));
                userId = jsonObjectUser.getString("userID");
                if (followUserIds == null || "".equals(followUserIds)) {
                    tvFollowStatus.setText("关注");
                } else {
                    // Same comparison as in getMyQuanZiData: the author is followed when any
                    // comma-separated entry equals the author's userID.
                    String[] followUserIdsArray = followUserIds.split(",");
                    int attentionRelationship = 0;
                    for (int i = 0; i < followUserIdsArray.length; i++) {
                        //本页用户是否存在我的关注用户中
                        if (jsonObjectUser.getString("userID").equals(followUserIdsArray[i])) {
                            attentionRelationship = 1;
                        }
                    }
                    if (attentionRelationship != 0) {
                        tvFollowStatus.setText("-取关");
                    } else {
                        tvFollowStatus.setText("关注");
                    }
                }
                // The server time uses "T" between date and time, so it is replaced by a space to
                // fit the "yyyy-MM-dd HH:mm:ss" pattern given to DateUtil.
                tvAddDate.setText(DateUtil.getCountDownDate(postListBean.getCreateTime().replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
                tvWatchCount.setText("" + postListBean.getClicks());
                if (postListBean.getTopicInfo() != null && !"".equals(postListBean.getTopicInfo())) {
                    JSONObject jsonObject = JSON.parseObject(postListBean.getTopicInfo());
                    tvPostType.setText("" + jsonObject.getString("topicName"));
                } else {
                    tvPostType.setText("普通帖子");
                }
                tvPostName.setText("" + postListBean.getPostName());

                // The post body from getExtra is wrapped in a page with inline CSS; the p_n, p_11
                // and img_n classes style paragraphs and scale images to the page width.
                String html = "";
                html += "<!DOCTYPE html>";
                html += "<html>";
                html += "<head>";
                html += "    <meta charset='utf-8' />";
                html += "    <title></title>";
                html += "    <style>";
                html += "" + "       body{background:#ffffff}" +
                        "       a,body,dd,div,dl,dt,h1,h2,h3,h4,h5,i,li,p,span,ul{margin:0;padding:0;list-style:none;text-decoration:none}" +
                        "      .p_n{padding-left:5%;padding-right:5%;font-size:15px;line-height:25px;letter-spacing:.7px;color:#666;margin-bottom:21px;word-wrap:break-word}" +
                        "      .p_11{margin-bottom:14px!important;width:90%!important}" +
                        "      .img_n{width:100%;height:auto}";
                html += "    </style>";
                html += "</head>";
                html += "<body>";
                html += "    <div id='postContent'>";
                // The body HTML is inserted as it is, with no escaping, inside the postContent
                // div.
                html += postListBean.getExtra();
                html += "    </div>";
                html += "</body>";
                html += "</html>";

                // A null base URL is passed, so relative links and image paths in the body have no
                // base to resolve against.
                wvPostDetails.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                // The draft starts as a top-level comment on this post; row taps change it to a
                // reply and a row tap outside the replies changes it back.
                commentPostEntify = new CommentPostEntify();
                commentPostEntify.setCommentStatus(0);
                commentPostEntify.setParentID("" + postListBean.getPostID());
                commentPostEntify.setData("3");
                commentPostEntify.setUserID("" + loginData.getUserID());
                commentPostEntify.setUsername("" + loginData.getUserName());
                commentPostEntify.setCommentType("1");
                // Longitude, latitude and city come from local storage and are sent with every
                // comment and reply.
                commentPostEntify.setLon(mLocalStorage.getString("long", ""));
                commentPostEntify.setLat(mLocalStorage.getString("lat", ""));
                commentPostEntify.setCityName(mLocalStorage.getString("city", ""));
                commentPostEntify.setTerminal(Build.SERIAL + "");
                commentPostEntify.setIp("");
                SpannableString ss = new SpannableString("写下我的神评论...");
                etSendComment.setHint(ss);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_details;
    }

    @Override
    protected void changeThemeShow() {
    }

    @Override
    protected void setTranslucentFlag() {
        // The base class reads this flag; false asks it not to make the status bar translucent on
        // this screen.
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
                Intent intent = new Intent(PostDetailsActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        llReport.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Sets the post itself as the report target, with targetType "2" and the post's
                // author and ID, before the reason popup opens.
                reportEntify = new ReportEntify("" + postListBean.getUserID(), "2", "" + postListBean.getPostID(), "");
                showCommentOrPostPopuWindow.showReportPopuWindow(llBack, "PostDetailsActivity");
            }
        });
        tvSendPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Sending always goes through the sensitive-word filter first; textFilter decides
                // whether to post a comment or a reply.
                textFilter();
            }
        });
        itvGivePresent.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(PostDetailsActivity.this, SendGiftActivity.class);
                // The gift goes to the post author, with targetType "0", scenario "3" and the post
                // ID as scenario ID.
                JSONObject jsonObjectUser = JSON.parseObject(postListBean.getUserInfo());
                intent.putExtra("targetType", "0");
                intent.putExtra("targetID", "" + jsonObjectUser.getString("userID"));
                intent.putExtra("scenario", "3");
                intent.putExtra("scenarioID", "" + postListBean.getPostID());
                startActivity(intent);
            }
        });
        tvFollowStatus.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                JSONObject jsonObjectUser = JSON.parseObject(postListBean.getUserInfo());
                // The label text decides the action: exactly "关注" after trimming means follow, and
                // any other label, such as "-取关", means unfollow.
                if ("关注".equals(tvFollowStatus.getText().toString().trim())) {
                    //添加关注
                    postInsertUserCollect(jsonObjectUser.getString("userID"));
                } else {
                    //取消关注
                    putUserCollect(jsonObjectUser.getString("userID"));
                }

            }
        });
        itvShare.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the share popup; the chosen channel comes back as a ShareEvent tagged with
                // this page's name.
                showSharePopuWindow.showSelectSexPopuWidow(itvShare, 5, "PostDetailsActivity");
            }
        });
        llAnchor.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(PostDetailsActivity.this, AnchorActivity.class);
                intent.putExtra("userID", userId);
                startActivity(intent);
            }
        });
    }

    //播放器更新ui消息
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        // Only "updateUi" messages change anything here; other player messages are ignored.
        String msg = playerEvent.getMsg();
        if ("updateUi".equals(msg)) {
            upDatePlayStatusUi();
        }
    }

    private void upDatePlayStatusUi() {
        // Reads the app-wide queue at App.nowPlayPosition; with a null or empty queue both
        // indicators keep their current state.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // Play type 1 shows the animated GIF and hides the static icon; any other type does
            // the reverse.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // themeType defaults to true, which picks the blue animation; false picks the pink
                // one.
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

    private void textFilter() {
        final String textContent = etSendComment.getText().toString().trim();
        // Blank input, spaces included because of trim, is rejected locally and no request is
        // sent.
        if ("".equals(textContent)) {
            ToastTool.normal("请输入评论内容");
            return;
        } else {
            startProgressDialog("加载中...");
            Map<String, Object> params = new HashMap<>();
            // The text is sent to the filter in the form produced by ApiUtils.string2Unicode,
            // while the plain trimmed text goes into the comment draft.
            params.put("content", ApiUtils.string2Unicode(textContent));
            Call<String> callTextFilter = Api.getInstance().service.postTextFilter(ApiUtils.getCallApiHeaders(PostDetailsActivity.this, params, "PostData/PostTextFilter", ""), params);
            callTextFilter.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> callTextFilter, Response<String> response) {
                    if (response.code() == 200) {
                        String body = response.body();
                        PostTextFilterEntify entify = JSON.parseObject(body, PostTextFilterEntify.class);
                        // A positive filter result stops here with a toast; the comment itself is
                        // never sent.
                        if (entify.isIsContain()) {
                            ToastTool.normal("评论内容包含敏感词");
                        } else {
                            //筛选通过 - 发送评论
                            commentPostEntify.setContent(textContent);
                            // Status 1 comes from tapping a comment or one of its replies and
                            // sends a reply; status 0 sends a top-level comment on the post.
                            if (commentPostEntify.getCommentStatus() == 1) {
                                postInsertSubPingLun();
                            } else {
                                postInsertPingLun();
                            }
                            // Returning here skips this callback's stopProgressDialog, so the
                            // dialog stays up until the comment request ends it.
                            return;
                        }
                    } else {
                        ToastTool.normal("请求失败,请检查网络");
                    }
                    stopProgressDialog();
                }

                @Override
                public void onFailure(Call<String> callTextFilter, Throwable t) {
                    ToastTool.normal("请求失败，请检查网络");
                    stopProgressDialog();
                }
            });
        }
    }

    //创建评论信息
    private void postInsertPingLun() {
        startProgressDialog("加载中...");

        Map<String, Object> params = new HashMap<>();
        // The parentID here is the post ID, and data "3" and commentType "1" come from the draft
        // set in setDetailsData.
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
        Call<String> calComment = Api.getInstance().service.postInsertPingLun(ApiUtils.getCallApiHeaders(PostDetailsActivity.this, params, "PostData/PostInsertPingLun", ""), params);
        calComment.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> calComment, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    if ("OK".equals(body)) {
                        // pageCount is reset before the reload so setPostDetailCommentData clears
                        // the display list and shows page 0 with the new comment.
                        pageCount = 0;
                        startProgressDialog("加载中....");
                        getCommentData();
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
            public void onFailure(Call<String> calComment, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    //创建评论信息的评论
    private void postInsertSubPingLun() {
        startProgressDialog("加载中...");

        Map<String, Object> params = new HashMap<>();
        // parentID is the comment being answered. The receiver fields are empty when the comment
        // itself was tapped and filled when a reply was tapped.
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
        Call<String> callCommentReply = Api.getInstance().service.postInsertSubPingLun(ApiUtils.getCallApiHeaders(PostDetailsActivity.this, params, "PostData/PostInsertSubPingLun", ""), params);
        callCommentReply.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> callCommentReply, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    if ("OK".equals(body)) {
                        pageCount = 0;
                        startProgressDialog("加载中....");
                        getCommentData();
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
            public void onFailure(Call<String> callCommentReply, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    //关注他人
    private void postInsertUserCollect(String data) {
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        // data "5" and status true mark this as following a user. The same request with status
        // false is sent by putUserCollect.
        params.put("userID", "" + loginData.getUserID());
        params.put("data", "5");
        params.put("dataID", data);
        params.put("status", true);
        Call<String> calBBS = Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(PostDetailsActivity.this, params, "PostData/PostInsertUserCollect", ""), params);
        calBBS.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> calBBS, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    if ("OK".equals(body)) {
                        // On success the followed IDs are fetched again, so the label comes from
                        // the server list and not from a local guess. getMyQuanZiData stops the
                        // dialog when it finishes.
                        getMyQuanZiData();
                        ToastTool.normal("关注成功");
                    } else {
                        ToastTool.normal("关注失败");
                        stopProgressDialog();
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<String> calBBS, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    //取关
    private void putUserCollect(String data) {
        startProgressDialog("加载中...");

        Map<String, Object> params = new HashMap<>();
        params.put("userID", "" + loginData.getUserID());
        params.put("data", "5");
        params.put("dataID", data);
        // Same fields as the follow request, but sent with status false to the unfollow endpoint.
        params.put("status", false);
        Call<String> calBBS = Api.getInstance().service.putUserCollect(ApiUtils.getCallApiHeaders(PostDetailsActivity.this, params, "PutData/PutUserCollect", ""), params);
        calBBS.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> calBBS, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    if ("OK".equals(body)) {
                        getMyQuanZiData();
                        ToastTool.normal("取关成功");
                    } else {
                        ToastTool.normal("取关失败");
                        stopProgressDialog();
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<String> calBBS, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareEvent(ShareEvent shareEvent) {
        // Only shares started from this page are handled; other pages use the same event with
        // their own tag.
        if ("PostDetailsActivity".equals(shareEvent.getPageData())) {
            // Types 1 and 2 go to WeChat chat and Moments, 3 to QQ and 4 to Qzone. The WeChat
            // cases first check that the app is installed and show a toast if not.
            switch (shareEvent.getShareType()) {
                case 1:
                    //私聊微信
                    if (isWeiXinAppInstall()) {
                        shareToWechart(0);
                    }
                    break;
                case 2:
                    //朋友圈
                    if (isWeiXinAppInstall()) {
                        shareToWechart(1);
                    }
                    break;
                case 3:
                    //QQ
                    shareUrlToQQ();
                    break;
                case 4:
                    //QQ空间
                    shareUrlToQzone();
                    break;
            }
        }
    }

    //判断微信是否安装
    public boolean isWeiXinAppInstall() {
        // The WeChat API object is kept in App and created on first use, so later shares reuse it.
        if (App.mWxApi == null) {
            App.mWxApi = WXAPIFactory.createWXAPI(App.sContext, "YOUR_WECHAT_APP_ID");
        }
        if (App.mWxApi.isWXAppInstalled()) {
            return true;
        }
        ToastTool.normal("未安装微信");
        return false;
    }

    private void shareToWechart(int type) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        // The share link carries the post ID, the sharing user's ID and the current time in
        // milliseconds, so each share produces a different URL.
        String shareUrl = "http://app.example/Sharing?Action=Post&PostID=" + postListBean.getPostID() + "&su=" + loginData.getUserID() + "&ts=" + System.currentTimeMillis() + "&s=FX";
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = postListBean.getPostName();
        msg.description = "蝶变高中-帖子";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The launcher icon is scaled to 150 by 150 for the thumbnail. The full-size bitmap is
        // recycled right after, since only the scaled copy is used.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = DataUtil.bmpToByteArray(thumbBmp, true);//缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Type 0 is the WeChat chat scene and 1 is the Moments timeline, matching the
        // SendMessageToWX scene constants.
        req.scene = type;
        App.mWxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Adds the current time to the type so each request has its own transaction ID. At 1234567
        // milliseconds, "webpage" gives "webpage1234567".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareUrlToQQ() {
        Bundle params = new Bundle();
        // The QQ share uses the post name as title and fixed text as summary, with a fixed image
        // URL and the same kind of link as the WeChat share.
        params.putInt("req_type", 1);
        params.putString("title", postListBean.getPostName());
        params.putString("summary", "蝶变高中-帖子");
        String shareTotarget = "http://app.example/Sharing?Action=Post&PostID=" + postListBean.getPostID() + "&su=" + loginData.getUserID() + "&ts=" + System.currentTimeMillis() + "&s=FX";
        params.putString("targetUrl", shareTotarget);
        String imgUrl = "http://img.example/Image/shareImg.png";
        params.putString("imageUrl", imgUrl);
        params.putString("appName", "蝶变高中");
        params.putInt("cflag", 0);
        mTencent.shareToQQ(PostDetailsActivity.this, params, new BaseUiListener());
    }

    private void shareUrlToQzone() {
        // Qzone sharing needs external storage write permission. Without it the permission is
        // requested with code 1000 and this call shares nothing, so the user has to start the
        // share again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);//自定义的code

        } else {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            // Unlike the QQ share, the fixed text is the title and the post name is the summary,
            // and the image is passed as a list.
            params.putString("title", "蝶变高中-帖子");
            params.putString("summary", postListBean.getPostName());
            String shareTotarget = "http://app.example/Sharing?Action=Post&PostID=" + postListBean.getPostID() + "&su=" + loginData.getUserID() + "&ts=" + System.currentTimeMillis() + "&s=FX";
            params.putString("targetUrl", shareTotarget);
            ArrayList<String> imgList = new ArrayList<>();
            String imgUrl = "http://img.example/Image/shareImg.png";
            imgList.add("" + imgUrl);
            params.putStringArrayList("imageUrl", imgList);
            mTencent.shareToQzone(PostDetailsActivity.this, params, new BaseUiListener());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1000, the Qzone storage request, is handled; a denial or an empty result shows
        // a toast saying the permission is not set.
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(context, "未设置相应权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ SDK reports share results through this activity result; forwarding them is what
        // makes BaseUiListener's callbacks run.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives the outcome of the QQ and Qzone shares and only shows a toast for success, error or
     * cancel.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            ToastTool.normal("分享成功！");
        }

        @Override
        public void onError(UiError e) {
            ToastTool.normal("分享失败！");
        }

        @Override
        public void onCancel() {
            ToastTool.normal("取消分享！");
        }
    }
}

/*
 * Shows one user's profile screen: a header with their details, a photo-album carousel, their
 * albums and audio items, the topics they follow, and a pageable list of their posts. From this
 * screen the viewer can follow, chat, send a gift, report, like and manage posts. initView reads
 * the saved login record to work out membership and wires the lists, then fetches the
 * purchased-radio list; only when that succeeds does setPostShowData load the profile for page 0,
 * which fills the shared backing lists that the adapters display. onResume fetches the viewer's
 * followed IDs again so that the follow button and chat access stay current. Post-menu choices
 * come back as CommentOrPostOperateEvent and act on the ReportEntify stored when the menu was
 * opened, and tapping audio fills static queue fields on App before the player opens.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.syrorex.gaozhongapp.eventbus.CommentOrPostOperateEvent;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.ReportEntify;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.smartrefreshlayout.SmartRefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.header.ClassicsHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.community.CommunityTalkDetailsActivity;
import com.syrorex.gaozhongapp.ui.community.PostDetailsActivity;
import com.syrorex.gaozhongapp.ui.community.TalkClassDetailsActivity;
import com.syrorex.gaozhongapp.ui.entify.AnchorDetailsEntify;
import com.syrorex.gaozhongapp.ui.entify.BuyListEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MyCommunityEntify;
import com.syrorex.gaozhongapp.ui.entify.ResultOkEntify;
import com.syrorex.gaozhongapp.ui.im.ChatActivity;
import com.syrorex.gaozhongapp.ui.myassets.SendGiftActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.GlideImageLoader;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowCommentOrPostPopuWindow;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 主播
 */
public class AnchorActivity extends BaseActivity {

    /**
     * ID of the profile owner, replaced in initView by the "userID" intent extra; it is sent with
     * the profile, paging, follow, chat, report and gift requests and compared against
     * followPeopleIds.
     */
    private String userID = "";
    private LinearLayout llBack;//返回
    /**
     * Floating player entry; a tap opens PlayerActivity, and its icons are switched by
     * upDatePlayStatusUi.
     */
    private LinearLayout llPlayer;//悬浮球
    /**
     * Target of the next report or menu action, rebuilt each time a post menu or the report button
     * is opened; commentOrPostOperation, deletePost, postWorking, reportOtherUser and
     * followOtherUser all read it, so a menu must have been opened before any of those events
     * arrive.
     */
    private ReportEntify reportEntify;//用于举报与弹窗操作
    private CircleImageView civHeader;//头像
    private TextView tvName;//昵称
    private TextView tvLeave;//等级
    private Banner banner;//相册轮播
    private TextView tvSex;//性别
    private TextView tvFans;//粉丝
    private TextView tvSchool;//学校
    private TextView tvSignature;//个性签名
    /**
     * Viewer's login record parsed from local storage; it supplies the membership end time, the ID
     * used to detect the viewer's own posts, and the follower ID in follow requests.
     */
    private LoginEntify loginData;
    /**
     * Full image URLs for the carousel, cleared and rebuilt by setBannerData on every page-0 load
     * so a refresh does not append duplicates.
     */
    private List<String> images = new ArrayList<>();
    private LinearLayout llMoreAlbum;//更多全部专辑
    private RecyclerView rvAlbum;//精品专辑
    private BaseQuickAdapter<AnchorDetailsEntify.ZuBoInfoBean.RadioListBean, BaseViewHolder> rvAlbumAdapter;
    /**
     * Backing list handed to rvAlbumAdapter; setPostShowData clears and refills it in place and
     * then calls replaceData again.
     */
    private List<AnchorDetailsEntify.ZuBoInfoBean.RadioListBean> radioListBeans = new ArrayList<>();
    private LinearLayout llMoreShow;//更多声音
    private RecyclerView rvShow;//声音展示
    private BaseQuickAdapter<AnchorDetailsEntify.ZuBoInfoBean.AudioListBean, BaseViewHolder> rvShowAdapter;
    /**
     * Backing list for rvShowAdapter; its order matches the profile's audio list, which lets
     * setSongData index that list by adapter position.
     */
    private List<AnchorDetailsEntify.ZuBoInfoBean.AudioListBean> audioListBeans = new ArrayList<>();
    private RecyclerView rvPost;//帖子
    private BaseQuickAdapter<AnchorDetailsEntify.UserInfoBean.PostListBean, BaseViewHolder> rvPostAdapter;
    /**
     * Posts shown in rvPost: a page-0 load clears and refills it, load-more appends to it, and
     * commentPrise edits praise counts on its entries in place.
     */
    private List<AnchorDetailsEntify.UserInfoBean.PostListBean> postListBeans = new ArrayList<>();
    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;//用于评论与帖子的弹窗
    private SmartRefreshLayout srlAnchor;//刷新加载
    private ImageView ivBanner;//封面
    private LinearLayout llPost;//帖子
    private LinearLayout llTalk;//话题
    private LinearLayout llMoreTalk;//更多话题
    private RecyclerView rvTalk;//关注的话题
    private BaseQuickAdapter<AnchorDetailsEntify.MeDeTopicListBean, BaseViewHolder> rvTalkAdapter;
    private List<AnchorDetailsEntify.MeDeTopicListBean> talkList = new ArrayList<>();
    /**
     * Page size used for paging: page n asks for records n*size+1 through (n+1)*size, so page 2
     * requests records 21 to 30.
     */
    private int size = 10;//展示数量
    /**
     * 0 means a full profile reload; load-more increments it before requesting, and a failed
     * paging request decrements it so the next pull retries the same page.
     */
    private int pageCount = 0;//页码
    /**
     * Post ID of the first post from the last page-0 load, sent as startID with every later page
     * request.
     */
    private String startId = "";//当前第一条贴子的id
    private IconTextView itvPlayStatus;//播放状态
    private GifImageView givPlayStatus;//播放状态
    private LinearLayout llAlbum;//精品专辑
    private LinearLayout llShow;//热门声音
    private TextView tvReport;//举报
    private TextView tvFollow;//关注
    private TextView tvSendGift;//礼物
    private TextView tvPrivateChat;//私信
    /**
     * Purchased-radio records from GetYgRadioList; a non-free audio item can play when one of
     * these has the same radio ID. Until that request succeeds this stays null, so only members
     * and free items can play.
     */
    private List<BuyListEntify> buyListEntifies;
    /**
     * Most recent page-0 response; the more-albums, more-sounds and chat handlers and setSongData
     * read its user info and audio list, so they expect a completed profile load.
     */
    private AnchorDetailsEntify anchorDetailsEntify;
    /**
     * Users the viewer follows, split from a comma-separated string; setBottomData scans it for
     * userID.
     */
    private String[] followPeopleIds;//关注列表
    /**
     * Whether the viewer follows this profile; it picks follow or unfollow on the follow button
     * and gates private chat.
     */
    private boolean followAnchorStatus = false;//关注该博主的状态
    /**
     * Set once in initView from the login record's finish time; members can play every audio item
     * regardless of purchases.
     */
    private boolean isMember = false;//判断是否是会员

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor;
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
        // The parsed record is used below and in several handlers without a null check, so a saved
        // login record is expected before this screen opens.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        // Pop-up menus created here report the user's choice as a CommentOrPostOperateEvent tagged
        // "AnchorActivity", which commentOrPostOperation handles.
        showCommentOrPostPopuWindow = new ShowCommentOrPostPopuWindow(AnchorActivity.this);
        userID = getIntent().getStringExtra("userID");
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);
        civHeader = findViewById(R.id.civHeader);
        tvName = findViewById(R.id.tvName);
        tvLeave = findViewById(R.id.tvLeave);
        banner = findViewById(R.id.banner);
        tvSex = findViewById(R.id.tvSex);
        tvFans = findViewById(R.id.tvFans);
        tvSchool = findViewById(R.id.tvSchool);
        tvSignature = findViewById(R.id.tvSignature);
        llMoreAlbum = findViewById(R.id.llMoreAlbum);
        rvAlbum = findViewById(R.id.rvAlbum);
        llMoreShow = findViewById(R.id.llMoreShow);
        rvShow = findViewById(R.id.rvShow);
        rvPost = findViewById(R.id.rvPost);
        srlAnchor = findViewById(R.id.srlAnchor);
        ivBanner = findViewById(R.id.ivBanner);
        llPost = findViewById(R.id.llPost);
        llTalk = findViewById(R.id.llTalk);
        llMoreTalk = findViewById(R.id.llMoreTalk);
        rvTalk = findViewById(R.id.rvTalk);
        llAlbum = findViewById(R.id.llAlbum);
        llShow = findViewById(R.id.llShow);
        tvReport = findViewById(R.id.tvReport);
        tvFollow = findViewById(R.id.tvFollow);
        tvSendGift = findViewById(R.id.tvSendGift);
        tvPrivateChat = findViewById(R.id.tvPrivateChat);
        // Must follow the findViewById calls, because it attaches the refresh listener and all
        // four adapters to those views.
        initRecycleView();
        // Brings the player icon in line with whatever queue is already playing when the screen
        // opens.
        upDatePlayStatusUi();
        // A non-empty finish time is parsed after slashes become dashes, so "yyyy/MM/dd HH:mm:ss"
        // text fits the "yyyy-MM-dd HH:mm:ss" pattern. Membership holds only when
        // DateUtil.getDaysBetweenTwoDate(now, finish) is positive. On a ParseException the trace
        // is printed and myDate2 is passed on as null.
        if (loginData.getFinishTime() != null && !"".equals(loginData.getFinishTime())){
            SimpleDateFormat sdfImgFileName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date myDate2 = null;
            try {
                myDate2 = sdfImgFileName.parse(loginData.getFinishTime().replace("/","-"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int daysBetween = DateUtil.getDaysBetweenTwoDate(new Date(),myDate2);
            if (daysBetween>0){
                isMember = true;
            }else {
                isMember = false;
            }
        }else {
            isMember = false;
        }

        // The dialog started here is stopped in both callbacks below.
        startProgressDialog("加载中...");
        // The purchase list is fetched before the profile, and the profile load is chained from
        // the success branch, so the play checks already have purchase data when audio items
        // appear.
        Api.getInstance(). service.getYgRadioList(ApiUtils.getCallApiHeaders(AnchorActivity.this,null,"GetData/GetYgRadioList",""))
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response .code() == 200) {
                            String result = response .body();
                            buyListEntifies = JSON.parseArray(result,BuyListEntify.class);
                            // pageCount is still 0 here, so this takes the full-profile branch of
                            // setPostShowData.
                            setPostShowData();
                        }else {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so follow changes made on other screens update the
        // follow and chat buttons.
        getFollowPeople();
    }

    //获取关注的人
    private void getFollowPeople() {
        startProgressDialog("加载中...");
        // Fetches the viewer's circle data; only its followed-user ID string is used here.
        Api.getInstance(). service.getMyQuanZiData(ApiUtils.getCallApiHeaders(AnchorActivity.this,null,"GetData/GetMyQuanZiData",""))
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response .code() == 200) {
                            String result = response .body();
                            MyCommunityEntify myCommunityEntify = JSON.parseObject(result, MyCommunityEntify.class);
                            if (myCommunityEntify != null){
                                // Split on commas, so "12,34" becomes ["12", "34"]; setBottomData
                                // then compares each entry to userID as an exact string.
                                followPeopleIds = myCommunityEntify.getGzUserIDs().split(",");
                                setBottomData();
                            }
                        }else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // Also ends the dialog left open by a successful follow or unfollow, since
                        // those hand off to this method without stopping it.
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    //设置底部
    private void setBottomData() {
        // Reset before scanning so that an unfollow clears the flag; the loop has no break, which
        // makes duplicate IDs harmless.
        followAnchorStatus = false;
        for (int i = 0; i < followPeopleIds.length; i++) {
            if (userID.equals(followPeopleIds [i])){
                followAnchorStatus = true;
            }
        }
        // Followed: the button offers unfollow in light gray and the chat label turns white. Not
        // followed: the colors swap. The chat tap itself is gated in setListener, not here.
        if (followAnchorStatus){
            tvFollow.setTextColor(getResources().getColor(R.color.lightgray));
            tvFollow.setText("取消关注");
            tvPrivateChat.setTextColor(getResources().getColor(R.color.white));
        }else {
            tvFollow.setTextColor(getResources().getColor(R.color.white));
            tvFollow.setText("关注");
            tvPrivateChat.setTextColor(getResources().getColor(R.color.lightgray));
        }
    }

    //跳转帖子详情
    private void jumpPostDetails(String id, String details) {
        // Asks the server whether the post was deleted before opening it. A body of exactly "NO"
        // opens PostDetailsActivity with the post serialized as JSON, and any other 200 body shows
        // the post-deleted toast.
        startProgressDialog("加载中...");
        Api.getInstance(). service.getCheckDelPostByPostID(id,ApiUtils.getCallApiHeaders(AnchorActivity.this,null,"GetData/GetCheckDelPostByPostID?PostID="+id,""))
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response .code() == 200) {
                            String data = response.body();
                            if ("NO".equals(data)){
                                Intent intent = new Intent(AnchorActivity.this, PostDetailsActivity.class);
                                intent.putExtra("postDetails",details);
                                startActivity(intent);
                            }else {
                                ToastTool.normal("帖子已经被删除");
                            }
                        }else {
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
     * 初始化下拉刷新上拉加载 + adapter
     */
    private void initRecycleView() {
        // Pull-down resets to page 0, which reloads the whole profile; pull-up moves to the next
        // page and appends posts.
        srlAnchor.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageCount++;
                setPostShowData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageCount = 0;
                setPostShowData();
            }
        });
        srlAnchor.setRefreshHeader(new ClassicsHeader(context));

        //精品专辑
        LinearLayoutManager albumManager = new LinearLayoutManager(AnchorActivity.this);
        // Horizontal row; nested scrolling is turned off so the enclosing refresh layout scrolls
        // as a whole.
        albumManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAlbum.setLayoutManager(albumManager);
        rvAlbum.setNestedScrollingEnabled(false);
        rvAlbum.setHasFixedSize(true);
        rvAlbum.setFocusable(false);
        rvAlbumAdapter = new BaseQuickAdapter<AnchorDetailsEntify.ZuBoInfoBean.RadioListBean, BaseViewHolder>(R.layout.item_boutique_album_rcommend) {
            @Override
            protected void convert(BaseViewHolder helper, AnchorDetailsEntify.ZuBoInfoBean.RadioListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                // Album pictures are stored as paths and are prefixed with the image host before
                // loading.
                GlideDisplayImage.showMySizeCircleImg(AnchorActivity.this,"http://img.example"+item.getPicture(),ivImg,5);
                ImageView ivIsFree = helper.getView(R.id.ivIsFree);
                // The paid badge is hidden for free albums and shown otherwise.
                if (item.isFree()){
                    ivIsFree.setVisibility(View.GONE);
                }else {
                    ivIsFree.setVisibility(View.VISIBLE);
                }
                helper .setText(R.id.tvCount, item.getClicks() + "")
                        .setText(R.id.tvContent, item.getRadioName())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                Intent intent = new Intent(AnchorActivity.this, AlbumActivity.class);
                                // IDs are sent as strings through +"".
                                intent.putExtra("radioID",item.getRadioID()+"");
                                intent.putExtra("radioType",item.getRadioType()+"");
                                startActivity(intent);
                            }
                        });
            }
        };
        rvAlbum.setAdapter(rvAlbumAdapter);
        // Hands over the field list itself; later loads refill this same list and call replaceData
        // again.
        rvAlbumAdapter.replaceData(radioListBeans);

        //声音展示
        LinearLayoutManager showManager = new LinearLayoutManager(AnchorActivity.this);
        showManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvShow.setLayoutManager(showManager);
        rvShow.setNestedScrollingEnabled(false);
        rvShow.setHasFixedSize(true);
        rvShow.setFocusable(false);
        rvShowAdapter = new BaseQuickAdapter<AnchorDetailsEntify.ZuBoInfoBean.AudioListBean, BaseViewHolder>(R.layout.item_hottest_show_rcommend) {
            @Override
            protected void convert(BaseViewHolder helper, AnchorDetailsEntify.ZuBoInfoBean.AudioListBean item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                GlideDisplayImage.showMySizeCircleImg(AnchorActivity.this,"http://img.example"+item.getPicture(),ivImg,5);
                helper .setText(R.id.tvCount, item.getClicks() + "")
                        .setText(R.id.tvContent, item.getTitle())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                // Play check: a member or a free item passes; otherwise any
                                // purchase record with the same radio ID unlocks the item. Locked
                                // items show a VIP toast and stop here.
                                boolean isBuy = false;
                                if (isMember || item.isFree()){
                                    isBuy = true;
                                }else {
                                    if (buyListEntifies != null && buyListEntifies.size() > 0){
                                        for (int i = 0; i < buyListEntifies.size(); i++) {
                                            if (buyListEntifies.get(i).getRadioID().equals(item.getRadioID())){
                                                isBuy = true;
                                            }
                                        }
                                    }
                                }
                                if (!isBuy){
                                    ToastTool.normal("本音频为收费音频，成为vip可听所有音频");
                                    return;
                                }
                                // The adapter position indexes the profile's audio list in
                                // setSongData; both lists share one order because audioListBeans
                                // is filled from that list.
                                setSongData(helper .getPosition());
                                // The play event is posted before the player screen is opened.
                                EventBus.getDefault().post(new PlayerEvent("play"));
                                Intent intent = new Intent(AnchorActivity.this, PlayerActivity.class);
                                startActivity(intent);
                            }
                        });
            }
        };
        rvShow.setAdapter(rvShowAdapter);
        rvShowAdapter.replaceData(audioListBeans);

        //帖子
        rvPost.setLayoutManager(new LinearLayoutManager(AnchorActivity.this));
        rvPost.setNestedScrollingEnabled(false);
        rvPost.setHasFixedSize(true);
        rvPost.setFocusable(false);
        rvPostAdapter = new BaseQuickAdapter<AnchorDetailsEntify.UserInfoBean.PostListBean, BaseViewHolder>(R.layout.item_anchor_act) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, AnchorDetailsEntify.UserInfoBean.PostListBean item) {
                // One row layout holds up to three thumbnails, with tvImgCount showing how many
                // more images exist.
                RelativeLayout rlLeft = baseViewHolder.getView(R.id.rlLeft);
                ImageView ivLeft = baseViewHolder.getView(R.id.ivLeft);
                TextView tvLeft = baseViewHolder.getView(R.id.tvLeft);
                RelativeLayout rlMiddle = baseViewHolder.getView(R.id.rlMiddle);
                ImageView ivMiddle = baseViewHolder.getView(R.id.ivMiddle);
                TextView tvRight = baseViewHolder.getView(R.id.tvRight);
                RelativeLayout rlRight = baseViewHolder.getView(R.id.rlRight);
                ImageView ivRight = baseViewHolder.getView(R.id.ivRight);
                TextView tvImgCount = baseViewHolder.getView(R.id.tvImgCount);
                LinearLayout llImg = baseViewHolder.getView(R.id.llImg);
                //postImg数组
                String[] postImgs = item.getPostImg().split(",");
                if (postImgs != null){
                    // Two images show the left and middle slots. One non-empty image shows only
                    // the left slot. An empty single entry or zero entries hide the whole image
                    // strip.
                    if (postImgs.length < 3){
                        if (postImgs.length == 2){
                            llImg.setVisibility(View.VISIBLE);
                            rlLeft.setVisibility(View.VISIBLE);
                            tvLeft.setVisibility(View.VISIBLE);
                            rlMiddle.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.GONE);
                            rlRight.setVisibility(View.GONE);
                            tvImgCount.setVisibility(View.GONE);
                        }else if (postImgs.length == 1){
                            if (!"".equals(postImgs [0])&& postImgs[0] != null){
                                llImg.setVisibility(View.VISIBLE);
                                rlLeft.setVisibility(View.VISIBLE);
                                tvLeft.setVisibility(View.GONE);
                                rlMiddle.setVisibility(View.GONE);
                                tvRight.setVisibility(View.GONE);
                                rlRight.setVisibility(View.GONE);
                                tvImgCount.setVisibility(View.GONE);
                            }else {
                                llImg.setVisibility(View.GONE);
                                rlLeft.setVisibility(View.GONE);
                                tvLeft.setVisibility(View.GONE);
                                rlMiddle.setVisibility(View.GONE);
                                tvRight.setVisibility(View.GONE);
                                rlRight.setVisibility(View.GONE);
                                tvImgCount.setVisibility(View.GONE);
                            }
                        }else {
                            llImg.setVisibility(View.GONE);
                            rlLeft.setVisibility(View.GONE);
                            tvLeft.setVisibility(View.GONE);
                            rlMiddle.setVisibility(View.GONE);
                            tvRight.setVisibility(View.GONE);
                            rlRight.setVisibility(View.GONE);
                            tvImgCount.setVisibility(View.GONE);
                        }
                    }else {
                        // Three or more images show all three slots; past three, the label shows
                        // the extra count, so 5 images read "+ 2".
                        llImg.setVisibility(View.VISIBLE);
                        rlLeft.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.VISIBLE);
                        rlMiddle.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.VISIBLE);
                        rlRight.setVisibility(View.VISIBLE);
                        if (postImgs.length == 3){
                            tvImgCount.setVisibility(View.GONE);
                        }else {
                            tvImgCount.setVisibility(View.VISIBLE);
                            tvImgCount.setText("+ "+(postImgs.length - 3));
                        }
                    }
                }
                // Only the first three URLs are loaded into the left, middle and right views; any
                // further ones are only counted. These post image strings are used as given,
                // without the host prefix added to other images.
                for (int i = 0; i < postImgs.length; i++) {
                    switch (i){
                        case 0:
                            if (!"".equals(postImgs [i])){
                                GlideDisplayImage.showMySizeCircleImg(AnchorActivity.this,postImgs [i],ivLeft,5);
                            }
                            break;
                        case 1:
                            if (!"".equals(postImgs [i])){
                                GlideDisplayImage.showMySizeCircleImg(AnchorActivity.this,postImgs [i],ivMiddle,5);
                            }
                            break;
                        case 2:
                            if (!"".equals(postImgs [i])){
                                GlideDisplayImage.showMySizeCircleImg(AnchorActivity.this,postImgs [i],ivRight,5);
                            }
                            break;
                            default:
                                break;
                    }
                }

                //设置数据
                JSONObject userInfo = JSON.parseObject(item.getUserInfo());
                if (userInfo != null) {
                    CircleImageView civAvatar = baseViewHolder.getView(R.id.civHeader);
                    // Avatars that already contain "http" are loaded as they are; any other value
                    // is treated as a path and gets the image host prefix.
                    if (userInfo.getString("avatar").indexOf("http") != -1){
                        GlideDisplayImage.showImg(AnchorActivity.this,userInfo.getString("avatar"),civAvatar);
                    }else {
                        GlideDisplayImage.showImg(AnchorActivity.this,"http://img.example"+userInfo.getString("avatar"),civAvatar);
                    }
                    TextView tvName = baseViewHolder.getView(R.id.tvName);
                    tvName.setText(userInfo.getString("userName"));
                    baseViewHolder.setText(R.id.tvLeave, userInfo.getString("level"))
                            .setText(R.id.tvPoastDate, DateUtil.getCountDownDate(item.getCreateTime().replace("T", " "), "yyyy-MM-dd HH:mm:ss"))
                            .setText(R.id.tvPostName, item.getPostName())
                            .setText(R.id.tvClicks,item.getClicks()+"")
                            .setText(R.id.tvCityName,item.getCityName())
                            .setText(R.id.tvPriseCount, item.getPraise() + "")
                            .setText(R.id.tvPlCount, item.getPlCount() + "")
                            .setOnClickListener(R.id.civHeader, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    // Tapping the author's avatar opens another instance of this
                                    // activity for that user.
                                    Intent intent = new Intent(AnchorActivity.this, AnchorActivity.class);
                                    intent.putExtra("userID",item.getUserID()+"");
                                    startActivity(intent);
                                }
                            }).setOnClickListener(R.id.llGoPostDetails, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    // Both the body tap and the comment tap go through the
                                    // deletion check in jumpPostDetails.
                                    jumpPostDetails(item.getPostID() + "", JSON.toJSONString(item));
                                }
                            })
                            .setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    // The local praise table blocks repeat likes. The count is
                                    // raised on the item and the row redraws only after the
                                    // server answers "OK".
                                    if (PraiseInfoDbUtil.selectPraiseInfo("post",item.getPostID()+"") != null){
                                        ToastTool.normal("已经赞过了");
                                    }else {
                                        commentPrise(item.getPostID()+"");
                                    }
                                }
                            })
                            .setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    // Records the post as the report target (author ID, type "2",
                                    // post ID, no description yet). The viewer's own posts get the
                                    // owner menu and other posts get the general menu, both
                                    // anchored on llBack.
                                    reportEntify = new ReportEntify(item.getUserID()+"","2",item.getPostID()+"","");
                                    if (loginData.getUserID().equals(item.getUserID()+"")){
                                        showCommentOrPostPopuWindow.showCommentOrPostPopuWindowMy(llBack,"AnchorActivity");
                                    }else {
                                        showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(llBack,"AnchorActivity");
                                    }
                                }
                            })
                            .setOnClickListener(R.id.llComment, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    jumpPostDetails(item.getPostID() + "", JSON.toJSONString(item));
                                }
                            });
                }
            }
        };
        rvPost.setAdapter(rvPostAdapter);
        rvPostAdapter.replaceData(postListBeans);

        //话题
        LinearLayoutManager talkManager = new LinearLayoutManager(AnchorActivity.this);
        talkManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTalk.setLayoutManager(talkManager);
        rvTalk.setNestedScrollingEnabled(false);
        rvTalk.setHasFixedSize(true);
        rvTalk.setFocusable(false);
        rvTalkAdapter = new BaseQuickAdapter<AnchorDetailsEntify.MeDeTopicListBean, BaseViewHolder>(R.layout.item_anchor_talk) {
            @Override
            protected void convert(BaseViewHolder helper, AnchorDetailsEntify.MeDeTopicListBean item) {
                ImageView ivBgTop = helper.getView(R.id.ivBgTop);
                ImageView ivPicture = helper.getView(R.id.ivPicture);
                // Topic colors are parsed with Color.parseColor, so the server value must be a
                // form it accepts, such as "#RRGGBB".
                ivBgTop.setBackgroundColor(Color.parseColor(item.getTopicColor()));
                GlideDisplayImage.showMySizeCircleImg(AnchorActivity.this,"http://img.example"+item.getTopicImg(),ivPicture,5);
                helper .setText(R.id.tvName,item.getTopicName())
                        .setText(R.id.tvFans,item.getFans()+"关注")
                        .setOnClickListener(R.id.ivPicture, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                Intent intent = new Intent(AnchorActivity.this, CommunityTalkDetailsActivity.class);
                                // Both values are sent as strings to the topic detail screen.
                                intent.putExtra("topicID",item.getID()+"");
                                intent.putExtra("topicName",item.getTopicName()+"");
                                startActivity(intent);
                            }
                        });
            }
        };
        rvTalk.setAdapter(rvTalkAdapter);
        rvTalkAdapter.replaceData(talkList);

    }

    /**
     * 刷新加载
     */
    private void setPostShowData() {
        // Every branch below stops this dialog.
        startProgressDialog("加载中...");
        // Page 0 reloads the whole profile and replaces every section; any other page only fetches
        // more posts for the list.
        if (pageCount == 0){
            Api.getInstance(). service.getUserQzInfoByUserID(userID,ApiUtils.getCallApiHeaders(AnchorActivity.this,null,"GetData/GetUserQzInfoByUserID?userID="+userID,""))
                    .enqueue(new retrofit2.Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response .code() == 200) {
                                String data = response.body();
                                // Most UI writes sit under the non-null checks below, so a body
                                // that parses to null changes nothing except closing the dialog
                                // and the refresh indicators.
                                anchorDetailsEntify = JSON.parseObject(data,AnchorDetailsEntify.class);
                                if (anchorDetailsEntify != null){
                                    AnchorDetailsEntify.UserInfoBean userInfoBean = anchorDetailsEntify.getUserInfo();
                                    // Posts are cleared before the refill, so a refresh or a
                                    // reload after delete never duplicates rows.
                                    postListBeans.clear();
                                    if (userInfoBean != null){
                                        GlideDisplayImage.showMySizeCircleImg(AnchorActivity.this,"http://img.example"+userInfoBean.getAvatar(),civHeader,5);
                                        tvName.setText(userInfoBean.getUserName());
                                        tvLeave.setText(userInfoBean.getLevel());
                                        String phoAlbum = userInfoBean.getPhotoalbum();
                                        // A non-empty comma-separated album shows the carousel.
                                        // Otherwise a default cover is shown: sex 1 gets the boy
                                        // drawable and any other value the girl drawable.
                                        if (phoAlbum != null && !"".equals(phoAlbum)){
                                            //有相册的话
                                            ivBanner.setVisibility(View.GONE);
                                            banner .setVisibility(View.VISIBLE);
                                            //相册轮播
                                            setBannerData(phoAlbum);
                                        }else {
                                            //没有相册的话
                                            ivBanner.setVisibility(View.VISIBLE);
                                            banner .setVisibility(View.GONE);
                                            if (userInfoBean.getSex() == 1){
                                                ivBanner.setImageResource(R.drawable.user_boy_anchor);
                                            }else {
                                                ivBanner.setImageResource(R.drawable.user_girl_anchor);
                                            }
                                        }
                                        postListBeans.addAll(userInfoBean.getPostList());
                                        if (postListBeans == null || postListBeans.size() == 0){
                                            llPost.setVisibility(View.GONE);
                                        }else {
                                            llPost.setVisibility(View.VISIBLE);
                                            // The newest post's ID is stored here so that later
                                            // pages stay relative to this first page.
                                            startId = postListBeans.get(0).getPostID()+"";
                                            //更新帖子
                                            rvPostAdapter.replaceData(postListBeans);
                                            srlAnchor.finishRefresh();
                                            srlAnchor.finishLoadMore();
                                        }
                                    }
                                    // When ZuBoInfo is present, sex, fans, school, signature,
                                    // albums and audio come from it. Otherwise the same header
                                    // fields come from UserInfo, and the album and audio sections
                                    // are hidden.
                                    AnchorDetailsEntify.ZuBoInfoBean zuBoInfoBean = anchorDetailsEntify.getZuBoInfo();
                                    if (zuBoInfoBean != null){
                                        // Sex 1 shows male and every other value shows female.
                                        if (zuBoInfoBean.getSex() == 1){
                                            tvSex.setText("男");
                                        }else {
                                            tvSex.setText("女");
                                        }
                                        tvFans.setText(zuBoInfoBean.getFans()+" 位");
                                        // A school that is empty, null or the literal text "null"
                                        // counts as missing; a gray placeholder is shown instead
                                        // of black text.
                                        if ("".equals(zuBoInfoBean.getSchool()) || zuBoInfoBean.getSchool() == null || "null".equals(zuBoInfoBean.getSchool())){
                                            tvSchool.setText("这个人很神秘没有设置学校");
                                            tvSchool.setTextColor(getResources().getColor(R.color.gray));
                                        }else {
                                            tvSchool.setText(zuBoInfoBean.getSchool());
                                            tvSchool.setTextColor(getResources().getColor(R.color.black));
                                        }
                                        if ("".equals(zuBoInfoBean.getSignature()) || zuBoInfoBean.getSignature() == null || "null".equals(zuBoInfoBean.getSignature())){
                                            tvSignature.setText("我暂时还没有想到个性签名呢");
                                            tvSignature.setTextColor(getResources().getColor(R.color.gray));
                                        }else {
                                            tvSignature.setText(zuBoInfoBean.getSignature());
                                            tvSignature.setTextColor(getResources().getColor(R.color.black));
                                        }
                                        // Both lists are cleared before the refill, and each
                                        // section is hidden when its list comes back null or
                                        // empty.
                                        radioListBeans.clear();
                                        audioListBeans.clear();
                                        if (zuBoInfoBean.getRadioList() != null && zuBoInfoBean.getRadioList().size() > 0){
                                            radioListBeans.addAll(zuBoInfoBean.getRadioList());
                                        }else {
                                            llAlbum.setVisibility(View.GONE);
                                        }
                                        if (zuBoInfoBean.getAudioList() != null && zuBoInfoBean.getAudioList().size() > 0){
                                            audioListBeans.addAll(zuBoInfoBean.getAudioList());
                                        }else {
                                            llShow.setVisibility(View.GONE);
                                        }
                                        //更新数据
                                        rvAlbumAdapter.replaceData(radioListBeans);
                                        rvShowAdapter.replaceData(audioListBeans);
                                    }else {
                                        if (userInfoBean != null){
                                            if (userInfoBean.getSex() == 1){
                                                tvSex.setText("男");
                                            }else {
                                                tvSex.setText("女");
                                            }
                                            tvFans.setText(userInfoBean.getFans()+" 位");
                                            if ("".equals(userInfoBean.getSchool()) || userInfoBean.getSchool() == null || "null".equals(userInfoBean.getSchool())){
                                                tvSchool.setText("这个人很神秘没有设置学校");
                                                tvSchool.setTextColor(getResources().getColor(R.color.gray));
                                            }else {
                                                tvSchool.setText(userInfoBean.getSchool());
                                                tvSchool.setTextColor(getResources().getColor(R.color.black));
                                            }
                                            if ("".equals(userInfoBean.getSignature()) || userInfoBean.getSignature() == null || "null".equals(userInfoBean.getSignature())){
                                                tvSignature.setText("我暂时还没有想到个性签名呢");
                                                tvSignature.setTextColor(getResources().getColor(R.color.gray));
                                            }else {
                                                tvSignature.setText(userInfoBean.getSignature());
                                                tvSignature.setTextColor(getResources().getColor(R.color.black));
                                            }
                                        }
                                        llShow.setVisibility(View.GONE);
                                        llAlbum.setVisibility(View.GONE);
                                    }
                                    talkList.clear();
                                    List<AnchorDetailsEntify.MeDeTopicListBean> meDeTopicListBeans = anchorDetailsEntify.getMeDeTopicList();
                                    if (meDeTopicListBeans != null && meDeTopicListBeans.size() > 0){
                                        // A topic list whose first entry is null is treated like
                                        // no topics and the section is hidden.
                                        if (meDeTopicListBeans.get(0) == null){
                                            llTalk.setVisibility(View.GONE);
                                        }else {
                                            llTalk.setVisibility(View.VISIBLE);
                                            talkList.addAll(meDeTopicListBeans);
                                        }
                                    }else {
                                        llTalk.setVisibility(View.GONE);
                                    }
                                    rvTalkAdapter.replaceData(talkList);
                                }
                                // The refresh and load-more indicators are also finished after
                                // this block, so they end even when the body parses to null.
                                srlAnchor.finishRefresh();
                                srlAnchor.finishLoadMore();
                            }else {
                                ToastTool.normal("请求失败,请检查网络");
                            }
                            stopProgressDialog();
                            srlAnchor.finishRefresh();
                            srlAnchor.finishLoadMore();
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ToastTool.normal("请求失败，请检查网络");
                            srlAnchor.finishRefresh();
                            srlAnchor.finishLoadMore();
                            stopProgressDialog();
                        }
                    });
        }else {
            // Requests records pageCount*size+1 to (pageCount+1)*size; page 1 asks for 11 to 20,
            // anchored at startId, with topicID 0 and this user. The same query text is built
            // again for getCallApiHeaders, so any parameter change has to be made in both places.
            Api.getInstance(). service.getPostInfoListByPaging((pageCount * size + 1)+"",((pageCount + 1) * size)+"",startId,0+"",userID,
                    ApiUtils.getCallApiHeaders(AnchorActivity.this,null,"GetData/GetPostInfoListByPaging?startRecordIndex="+(pageCount * size + 1)+"&endRecordIndex="+((pageCount + 1) * size)+"&startID="+startId+"&topicID="+0+"&userID="+userID,""))
                    .enqueue(new retrofit2.Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response .code() == 200) {
                                String data = response.body();
                                List<AnchorDetailsEntify.UserInfoBean.PostListBean> pagePosts = JSON.parseArray(data,AnchorDetailsEntify.UserInfoBean.PostListBean.class);
                                // An empty or unparsable page leaves the list as it is, but the
                                // adapter is still refreshed and the indicators finished.
                                if (pagePosts != null && pagePosts.size() > 0){
                                    postListBeans.addAll(pagePosts);
                                }
                                //更新
                                rvPostAdapter.replaceData(postListBeans);
                                srlAnchor.finishRefresh();
                                srlAnchor.finishLoadMore();
                            }else {
                                ToastTool.normal("请求失败,请检查网络");
                                // Rolling back the page keeps the next pull-up on the page that
                                // just failed.
                                pageCount--;
                                srlAnchor.finishLoadMore();
                            }
                            stopProgressDialog();
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ToastTool.normal("请求失败，请检查网络");
                            pageCount--;
                            srlAnchor.finishLoadMore();
                            stopProgressDialog();
                        }
                    });
        }
    }

    /**
     * 点赞
     */
    private void commentPrise(String postId) {
        // Sends the like. Only an "OK" body records it in the local praise table, raises the
        // matching post's count and redraws the list; any other 200 body only closes the dialog.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("PostID", postId+"");
        Api.getInstance(). service.postInsertPostPraise(ApiUtils.getCallApiHeaders(AnchorActivity.this,map,"PostData/PostInsertPostPraise",""),map)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response .code() == 200) {
                            String data = response.body();
                            if ("OK".equals(data)){
                                PraiseInfoDbUtil.addPraiseInfo("post",postId);
                                for (AnchorDetailsEntify.UserInfoBean.PostListBean post : postListBeans) {
                                    // IDs are compared as strings, and every matching entry is
                                    // raised by one.
                                    if (postId.equals(post.getPostID()+"")) {
                                        post.setPraise(post.getPraise() + 1);
                                    }
                                }
                                //设置数据
                                rvPostAdapter.replaceData(postListBeans);
                                ToastTool.normal("成功点赞");
                            }
                        }else {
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

    //设置播放的歌曲的信息
    private void setSongData(int position) {
        // Rebuilds the shared play queue from the profile's audio list, skipping items the viewer
        // cannot play, and finds the tapped item's index in the filtered queue. Example: [free A,
        // locked B, free C] with C tapped at position 2 gives queue [A, C] and play position 1.
        App.nowSongInfoEntifies.clear();
        List<AnchorDetailsEntify.ZuBoInfoBean.AudioListBean> audioBeans = anchorDetailsEntify.getZuBoInfo().getAudioList();
        int storePosition = 0;
        for (int i = 0; i < audioBeans.size(); i++) {
            boolean isBuy = false;
            if (isMember || audioBeans.get(i).isFree()){
                isBuy = true;
            }else {
                // Uses the same purchase rule as the click handler in initRecycleView, so an item
                // that passed there is also added here.
                if (buyListEntifies != null && buyListEntifies.size() > 0){
                    for (int j = 0; j < buyListEntifies.size(); j++) {
                        if (buyListEntifies.get(j).getRadioID().equals(audioBeans.get(i).getRadioID())){
                            isBuy = true;
                        }
                    }
                }
            }
            if (!isBuy){
                continue;
            }
            // Checked before the add, so the current queue size equals the index this item is
            // about to take; items are matched by audio URL, so when URLs repeat the last match
            // wins.
            if (audioBeans.get(position).getAudioUrl().equals(audioBeans.get(i).getAudioUrl())) {
                storePosition = App.nowSongInfoEntifies.size();
            }
            SongInfoEntify songInfoEntify = new SongInfoEntify();
            songInfoEntify.setAudioID(audioBeans .get(i).getAudioID());
            songInfoEntify.setTitle(audioBeans .get(i).getTitle());
            songInfoEntify.setPicture(audioBeans .get(i).getPicture());
            songInfoEntify.setDuration(audioBeans .get(i).getDuration());
            songInfoEntify.setAudioSize(""+audioBeans.get(i).getAudioSize());
            songInfoEntify.setAudioUrl(audioBeans .get(i).getAudioUrl());
            songInfoEntify.setAddDate(audioBeans .get(i).getAddDate());
            songInfoEntify.setAuchorID(audioBeans .get(i).getAuchorID());
            songInfoEntify.setRadioID(audioBeans .get(i).getRadioID());
            songInfoEntify.setClicks(""+audioBeans .get(i).getClicks());
            songInfoEntify.setAuchor(audioBeans .get(i).getAuchor());
            songInfoEntify.setAuchor_picture(audioBeans .get(i).getAuchor_picture());
            songInfoEntify.setRadioName(audioBeans .get(i).getRadioName());
            songInfoEntify.setRadio_picture(audioBeans .get(i).getRadio_picture());
            songInfoEntify.setOrderNo(""+audioBeans .get(i).getOrderNo());
            songInfoEntify.setFree(audioBeans .get(i).isFree());
            // Every queued item starts with its progress at 0.
            songInfoEntify.setCurrentProgress(0);
            App.nowSongInfoEntifies.add(songInfoEntify);
        }
        // The play position, the title (the anchor's name), album type 6 and the anchor's user ID
        // are written to App for the player and other screens to read.
        App.nowPlayPosition = storePosition;
        App.nowSongsTitle = anchorDetailsEntify.getUserInfo().getUserName();
        App.albumType = 6;
        App.albumTypeId=anchorDetailsEntify.getUserInfo().getUserID()+"";
    }

    /**
     * 设置轮播
     */
    private void setBannerData(String phoAlbum) {
        // Each comma-separated path gets the image host prefix. The list is cleared first so a
        // reload shows only the current album, and the banner is configured and started again with
        // it.
        if (phoAlbum != null && !"".equals(phoAlbum)) {
            images.clear();
            String[] albumStr = phoAlbum.split(",");
            if (albumStr != null && albumStr.length > 0){
                for (int i = 0; i < albumStr.length; i++) {
                    images.add("http://img.example"+albumStr [i]);
                }
            }
            //设置banner样式
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(images);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置是否自动轮播（不设置则默认自动）
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(3000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(7);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        }

    }

    /**
     * Pairs with onStop so the carousel only turns while the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止轮播
        banner.stopAutoPlay();
    }

    @Override
    protected void setListener() {

        //返回
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        //悬浮球
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(AnchorActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });

        //切换全部专辑
        llMoreAlbum.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reads the loaded profile for the title and anchor ID, so it relies on a
                // completed page-0 load.
                Intent intent = new Intent(AnchorActivity.this, AlbumListActivity.class);
                intent.putExtra("titleStr",anchorDetailsEntify.getUserInfo().getUserName());
                intent.putExtra("auchorID",""+anchorDetailsEntify.getUserInfo().getUserID());
                startActivity(intent);
            }
        });

        //更多声音
        llMoreShow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(AnchorActivity.this, ShowActivity.class);
                // The anchor's name is passed under the "audioType" key along with the anchor ID.
                intent.putExtra("audioType", anchorDetailsEntify.getUserInfo().getUserName());
                intent.putExtra("auchorID",""+anchorDetailsEntify.getUserInfo().getUserID());
                startActivity(intent);
            }
        });

        //更多话题
        llMoreTalk.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the topic list in type 2 for this user's followed topics.
                Intent intent = new Intent(AnchorActivity.this, TalkClassDetailsActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("categoryName", "TA关注的话题");
                intent.putExtra("userId", userID);
                startActivity(intent);
            }
        });

        //私信
        tvPrivateChat.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Chat is open only to followers. It opens a one-to-one conversation keyed by
                // userID and named after the loaded profile's user name; others get a prompt to
                // follow first.
                if (followAnchorStatus){
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(TIMConversationType.C2C);//单聊
                    chatInfo.setId(userID);
                    chatInfo.setChatName(anchorDetailsEntify.getUserInfo().getUserName());
                    chatInfo.setTopChat(false);
                    Intent intent = new Intent(AnchorActivity.this, ChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    ToastTool.normal("关注后才能私聊，请先关注");
                }
            }
        });

        //举报
        tvReport.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reports the profile owner (type "3", no post ID); the chosen reason comes back
                // through commentOrPostOperation cases 1 to 4.
                reportEntify = new ReportEntify(userID+"","3","","");
                showCommentOrPostPopuWindow.showReportPopuWindow(llBack,"AnchorActivity");
            }
        });

        //关注或者取消关注
        tvFollow.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Chooses unfollow or follow from the current flag; on success both refresh the
                // state through getFollowPeople.
                if (followAnchorStatus){
                    //移除关注
                    putUserCollect(userID);
                }else {
                    //添加关注
                    postInsertUserCollect(userID);
                }
            }
        });

        //礼物
        tvSendGift.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(AnchorActivity.this, SendGiftActivity.class);
                // All gift extras are strings: target type "0", this user's ID, scenario "1" and
                // scenario ID "0".
                intent.putExtra("targetType","0");
                intent.putExtra("targetID",""+userID);
                intent.putExtra("scenario","1");
                intent.putExtra("scenarioID","0");
                startActivity(intent);
            }
        });
    }

    /**
     * Only "updateUi" messages are handled; other PlayerEvent messages are ignored here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        if ("updateUi".equals(event.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    /**
     * 更新播放音频icon
     */
    private void upDatePlayStatusUi() {
        // Does nothing while the shared queue is null or empty. Otherwise it reads the entry at
        // App.nowPlayPosition: play type 1 shows the animated icon in the current theme color, and
        // any other value shows the static icon.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // Missing theme preference defaults to true, the blue animation.
                boolean themeType = mLocalStorage.getBoolean("themeType", true);
                //true是蓝色 false是粉色
                if (themeType){
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                }else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }
            } else {
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    //关注
    private void postInsertUserCollect(String userId) {
        // Follow request: the viewer's ID, data "5", the target's ID and status true. On "OK" the
        // dialog is left open for getFollowPeople, whose callbacks close it after the buttons are
        // refreshed.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", ""+loginData.getUserID());
        map.put("data", "5");
        map.put("dataID", userId);
        map.put("status", true);
        Api.getInstance(). service.postInsertUserCollect(ApiUtils.getCallApiHeaders(AnchorActivity.this,map,"PostData/PostInsertUserCollect",""),map)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response .code() == 200) {
                            String data = response.body();
                            if ("OK".equals(data)){
                                getFollowPeople();
                                ToastTool.normal("关注成功");
                            }else {
                                ToastTool.normal("关注失败");
                                stopProgressDialog();
                            }
                        }else {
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

    //取关
    private void putUserCollect(String userId) {
        // Mirrors postInsertUserCollect with status false and the PUT endpoint; on "OK" the dialog
        // is again closed by getFollowPeople.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", ""+loginData.getUserID());
        map.put("data", "5");
        map.put("dataID", userId);
        map.put("status", false);
        Api.getInstance(). service.putUserCollect(ApiUtils.getCallApiHeaders(AnchorActivity.this,map,"PutData/PutUserCollect",""),map)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response .code() == 200) {
                            String data = response.body();
                            if ("OK".equals(data)){
                                getFollowPeople();
                                ToastTool.normal("取关成功");
                            }else {
                                ToastTool.normal("取关失败");
                                stopProgressDialog();
                            }
                        }else {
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

    /**
     * 评论与帖子弹窗操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent commentOrPostOperateEvent) {
        // Handles only events tagged with this page. Cases 1 to 4 store the case number as the
        // report reason and submit it; 5 follows the target user; 6 opens the report menu; 7
        // applies for featured status; 8 deletes the post. Each case reads reportEntify.
        if ("AnchorActivity".equals(commentOrPostOperateEvent.getFromPage())) {
            switch (commentOrPostOperateEvent.getOperateType()){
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
                case 5:
                    //关注TA
                    followOtherUser();
                    break;
                case 6:
                    //举报
                    showCommentOrPostPopuWindow.showReportPopuWindow(llBack,"AnchorActivity");
                    break;
                case 7:
                    //申请精品帖子
                    postWorking();
                    break;
                case 8:
                    //删除帖子
                    deletePost();
                    break;
                default:
                    break;
            }
        }
    }

    //删除帖子
    private void deletePost() {
        // Deletes the post stored as the report target. Success needs a JSON body whose return_msg
        // is "OK", after which the page resets to 0 and the whole profile reloads.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("postID", reportEntify.getTargetId()+"");
        Api.getInstance(). service.postDeletePostInfo(ApiUtils.getCallApiHeaders(AnchorActivity.this,map,"PostData/PostDeletePostInfo",""),map)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response .code() == 200) {
                            String data = response.body();
                            if (data != null && !"".equals(data)){
                                ResultOkEntify resultOkEntify = JSON.parseObject(data,ResultOkEntify.class);
                                if (resultOkEntify != null && "OK".equals(resultOkEntify.getReturn_msg())){
                                    ToastTool.normal("删除成功");
                                    pageCount = 0;
                                    setPostShowData();
                                }else {
                                    ToastTool.normal("删除失败");
                                }
                            }else {
                                ToastTool.normal("删除失败");
                            }
                        }else {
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

    //申请精品帖子
    private void postWorking() {
        // Applies for featured status for the post stored as the report target; only a plain "OK"
        // body counts as success.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("postID", reportEntify.getTargetId()+"");
        Api.getInstance(). service.postInsertPostUseJingPin(ApiUtils.getCallApiHeaders(AnchorActivity.this,map,"PostData/PostInsertPostUseJingPin",""),map)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response .code() == 200) {
                            String data = response.body();
                            if ("OK".equals(data)){
                                ToastTool.normal("申请成功，等待审核");
                            }else {
                                ToastTool.normal("申请失败");
                            }
                        }else {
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

    //举报评论与帖子
    private void reportOtherUser() {
        // Sends the four ReportEntify fields, and the reason set by commentOrPostOperation is part
        // of them; any body other than "OK" counts as a failed report.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("targetUserID", reportEntify.getTargetUserID()+"");
        map.put("targetType", reportEntify.getTargetType()+"");
        map.put("targetId", reportEntify.getTargetId()+"");
        map.put("reportDesc", reportEntify.getReportDesc()+"");
        Api.getInstance(). service.postInsertUserReport(ApiUtils.getCallApiHeaders(AnchorActivity.this,map,"PostData/PostInsertUserReport",""),map)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response .code() == 200) {
                            String data = response.body();
                            if ("OK".equals(data)){
                                ToastTool.normal("举报成功");
                            }else {
                                ToastTool.normal("举报失败");
                            }
                        }else {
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
     * Follows the report target's user from a menu choice. Unlike postInsertUserCollect it does
     * not refetch the follow list, so the follow button keeps its state until the next onResume.
     */
    private void followOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", ""+loginData.getUserID());
        map.put("data", "5");
        map.put("dataID", reportEntify.getTargetUserID());
        map.put("status", true);
        Api.getInstance(). service.postInsertUserCollect(ApiUtils.getCallApiHeaders(AnchorActivity.this,map,"PostData/PostInsertUserCollect",""),map)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response .code() == 200) {
                            String data = response.body();
                            if ("OK".equals(data)){
                                ToastTool.normal("已关注");
                            }else {
                                ToastTool.normal("关注失败");
                            }
                        }else {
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

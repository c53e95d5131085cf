/*
 * Shows the text, gifts and comments for the audio item at the current play position, and lets the
 * user send gifts, like, reply to, report and follow comment authors. initView builds the three
 * lists and the web view, then initData fires three requests: the text content, the full comment
 * list and the gift summary. Comments arrive in one response and are revealed ten at a time from a
 * local copy by the refresh layout's refresh and load-more callbacks. Sending a comment goes
 * through a sensitive-word check first, and the shared commentPostEntify decides whether the post
 * is a top-level comment or a reply. Gift sending, reporting and follow actions come back through
 * EventBus events tagged with this page's name, and successful gifts or comments rerun initData.
 */
package com.syrorex.gaozhongapp.player.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.PraiseInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.CommentOrPostOperateEvent;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.eventbus.SendGiftEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.entify.AudioTextCommentEntify;
import com.syrorex.gaozhongapp.player.entify.AudioTextContentEntify;
import com.syrorex.gaozhongapp.player.entify.AudioTextGiftEntify;
import com.syrorex.gaozhongapp.player.entify.CommentPostEntify;
import com.syrorex.gaozhongapp.player.entify.ReportEntify;
import com.syrorex.gaozhongapp.smartrefreshlayout.SmartRefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.header.ClassicsHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.ui.entify.PostTextFilterEntify;
import com.syrorex.gaozhongapp.ui.main.CommentDetailsActivity;
import com.syrorex.gaozhongapp.ui.myassets.BuyPresentActivity;
import com.syrorex.gaozhongapp.ui.myassets.GiveGiftUserActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowCommentOrPostPopuWindow;
import com.syrorex.gaozhongapp.util.ShowSendGiftPopuWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses rootView, context, mLocalStorage, pageTag and the progress and dialog helpers that
 * BaseFragment provides; none of them is declared here.
 */
public class AudioTextFragment extends BaseFragment {

    private WebView wvAudioContentText;
    private TextView tvAudiosource;
    private RecyclerView rvGift, rvGiftUser, rvComment;
    private List<AudioTextGiftEntify.GiftListBean> giftListBeans = new ArrayList<>();
    private BaseQuickAdapter<AudioTextGiftEntify.GiftListBean, BaseViewHolder> rvGiftAdapter;

    private List<AudioTextGiftEntify.UserListBean> userListBeans = new ArrayList<>();
    private BaseQuickAdapter<AudioTextGiftEntify.UserListBean, BaseViewHolder> rvGiftUserAdapter;

    /**
     * Full comment list from the last comment response, kept so paging can work without asking the
     * server again.
     */
    private List<AudioTextCommentEntify> audioTextCommentEntifies = new ArrayList<>();
    /**
     * Comments shown so far: the first (pageCount + 1) * size entries of the full list. The
     * comment adapter and the like handler both work on this list.
     */
    private List<AudioTextCommentEntify> audioTextCommentEctifiesNow = new ArrayList<>();
    private BaseQuickAdapter<AudioTextCommentEntify, BaseViewHolder> rvCommentAdapter;

    /**
     * Current user, parsed from the JSON stored under "loginData". Its user ID decides whether the
     * report menu is hidden on a comment, and it fills the sender fields of posted comments.
     */
    private LoginEntify loginData;
    private AudioTextGiftEntify audioTextGiftEntify;
    private AudioTextContentEntify audioTextContentEntify;
    private LinearLayout llGift, llNoGift;

    private String audioId;
    private CircleImageView ivUser;
    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;
    /**
     * Filled only when a comment's menu icon is tapped. The report and follow handlers in
     * commentOrPostOperation read it later, so that tap must come first.
     */
    private ReportEntify reportEntify;
    private ShowSendGiftPopuWindow showSendGiftPopuWindow;
    private TextView tvCommentCount;
    private SmartRefreshLayout srlAudioTextFgmt;
    private EditText etSendComment;
    private TextView tvSendPost;
    /**
     * Draft state for the next post. Status 0 means a top-level comment whose parent is the audio
     * ID; status 1 means a reply whose parent is a comment ID and which names a receiver. Row taps
     * change it, and initData resets it.
     */
    private CommentPostEntify commentPostEntify;
    /**
     * Page size for revealing comments locally.
     */
    private int size = 10;
    /**
     * Zero-based index of the last page added to the shown list.
     */
    private int pageCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_text;
    }

    @Override
    public void setPageTag() {
        pageTag = "AudioTextFragment";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // An empty stored value leaves loginData as whatever fastjson returns for an empty string.
        // Later code calls getUserID on it without a check.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        showCommentOrPostPopuWindow = new ShowCommentOrPostPopuWindow(getActivity());
        showSendGiftPopuWindow = new ShowSendGiftPopuWindow(getActivity());
        wvAudioContentText = rootView.findViewById(R.id.wvAudioContentText);
        tvAudiosource = rootView.findViewById(R.id.tvAudiosource);
        rvGift = rootView.findViewById(R.id.rvGift);
        llGift = rootView.findViewById(R.id.llGift);
        rvGiftUser = rootView.findViewById(R.id.rvGiftUser);
        llNoGift = rootView.findViewById(R.id.llNoGift);
        ivUser = rootView.findViewById(R.id.ivUser);
        rvComment = rootView.findViewById(R.id.rvComment);
        tvCommentCount = rootView.findViewById(R.id.tvCommentCount);
        srlAudioTextFgmt = rootView.findViewById(R.id.srlAudioTextFgmt);
        etSendComment = rootView.findViewById(R.id.etSendComment);
        tvSendPost = rootView.findViewById(R.id.tvSendPost);
        // The adapters must exist before initData runs, because its callbacks call replaceData on
        // them and initData also sets the hint on etSendComment.
        initRecycleView();
        initData();
    }

    private void initRecycleView() {
        //刷新控件
        srlAudioTextFgmt.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page; setAudioTextCommentData appends its slice, or shows a
                // toast when the slice is empty.
                ++pageCount;
                setAudioTextCommentData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh only re-slices the comments already fetched. It does not call the
                // server, so new comments appear only after initData runs again.
                pageCount = 0;
                setAudioTextCommentData();
            }
        });
        // Both callbacks end in setAudioTextCommentData, which calls finishRefresh and
        // finishLoadMore so the header and footer stop spinning.
        srlAudioTextFgmt.setRefreshHeader(new ClassicsHeader(context));
        //礼物
        rvGift.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        //不允许滑动
        rvGift.setNestedScrollingEnabled(false);
        rvGift.setHasFixedSize(true);
        rvGift.setFocusable(false);
        rvGiftAdapter = new BaseQuickAdapter<AudioTextGiftEntify.GiftListBean, BaseViewHolder>(R.layout.item_audio_text_gift) {
            @Override
            protected void convert(BaseViewHolder holder, AudioTextGiftEntify.GiftListBean bean) {
                CircleImageView ivGiftIcon = holder.getView(R.id.ivGiftIcon);
                ColorTextView tvAdd = holder.getView(R.id.tvAdd);
                // The gift picture field holds a path, so the media host prefix is always
                // prepended.
                GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://media.example" + bean.getGiftPicture(), ivGiftIcon, 5);
                // The "themeType" flag defaults to true, which picks the blue outline; false picks
                // the pink one.
                if (mLocalStorage.getBoolean("themeType", true)) {
                    tvAdd.setBackgroundResource(R.drawable.bg_blue_round_kuang);
                } else {
                    tvAdd.setBackgroundResource(R.drawable.bg_pink_round_kuang);
                }
                // Price gets a currency suffix; the int quantity is turned into text by
                // concatenating an empty string.
                holder.setText(R.id.tvPrice, bean.getPrice() + "蝶币")
                        .setText(R.id.tvCount, bean.getQty() + "")
                        .setOnClickListener(R.id.tvAdd, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                // Tapping add checks the user's own gift stock on the server
                                // before anything is sent; see getGiftListData.
                                getGiftListData(bean.getID(), bean.getGiftName());
                            }
                        });
            }
        };
        rvGift.setAdapter(rvGiftAdapter);
        // Binds the still-empty list; initData's gift callback fills it and calls replaceData
        // again.
        rvGiftAdapter.replaceData(giftListBeans);
        //礼物用户
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGiftUser.setLayoutManager(manager);
        rvGiftUser.setNestedScrollingEnabled(false);
        rvGiftUser.setHasFixedSize(true);
        rvGiftUser.setFocusable(false);
        rvGiftUserAdapter = new BaseQuickAdapter<AudioTextGiftEntify.UserListBean, BaseViewHolder>(R.layout.item_gift_user_send) {
            @Override
            protected void convert(BaseViewHolder holder, AudioTextGiftEntify.UserListBean bean) {
                CircleImageView ivUserSend = holder.getView(R.id.ivUserSend);
                // Avatars that are null or already contain "http" are used as they are; any other
                // value is treated as a path on the media host.
                if (bean.getUser_avatar() == null || bean.getUser_avatar().indexOf("http") != -1) {
                    GlideDisplayImage.showMySizeCircleImg(getActivity(), bean.getUser_avatar(), ivUserSend, 5);
                } else {
                    GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://media.example" + bean.getUser_avatar(), ivUserSend, 5);
                }
            }
        };
        rvGiftUser.setAdapter(rvGiftUserAdapter);
        rvGiftUserAdapter.replaceData(userListBeans);
        //评论
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setHasFixedSize(true);
        rvComment.setFocusable(false);
        rvCommentAdapter = new BaseQuickAdapter<AudioTextCommentEntify, BaseViewHolder>(R.layout.item_audio_text_comment) {
            @Override
            protected void convert(BaseViewHolder holder, AudioTextCommentEntify bean) {
                CircleImageView ivIconComment = holder.getView(R.id.ivIconComment);
                LinearLayout llBackComment = holder.getView(R.id.llBackComment);
                TextView tvNameBCFirstFront = holder.getView(R.id.tvNameBCFirstFront);
                TextView tvNameBCFirstMiddle = holder.getView(R.id.tvNameBCFirstMiddle);
                TextView tvNameBCFirstAfter = holder.getView(R.id.tvNameBCFirstAfter);
                TextView tvContentBCFirst = holder.getView(R.id.tvContentBCFirst);
                LinearLayout llBCSecond = holder.getView(R.id.llBCSecond);
                TextView tvNameBCSecondFront = holder.getView(R.id.tvNameBCSecondFront);
                TextView tvNameBCSecondMiddle = holder.getView(R.id.tvNameBCSecondMiddle);
                TextView tvNameBCSecondAfter = holder.getView(R.id.tvNameBCSecondAfter);
                TextView tvContentBCSecond = holder.getView(R.id.tvContentBCSecond);
                LinearLayout llBCThird = holder.getView(R.id.llBCThird);
                TextView tvContentBCThird = holder.getView(R.id.tvContentBCThird);
                IconTextView itvShowPopu = holder.getView(R.id.itvShowPopu);
                //判断是不是自己发的评论
                if (loginData.getUserID().equals(bean.getUserID())) {
                    itvShowPopu.setVisibility(View.GONE);
                } else {
                    itvShowPopu.setVisibility(View.VISIBLE);
                }
                //头像
                if (bean.getPicture().indexOf("http") != -1) {
                    GlideDisplayImage.showMySizeCircleImg(getActivity(), bean.getPicture(), ivIconComment, 5);
                } else {
                    GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://media.example" + bean.getPicture(), ivIconComment, 5);
                }
                //回复评论
                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = bean.getSubPingLun();
                // A null reply list counts as zero, so both null and empty hide the whole reply
                // block.
                int subPingLunSize = subPingLun == null ? 0 : subPingLun.size();
                if (subPingLun == null || subPingLunSize == 0) {
                    llBackComment.setVisibility(View.GONE);
                } else {
                    llBackComment.setVisibility(View.VISIBLE);
                    // One reply: only the first reply line is shown; the second line and the "view
                    // all" line are hidden.
                    if (subPingLunSize == 1) {
                        llBCSecond.setVisibility(View.GONE);
                        llBCThird.setVisibility(View.GONE);
                        // A reply with no second user name is shown as "user1 :". Otherwise the
                        // front, middle and after views show user1, the middle view's own text,
                        // and "user2 :".
                        if (subPingLun.get(0).getUser2_Name() == null || "".equals(subPingLun.get(0).getUser2_Name())) {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.GONE);
                            tvNameBCFirstAfter.setVisibility(View.GONE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name() + " :");
                        } else {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.VISIBLE);
                            tvNameBCFirstAfter.setVisibility(View.VISIBLE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name());
                            tvNameBCFirstAfter.setText(subPingLun.get(0).getUser2_Name() + " :");
                        }
                        tvContentBCFirst.setText(subPingLun.get(0).getContent());
                    } else if (subPingLunSize == 2) {
                        llBCSecond.setVisibility(View.VISIBLE);
                        llBCThird.setVisibility(View.GONE);
                        if (subPingLun.get(0).getUser2_Name() == null || "".equals(subPingLun.get(0).getUser2_Name())) {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.GONE);
                            tvNameBCFirstAfter.setVisibility(View.GONE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name() + " :");
                        } else {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.VISIBLE);
                            tvNameBCFirstAfter.setVisibility(View.VISIBLE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name());
                            tvNameBCFirstAfter.setText(subPingLun.get(0).getUser2_Name() + " :");
                        }
                        tvContentBCFirst.setText(subPingLun.get(0).getContent());
                        if (subPingLun.get(1).getUser2_Name() == null || "".equals(subPingLun.get(1).getUser2_Name())) {
                            tvNameBCSecondFront.setVisibility(View.VISIBLE);
                            tvNameBCSecondMiddle.setVisibility(View.GONE);
                            tvNameBCSecondAfter.setVisibility(View.GONE);
                            tvNameBCSecondFront.setText(subPingLun.get(1).getUser1_Name() + " :");
                        } else {
                            tvNameBCSecondFront.setVisibility(View.VISIBLE);
                            tvNameBCSecondMiddle.setVisibility(View.VISIBLE);
                            tvNameBCSecondAfter.setVisibility(View.VISIBLE);
                            tvNameBCSecondFront.setText(subPingLun.get(1).getUser1_Name());
                            tvNameBCSecondAfter.setText(subPingLun.get(1).getUser2_Name() + " :");
                        }
                        tvContentBCSecond.setText(subPingLun.get(1).getContent());
                    } else {
                        llBCSecond.setVisibility(View.VISIBLE);
                        llBCThird.setVisibility(View.VISIBLE);
                        if (subPingLun.get(0).getUser2_Name() == null || "".equals(subPingLun.get(0).getUser2_Name())) {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.GONE);
                            tvNameBCFirstAfter.setVisibility(View.GONE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name() + " :");
                        } else {
                            tvNameBCFirstFront.setVisibility(View.VISIBLE);
                            tvNameBCFirstMiddle.setVisibility(View.VISIBLE);
                            tvNameBCFirstAfter.setVisibility(View.VISIBLE);
                            tvNameBCFirstFront.setText(subPingLun.get(0).getUser1_Name());
                            tvNameBCFirstAfter.setText(subPingLun.get(0).getUser2_Name() + " :");
                        }
                        tvContentBCFirst.setText(subPingLun.get(0).getContent());
                        if (subPingLun.get(1).getUser2_Name() == null || "".equals(subPingLun.get(1).getUser2_Name())) {
                            tvNameBCSecondFront.setVisibility(View.VISIBLE);
                            tvNameBCSecondMiddle.setVisibility(View.GONE);
                            tvNameBCSecondAfter.setVisibility(View.GONE);
                            tvNameBCSecondFront.setText(subPingLun.get(1).getUser1_Name() + " :");
                        } else {
                            tvNameBCSecondFront.setVisibility(View.VISIBLE);
                            tvNameBCSecondMiddle.setVisibility(View.VISIBLE);
                            tvNameBCSecondAfter.setVisibility(View.VISIBLE);
                            tvNameBCSecondFront.setText(subPingLun.get(1).getUser1_Name());
                            tvNameBCSecondAfter.setText(subPingLun.get(1).getUser2_Name() + " :");
                        }
                        tvContentBCSecond.setText(subPingLun.get(1).getContent());
                        // The count in this label is the whole reply count, for example 5 replies
                        // gives "查看全部 5 条评论 >" while only two are shown.
                        tvContentBCThird.setText("查看全部 " + subPingLunSize + " 条评论 >");
                    }

                }
                // The like count is an int and is turned into text by concatenating an empty
                // string; the other fields are set as the entity returns them.
                holder.setText(R.id.tvContent, bean.getContent())
                        .setText(R.id.tvDateSend, bean.getCreateTime())
                        .setText(R.id.tvLevel, bean.getUserLevel())
                        .setText(R.id.tvNameUser, bean.getUserName())
                        .setText(R.id.tvCityName, bean.getCityName())
                        .setText(R.id.tvLikesCount, bean.getZCount() + "")
                        .setOnClickListener(R.id.tvNameBCFirstFront, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = bean.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(bean.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(0).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(0).getUser1_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(0).getUser1_Name());
                                etSendComment.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvNameBCFirstAfter, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = bean.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(bean.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(0).getUser2_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(0).getUser2_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(0).getUser2_Name());
                                etSendComment.setHint(ss);
                            }
                        })

                        .setOnClickListener(R.id.tvContentBCFirst, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = bean.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(bean.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(0).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(0).getUser1_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(0).getUser1_Name());
                                etSendComment.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvNameBCSecondFront, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = bean.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(bean.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(1).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(1).getUser1_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(1).getUser1_Name());
                                etSendComment.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvNameBCSecondAfter, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = bean.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(bean.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(1).getUser2_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(1).getUser2_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(1).getUser2_Name());
                                etSendComment.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvContentBCSecond, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = bean.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(bean.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(1).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(1).getUser1_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(1).getUser1_Name());
                                etSendComment.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvContentBCThird, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                Intent intent = new Intent(getActivity(), CommentDetailsActivity.class);
                                intent.putExtra("pingLunID", bean.getPingLunID());
                                intent.putExtra("getCommentFromId", audioId);
                                intent.putExtra("commentType", 1);
                                //评论人的id
                                intent.putExtra("userId", bean.getUserID());
                                intent.putExtra("headerUrlStr", bean.getPicture());
                                intent.putExtra("userName", bean.getUserName());
                                getActivity().startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.tvContent, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(bean.getPingLunID() + "");
                                commentPostEntify.setReceiverID("");
                                commentPostEntify.setReceiverName("");
                                SpannableString ss = new SpannableString("@" + bean.getUserName());
                                etSendComment.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                reportEntify = new ReportEntify(bean.getUserID() + "", "1", bean.getPingLunID() + "", "");
                                showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(tvAudiosource, "AudioTextFragment");
                            }
                        })
                        .setOnClickListener(R.id.ivIconComment, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                intent.putExtra("userID", bean.getUserID() + "");
                                getActivity().startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                commentPostEntify.setCommentStatus(0);
                                commentPostEntify.setParentID(audioId + "");
                                SpannableString ss = new SpannableString("写下我的神评论...");
                                etSendComment.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                if (PraiseInfoDbUtil.selectPraiseInfo("comment", bean.getPingLunID()) != null) {
                                    ToastTool.normal("已经赞过了");
                                } else {
                                    commentPrise(bean.getPingLunID());
                                }
                            }
                        });
            }
        };
        rvComment.setAdapter(rvCommentAdapter);
        rvCommentAdapter.replaceData(audioTextCommentEctifiesNow);

        // JavaScript is turned on and images load automatically, so markup in the audio content
        // runs and shows its images.
        wvAudioContentText.getSettings().setDefaultTextEncodingName("UTF-8");
        wvAudioContentText.getSettings().setJavaScriptEnabled(true);
        wvAudioContentText.getSettings().setLoadsImagesAutomatically(true);
        wvAudioContentText.getSettings().setJavaScriptEnabled(true);
        wvAudioContentText.requestFocus();
        // Returning true after loadUrl keeps link taps inside this web view instead of handing
        // them to another app.
        wvAudioContentText.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断要加载的网址用自己的方式打开（不是浏览器打开）
                view.loadUrl(url);
                return true;
            }
        });
        // Returning true consumes long presses, so the web view's default long-press handling does
        // not run on the text.
        wvAudioContentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    //网络请求获取礼物列表以匹配所送礼物
    private void getGiftListData(final int sendGiftId, final String giftName) {
        startProgressDialog("加载中...");
        Call<String> call = Api.getInstance().service.getMyInfoPageData(
                ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetMyInfoPageData", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    MineEntify mineEntify = JSON.parseObject(result, MineEntify.class);
                    // Writes the fresh user info back under "loginData" and parses it again, so
                    // later posts use the updated user.
                    mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));
                    loginData = JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);

                    boolean isHasGift = false;
                    String giftPic = "";
                    int count = 0;
                    // The loop does not break, so if several entries share the ID with quantity
                    // above zero, the last one sets the picture and count.
                    if (mineEntify.getGiftList() != null && mineEntify.getGiftList().size() > 0) {
                        for (int i = 0; i < mineEntify.getGiftList().size(); i++) {
                            if (mineEntify.getGiftList().get(i).getID() == sendGiftId &&
                                    mineEntify.getGiftList().get(i).getQty() > 0) {
                                giftPic = mineEntify.getGiftList().get(i).getGiftPicture();
                                count = mineEntify.getGiftList().get(i).getQty();
                                isHasGift = true;
                            }
                        }
                    }
                    // The dialog is stopped on every branch, including failures, so the spinner
                    // never stays up after this request.
                    if (isHasGift) {
                        stopProgressDialog();
                        confirmSendGift(sendGiftId, giftName, count, giftPic);
                    } else {
                        //跳转到购买礼物界面
                        Intent intent = new Intent(getActivity(), BuyPresentActivity.class);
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

    //弹出礼物选择弹窗
    private void confirmSendGift(int sendGiftId, String giftName, int count, String giftPicture) {
        showSendGiftPopuWindow.showSendGiftPopuWidow(tvAudiosource, "AudioTextFragment", giftName,
                "" + count, giftPicture, sendGiftId + "");
    }

    /**
     * Events from other pages are ignored. The dialog's left button confirms and sends the chosen
     * count; the right button and outside taps do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendGiftEvent(final SendGiftEvent sendGiftEvent) {
        if (!"AudioTextFragment".equals(sendGiftEvent.getFromPage())) {
            return;
        }
        creatDialogBuilder().setDialog_message("确认送出" + sendGiftEvent.getSendCount() + "个" +
                sendGiftEvent.getGiftName() + "?")
                .setDialog_Left("确定")
                .setDialog_Right("取消")
                .setCancelable(true)
                .setLeftlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendGift(sendGiftEvent.getGiftId(), sendGiftEvent.getSendCount());
                    }
                })
                .builder().show();
    }

    //netWork ------------------------------------------送礼
    private void sendGift(String giftId, int sendCount) {
        Map<String, Object> map = new HashMap<>();
        map.put("giftID", giftId);
        map.put("giftQty", sendCount);
        //目标类型
        map.put("targetType", 1);
        //目标ID
        map.put("targetID", audioId);
        //场景
        map.put("scenario", 0);
        //场景 ID
        map.put("scenarioID", 0);
        startProgressDialog("加载中...");
        Call<String> sendGiftCall = Api.getInstance().service.postGiveGift(
                ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostGiveGift", ""), map);
        sendGiftCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    ToastTool.normal("赠送成功");
                    // Rerunning initData reloads the gift summary so the sender list and counts
                    // update; it also reloads the text and comments and resets the draft.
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
     * Sends one like for a comment. Only an "OK" body counts as success; a 200 with any other body
     * shows no toast.
     */
    private void commentPrise(final String commentId) {
        startProgressDialog("加载中...");
        Map<String, Object> maps = new HashMap<>();
        maps.put("PingLunID", commentId + "");
        Call<String> call = Api.getInstance().service.putPingLunZanCount(
                ApiUtils.getCallApiHeaders(getActivity(), maps, "PutData/PutPingLunZanCount", ""), maps);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    // On success the like is recorded locally first, so further taps are stopped
                    // by the check in the row, and then the shown count is raised by one without
                    // refetching.
                    if ("OK".equals(result)) {
                        PraiseInfoDbUtil.addPraiseInfo("comment", commentId);
                        // Every shown item with a matching ID is incremented. Items in the full
                        // list that are not yet shown are different objects only if the lists do
                        // not share them; here they share references, since the shown list holds
                        // entries copied from the full list.
                        for (AudioTextCommentEntify item : audioTextCommentEctifiesNow) {
                            if (commentId.equals(item.getPingLunID())) {
                                item.setZCount(item.getZCount() + 1);
                            }
                        }
                        rvCommentAdapter.replaceData(audioTextCommentEctifiesNow);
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

    /**
     * Appends page pageCount of the full list to the shown list. Page zero clears it first, so
     * refresh and first load start over.
     */
    private void setAudioTextCommentData() {
        if (pageCount == 0) {
            audioTextCommentEctifiesNow.clear();
        }
        int pageSize = 0;
        // Example with 23 comments and size 10: page 2 covers indices 20 to 29, only 20, 21 and 22
        // exist, so three are added and pageSize is 3.
        for (int i = 0; i < size; i++) {
            if (pageCount * size + i < audioTextCommentEntifies.size()) {
                audioTextCommentEctifiesNow.add(audioTextCommentEntifies.get(pageCount * size + i));
                pageSize++;
            }
        }
        // An empty first page shows nothing, while an empty later page shows a toast. In that case
        // the adapter is not refreshed, but pageCount has already been incremented.
        if (pageSize == 0) {
            if (pageCount != 0) {
                ToastTool.normal("没有评论了");
            }
        } else {
            rvCommentAdapter.replaceData(audioTextCommentEctifiesNow);
        }
        // Both finish calls run on every path, so whichever gesture started this always stops its
        // animation.
        srlAudioTextFgmt.finishRefresh();
        srlAudioTextFgmt.finishLoadMore();
    }

    /**
     * Loads everything for the current audio. The three requests run at the same time and each
     * callback fills its own part, so their order of arrival does not matter.
     */
    private void initData() {
        startProgressDialog("加载中...");
        // The audio ID comes from the app-wide playlist at the current play index, so after a
        // track change this picks up the new track.
        audioId = App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioID();

        // A new draft starts in top-level mode with the audio ID as parent and comment type "1".
        // Location and city come from local storage, with empty defaults.
        commentPostEntify = new CommentPostEntify();
        commentPostEntify.setCommentStatus(0);
        commentPostEntify.setParentID(audioId + "");
        commentPostEntify.setData("1");
        commentPostEntify.setUserID(loginData.getUserID() + "");
        commentPostEntify.setUsername(loginData.getUserName() + "");
        commentPostEntify.setCommentType("1");
        commentPostEntify.setLon(mLocalStorage.getString("long", ""));
        commentPostEntify.setLat(mLocalStorage.getString("lat", ""));
        commentPostEntify.setCityName(mLocalStorage.getString("city", ""));
        // Build.SERIAL is sent as the terminal field.
        commentPostEntify.setTerminal(Build.SERIAL + "");
        commentPostEntify.setIp("");
        SpannableString ss = new SpannableString("写下我的神评论...");
        etSendComment.setHint(ss);

        // The same path, with the query, is passed to getCallApiHeaders next to the typed
        // arguments of the call.
        String requestUrl = "GetData/GetAudioContentByAudioID?audioID=" + audioId;
        Call<String> call = Api.getInstance().service.getAudioContentByAudioID(audioId,
                ApiUtils.getCallApiHeaders(getActivity(), null, requestUrl, ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    audioTextContentEntify = JSON.parseObject(result, AudioTextContentEntify.class);
                    initWebView();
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
        // Reuses the request path variable for the comment list call.
        requestUrl = "GetData/GetAudioPlByAudioID?audioID=" + audioId;
        Call<String> commentCall = Api.getInstance().service.getAudioPlByAudioID(audioId,
                ApiUtils.getCallApiHeaders(getActivity(), null, requestUrl, ""));
        commentCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    // A null parse result leaves the full list empty, so the count shows " 0" and
                    // the first page shows nothing.
                    List<AudioTextCommentEntify> audioTextCommentList = JSON.parseArray(result, AudioTextCommentEntify.class);
                    audioTextCommentEntifies.clear();
                    if (audioTextCommentList != null) {
                        audioTextCommentEntifies.addAll(audioTextCommentList);
                    }
                    // The count shows the full total, not the shown page.
                    tvCommentCount.setText(" " + audioTextCommentEntifies.size());
                    pageCount = 0;
                    setAudioTextCommentData();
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
        // Action type 0, target type 1, scenario 0 and scenario ID 0 both go into the header path
        // and are passed as typed arguments.
        requestUrl = "GetData/GetGiftInfoByTarget?actionType=0&targetType=1&targetID=" + audioId + "&scenario=0&scenarioID=0";
        Call<String> giftCall = Api.getInstance().service.getGiftInfoByTarget(0, 1, audioId, 0, 0,
                ApiUtils.getCallApiHeaders(getActivity(), null, requestUrl, ""));
        giftCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    audioTextGiftEntify = JSON.parseObject(result, AudioTextGiftEntify.class);
                    giftListBeans.clear();
                    if (audioTextGiftEntify.getGiftList() != null) {
                        giftListBeans.addAll(audioTextGiftEntify.getGiftList());
                    }
                    rvGiftAdapter.replaceData(giftListBeans);
                    userListBeans.clear();
                    if (audioTextGiftEntify.getUserList() != null) {
                        userListBeans.addAll(audioTextGiftEntify.getUserList());
                    }
                    // With at least one giver, the giver row is shown. Otherwise a placeholder
                    // with the current user's avatar is shown instead, read again from storage and
                    // always given the host prefix.
                    if (userListBeans != null && userListBeans.size() > 0) {
                        llGift.setVisibility(View.VISIBLE);
                        llNoGift.setVisibility(View.GONE);
                    } else {
                        llGift.setVisibility(View.GONE);
                        llNoGift.setVisibility(View.VISIBLE);
                        LoginEntify loginData = JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);
                        GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://media.example" + loginData.getAvatar(), ivUser, 5);
                    }
                    rvGiftUserAdapter.replaceData(userListBeans);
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

    /**
     * Wraps the server HTML in a page with UTF-8 meta tags and loads it with a null base URL, so
     * relative links have no base to resolve against.
     */
    private void initWebView() {
        String htmlStr = "<html><head><title>这是标题</title><meta name=\"content-type\" content=\"text/html; charset=utf-8\"><meta http-equlv=\"Content-Type\" content=\"text/html;charset=utf-8\"></head><body>" + audioTextContentEntify.getAudioContent() + "</body></html>";
        // Every "<img" gets width 100% so pictures fit the web view's width instead of overflowing
        // it.
        htmlStr = htmlStr.replaceAll("<img", "<img  width='100%' style=\"word-wrap:break-word; font-family:Arial\" ");
        wvAudioContentText.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
        tvAudiosource.setText(audioTextContentEntify.getAudiosource());
    }

    /**
     * The send button goes through textFilter, so no comment is posted without the sensitive-word
     * check.
     */
    @Override
    protected void setListener() {
        tvSendPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                textFilter();
            }
        });
        // Opens the full gift-giver list using the same target and scenario values as the gift
        // query.
        llGift.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(getActivity(), GiveGiftUserActivity.class);
                intent.putExtra("targetType", "1");
                intent.putExtra("targetID", audioId + "");
                intent.putExtra("scenario", "0");
                intent.putExtra("scenarioID", "0");
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * An "updateUi" player message reloads this page for the now-current audio. The extra
     * stopProgressDialog runs right after initData starts its requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        if ("updateUi".equals(playerEvent.getMsg())) {
            initData();
            stopProgressDialog();
        }
    }

    /**
     * Acts only on events tagged with this page. Types 1 to 4 report with that number as the
     * description, 5 follows the author and 6 opens the report choices, whose own events come back
     * here as 1 to 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent commentOrPostOperateEvent) {
        if (!"AudioTextFragment".equals(commentOrPostOperateEvent.getFromPage())) {
            return;
        }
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
            case 5:
                followOtherUser();
                break;
            case 6:
                showCommentOrPostPopuWindow.showReportPopuWindow(tvAudiosource, "AudioTextFragment");
                break;
            default:
                break;
        }
    }

    /**
     * Sends the stored target user, type, ID and chosen description. Success is an "OK" body; any
     * other 200 body shows a failure toast.
     */
    private void reportOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> maps = new HashMap<>();
        maps.put("targetUserID", reportEntify.getTargetUserID() + "");
        maps.put("targetType", reportEntify.getTargetType() + "");
        maps.put("targetId", reportEntify.getTargetId() + "");
        maps.put("reportDesc", reportEntify.getReportDesc() + "");
        Call<String> call = Api.getInstance().service.postInsertUserReport(
                ApiUtils.getCallApiHeaders(getActivity(), maps, "PostData/PostInsertUserReport", ""), maps);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    if ("OK".equals(result)) {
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

    /**
     * Follows the author of the comment whose menu was opened, with data type "5" and status true.
     */
    private void followOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> maps = new HashMap<>();
        maps.put("userID", loginData.getUserID() + "");
        maps.put("data", "5");
        maps.put("dataID", reportEntify.getTargetUserID());
        maps.put("status", true);
        Call<String> call = Api.getInstance().service.postInsertUserCollect(
                ApiUtils.getCallApiHeaders(getActivity(), maps, "PostData/PostInsertUserCollect", ""), maps);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    if ("OK".equals(result)) {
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

    //netWork -------------------------------------------------
    private void postInsertPingLun() {
        startProgressDialog("加载中...");
        Map<String, Object> maps = new HashMap<>();
        maps.put("parentID", commentPostEntify.getParentID() + "");
        maps.put("data", commentPostEntify.getData() + "");
        maps.put("userID", commentPostEntify.getUserID() + "");
        maps.put("username", commentPostEntify.getUsername() + "");
        maps.put("content", commentPostEntify.getContent() + "");
        maps.put("commentType", commentPostEntify.getCommentType() + "");
        maps.put("lon", commentPostEntify.getLon() + "");
        maps.put("lat", commentPostEntify.getLat() + "");
        maps.put("cityName", commentPostEntify.getCityName() + "");
        maps.put("terminal", commentPostEntify.getTerminal() + "");
        Call<String> call = Api.getInstance().service.postInsertPingLun(
                ApiUtils.getCallApiHeaders(getActivity(), maps, "PostData/PostInsertPingLun", ""), maps);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    // pageCount is set to zero after initData, but initData's comment callback
                    // also resets it when the reload arrives.
                    if ("OK".equals(result)) {
                        initData();
                        etSendComment.setText("");
                        pageCount = 0;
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

    /**
     * Posts a reply: the parent is the top-level comment ID, and the receiver is the user that was
     * tapped, or empty strings when the top comment itself was tapped.
     */
    private void postInsertSubPingLun() {
        startProgressDialog("加载中...");
        Map<String, Object> maps = new HashMap<>();
        maps.put("parentID", commentPostEntify.getParentID() + "");
        maps.put("receiverID", commentPostEntify.getReceiverID() + "");
        maps.put("receiverName", commentPostEntify.getReceiverName() + "");
        maps.put("senderID", commentPostEntify.getUserID() + "");
        maps.put("senderName", commentPostEntify.getUsername() + "");
        maps.put("content", commentPostEntify.getContent() + "");
        maps.put("lon", commentPostEntify.getLon() + "");
        maps.put("lat", commentPostEntify.getLat() + "");
        maps.put("ip", commentPostEntify.getIp() + "");
        maps.put("terminal", commentPostEntify.getTerminal() + "");
        maps.put("cityName", commentPostEntify.getCityName() + "");
        Call<String> call = Api.getInstance().service.postInsertSubPingLun(
                ApiUtils.getCallApiHeaders(getActivity(), maps, "PostData/PostInsertSubPingLun", ""), maps);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    if ("OK".equals(result)) {
                        initData();
                        etSendComment.setText("");
                        pageCount = 0;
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

    /**
     * Checks the trimmed text with the server before posting. Empty text stops with a toast and no
     * request is made.
     */
    private void textFilter() {
        final String textContent = etSendComment.getText().toString().trim();
        if ("".equals(textContent)) {
            ToastTool.normal("请输入评论内容");
            return;
        }

        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        // The text is sent in the form that ApiUtils.string2Unicode produces; the post that
        // follows uses the plain text.
        map.put("content", ApiUtils.string2Unicode(textContent));
        Call<String> commentCall = Api.getInstance().service.postTextFilter(
                ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostTextFilter", ""), map);
        commentCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    PostTextFilterEntify postTextFilterEntify = JSON.parseObject(result, PostTextFilterEntify.class);
                    // If the filter reports a match, nothing is posted; otherwise the draft takes
                    // the text and its status picks the endpoint.
                    if (postTextFilterEntify.isIsContain()) {
                        ToastTool.normal("评论内容包含敏感词");
                    } else {
                        commentPostEntify.setContent(textContent);
                        // Status 1 was set by a reply tap in a row; 0 comes from initData or a tap
                        // on the row body.
                        if (commentPostEntify.getCommentStatus() == 1) {
                            postInsertSubPingLun();
                        } else {
                            postInsertPingLun();
                        }
                        // Returning skips the stop below, so the spinner stays up until the
                        // posting request's own callbacks stop it.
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

/*
 * Shows an album's detail page: cover, name, listening progress, up to two anchors, the free or
 * paid access panel, an HTML description in a WebView, and a paged comment list where users can
 * comment, reply, like, report and follow. The host supplies album data through setTopData. Then
 * onResume and pull-to-refresh call initData, which fills the header from that data and fetches
 * the description and every comment in a single request. The comments are kept whole in
 * commentEntifies and revealed ten at a time into commentEctifiesNow by setCommentData. Row taps
 * switch the shared commentPostEntify between top-level comment and reply mode, and the send
 * button runs textFilter, which posts through postInsertPingLun or postInsertSubPingLun.
 */
package com.syrorex.gaozhongapp.ui.album;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfoDbUtil;
import com.syrorex.gaozhongapp.dbtool.PraiseInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.CommentOrPostOperateEvent;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.AudioTextCommentEntify;
import com.syrorex.gaozhongapp.player.entify.CommentPostEntify;
import com.syrorex.gaozhongapp.player.entify.ReportEntify;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.smartrefreshlayout.SmartRefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.header.ClassicsHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.entify.AlbumAnchorFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.AlbumDetailsFragmentEntify;
import com.syrorex.gaozhongapp.ui.entify.AlbumListFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.PostTextFilterEntify;
import com.syrorex.gaozhongapp.ui.main.CommentDetailsActivity;
import com.syrorex.gaozhongapp.ui.myassets.MemberActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowCommentOrPostPopuWindow;
import com.syrorex.gaozhongapp.util.ShowSharePopuWindow;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call order matters: setTopData must have run before onResume, because initData reads
 * albumListFgmtEntify, resultData and radioID without waiting for anything else. Report and follow
 * choices reach this fragment as EventBus events and act on the reportEntify saved when a row's
 * menu was opened.
 */
public class AlbumDetailsFragment extends BaseFragment {
    private LinearLayout llShare, llPlayAll, llFree, llNoFree, llAnchorFirst, llAnchorSecond;
    private WebView wvAlbumDetailsFgmt;
    private ShowSharePopuWindow showSharePopuWindow;
    private RecyclerView rvComment;
    private BaseQuickAdapter<AudioTextCommentEntify, BaseViewHolder> rvCommentAdapter;
    private SmartRefreshLayout srlAlbumDetailsFgmt;
    private String radioID = "";
    /**
     * Every comment returned by the last successful detail request. It is refilled by initData and
     * never trimmed for paging.
     */
    private List<AudioTextCommentEntify> commentEntifies = new ArrayList<>();
    /**
     * The slice of commentEntifies shown so far. It is handed to the adapter and grows by up to
     * one page on each load-more.
     */
    private List<AudioTextCommentEntify> commentEctifiesNow = new ArrayList<>();
    private TextView tvCommentCount, tvRadioName, tvAllAndPlayCount, tvAddDate, tvClicks, tvBuy, tvAnchorFirst, tvAnchorSecond, tvSendPost, tvPrice, tvPalyAllText;
    private ImageView ivImg;
    private EditText etCommentPost;
    /**
     * Draft of the next comment or reply. setWebviewData creates it afresh, row taps change its
     * mode, parent and receiver, and textFilter fills in the content before posting.
     */
    private CommentPostEntify commentPostEntify;
    private LoginEntify loginData;
    private CircleImageView civAnchorFirst, civAnchorSecond;
    /**
     * Anchors of the album as set by the host; only the first two are shown. It may be null, which
     * initData tolerates.
     */
    private List<AlbumAnchorFgmtEntify> resultData;
    private AlbumListFgmtEntify albumListFgmtEntify;
    private AlbumDetailsFragmentEntify albumDetailsFragmentEntify;
    /**
     * size is the number of comments per page. pageCount is the zero-based page most recently
     * revealed, reset to 0 on resume, on refresh and after a successful post.
     */
    private int size = 10, pageCount = 0;
    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;
    /**
     * Target of the next report or follow action. It is built when a row's menu icon is tapped and
     * read later by commentOrPostOperation.
     */
    private ReportEntify reportEntify;
    /**
     * Together with isMember and the album's free flag, this decides whether the whole album is
     * playable and whether the price panel shows. Both flags come only from setTopData.
     */
    private boolean hasBuyAlbumStatus = false;
    private boolean isMember = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Logged-in user parsed from locally stored JSON. It is used to hide the menu on the
        // user's own comments, as the sender of new comments, and as the follower in
        // followOtherUser.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        showSharePopuWindow = new ShowSharePopuWindow(getActivity());
        showCommentOrPostPopuWindow = new ShowCommentOrPostPopuWindow(getActivity());
        wvAlbumDetailsFgmt = rootView.findViewById(R.id.wvAlbumDetailsFgmt);
        rvComment = rootView.findViewById(R.id.rvComment);
        srlAlbumDetailsFgmt = rootView.findViewById(R.id.srlAlbumDetailsFgmt);
        tvCommentCount = rootView.findViewById(R.id.tvCommentCount);
        ivImg = rootView.findViewById(R.id.ivImg);
        llPlayAll = rootView.findViewById(R.id.llPlayAll);
        tvRadioName = rootView.findViewById(R.id.tvRadioName);
        tvAllAndPlayCount = rootView.findViewById(R.id.tvAllAndPlayCount);
        tvAddDate = rootView.findViewById(R.id.tvAddDate);
        tvClicks = rootView.findViewById(R.id.tvClicks);
        civAnchorFirst = rootView.findViewById(R.id.civAnchorFirst);
        tvAnchorFirst = rootView.findViewById(R.id.tvAnchorFirst);
        civAnchorSecond = rootView.findViewById(R.id.civAnchorSecond);
        tvAnchorSecond = rootView.findViewById(R.id.tvAnchorSecond);
        llAnchorFirst = rootView.findViewById(R.id.llAnchorFirst);
        llAnchorSecond = rootView.findViewById(R.id.llAnchorSecond);
        llFree = rootView.findViewById(R.id.llFree);
        llNoFree = rootView.findViewById(R.id.llNoFree);
        tvPrice = rootView.findViewById(R.id.tvPrice);
        tvBuy = rootView.findViewById(R.id.tvBuy);
        llShare = rootView.findViewById(R.id.llShare);
        etCommentPost = rootView.findViewById(R.id.etCommentPost);
        tvSendPost = rootView.findViewById(R.id.tvSendPost);
        tvPalyAllText = rootView.findViewById(R.id.tvPalyAllText);

        // Runs after every view is looked up, because both helpers configure views found above.
        initWebview();
        initRecycleView();
    }

    @Override
    public void setPageTag() {
        pageTag = "AlbumDetailsFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen restarts at the first comment page and refetches the
        // description and comments, so the counts and the list reflect posts made elsewhere.
        pageCount = 0;
        initData();
    }

    private void initRecycleView() {
        srlAlbumDetailsFgmt.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more only advances the page and reveals the next slice of comments already
                // held in memory; no request is made.
                pageCount += 1;
                setCommentData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh repeats the full load, including the network request, starting
                // from page 0.
                pageCount = 0;
                initData();
            }
        });
        srlAlbumDetailsFgmt.setRefreshHeader(new ClassicsHeader(context));
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps the comment list from running its own nested scrolling, so it scrolls as part of
        // the surrounding refresh layout.
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setHasFixedSize(true);
        rvComment.setFocusable(false);
        // Binds one top-level comment per row. Each row can show up to two replies inline and a
        // "view all" row, and it wires taps that change commentPostEntify or open other screens.
        rvCommentAdapter = new BaseQuickAdapter<AudioTextCommentEntify, BaseViewHolder>(R.layout.item_audio_text_comment) {
            @Override
            protected void convert(BaseViewHolder helper, AudioTextCommentEntify item) {
                CircleImageView civIcon = helper.getView(R.id.ivIconComment);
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
                IconTextView itvShowPopu = helper.getView(R.id.itvShowPopu);
                // The report/follow menu is hidden on the user's own comments, so reportEntify
                // only ever targets other users.
                if (loginData.getUserID().equals(item.getUserID())) {
                    itvShowPopu.setVisibility(View.GONE);
                } else {
                    itvShowPopu.setVisibility(View.VISIBLE);
                }
                // A picture value that contains "http" anywhere is used as it is. Any other value
                // is treated as a path and gets the fixed image host prefixed, for example
                // "/a.jpg" becomes the host followed by "/a.jpg".
                if (item.getPicture().indexOf("http") != -1) {
                    GlideDisplayImage.showMySizeCircleImg(getActivity(), item.getPicture(), civIcon, 5);
                } else {
                    GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + item.getPicture(), civIcon, 5);
                }
                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                // A null reply list counts as zero, so the checks below never call size() on null.
                int subSize = subPingLun == null ? 0 : subPingLun.size();
                if (subPingLun == null || subSize == 0) {
                    llBackComment.setVisibility(View.GONE);
                } else {
                    llBackComment.setVisibility(View.VISIBLE);
                    // With exactly one reply, only the first inline row is used and the second row
                    // and the "view all" row are hidden.
                    if (subSize == 1) {
                        llBCSecond.setVisibility(View.GONE);
                        llBCThird.setVisibility(View.GONE);
                        // A reply with no second user shows only "name :". Otherwise the front,
                        // middle and after views are all shown and the second user's name gets the
                        // trailing colon.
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
                    } else if (subSize == 2) {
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
                        tvContentBCThird.setText("查看全部 " + subSize + " 条评论 >");
                    }
                }
                // Plain fields are bound here. The like count is concatenated with "" so that it
                // is set as text.
                helper.setText(R.id.tvContent, item.getContent())
                        .setText(R.id.tvDateSend, item.getCreateTime())
                        .setText(R.id.tvLevel, item.getUserLevel())
                        .setText(R.id.tvNameUser, item.getUserName())
                        .setText(R.id.tvCityName, item.getCityName())
                        .setText(R.id.tvLikesCount, item.getZCount() + "")
                        .setOnClickListener(R.id.tvNameBCFirstFront, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // Tapping a name or a reply's text switches the draft to reply
                                // mode. The parent is the top-level comment, the receiver is the
                                // tapped user, and the input hint changes to "@name" so the user
                                // sees whom they are answering.
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                //回复
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(0).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(0).getUser1_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(0).getUser1_Name());
                                etCommentPost.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvNameBCFirstAfter, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                //回复
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                // The "after" name belongs to the second user of the first reply,
                                // so this receiver differs from the one used by the front name and
                                // by the content tap.
                                commentPostEntify.setReceiverID(subPingLun.get(0).getUser2_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(0).getUser2_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(0).getUser2_Name());
                                etCommentPost.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvContentBCFirst, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                //回复
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(0).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(0).getUser1_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(0).getUser1_Name());
                                etCommentPost.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvNameBCSecondFront, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                //回复
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                // Same as the first-reply handlers, but it reads index 1, the
                                // second inline reply.
                                commentPostEntify.setReceiverID(subPingLun.get(1).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(1).getUser1_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(1).getUser1_Name());
                                etCommentPost.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvNameBCSecondAfter, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                //回复
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(1).getUser2_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(1).getUser2_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(1).getUser2_Name());
                                etCommentPost.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvContentBCSecond, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                //回复
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(1).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(1).getUser1_Name() + "");
                                SpannableString ss = new SpannableString("@" + subPingLun.get(1).getUser1_Name());
                                etCommentPost.setHint(ss);
                            }
                        })
                        .setOnClickListener(R.id.tvContentBCThird, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                //查看更多评论
                                Intent intent = new Intent(getActivity(), CommentDetailsActivity.class);
                                intent.putExtra("pingLunID", item.getPingLunID());
                                intent.putExtra("getCommentFromId", radioID);
                                intent.putExtra("commentType", 2);
                                intent.putExtra("userId", item.getUserID());
                                intent.putExtra("headerUrlStr", item.getPicture());
                                intent.putExtra("userName", item.getUserName());
                                getActivity().startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.tvContent, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                //回复
                                commentPostEntify.setCommentStatus(1);
                                // Tapping the top comment's own text replies to the comment
                                // itself, so the receiver fields are emptied and only the parent
                                // id identifies the target.
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID("");
                                commentPostEntify.setReceiverName("");
                                SpannableString ss = new SpannableString("@" + item.getUserName());
                                etCommentPost.setHint(ss);
                            }
                        }).setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        //举报
                        reportEntify = new ReportEntify(item.getUserID() + "",
                                "1", item.getPingLunID() + "", "");
                        showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(tvCommentCount, "AlbumDetailsFragment");
                    }
                }).setOnClickListener(R.id.ivIconComment, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        //跳到用户界面
                        Intent intent = new Intent(getActivity(), AnchorActivity.class);
                        intent.putExtra("userID", "" + item.getUserID());
                        getActivity().startActivity(intent);
                    }
                }).setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        //评论
                        commentPostEntify.setCommentStatus(0);
                        commentPostEntify.setParentID(radioID + "");
                        SpannableString ss = new SpannableString("写下我的神评论...");
                        etCommentPost.setHint(ss);
                    }
                }).setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        //点赞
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
        rvCommentAdapter.replaceData(commentEctifiesNow);
    }

    /***
     * 评论源点赞
     */
    private void commentPrise(final String commentId) {
        // Sends one like for a comment. Only an HTTP 200 response whose body is exactly "OK"
        // records the like locally and raises the displayed count. A 200 response with any other
        // body just closes the dialog, with no message.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("PingLunID", commentId + "");
        Api.getInstance().service.putPingLunZanCount(ApiUtils.getCallApiHeaders(getActivity(), map, "PutData/PutPingLunZanCount", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.e(response.code() + "====");
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
                        PraiseInfoDbUtil.addPraiseInfo("comment", commentId);
                        // Raises the count on every shown comment with this id and then rebinds
                        // the list, so the new total appears without refetching.
                        for (AudioTextCommentEntify entify : commentEctifiesNow) {
                            if (commentId.equals(entify.getPingLunID())) {
                                entify.setZCount(entify.getZCount() + 1);
                            }
                        }
                        rvCommentAdapter.replaceData(commentEctifiesNow);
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

    private void setCommentData() {
        // Page 0 starts the visible list over; later pages append to it.
        if (pageCount == 0) {
            commentEctifiesNow.clear();
        }
        int n = 0;
        for (int i = 0; i < size; i++) {
            // The index is pageCount times 10 plus i. With 23 comments, page 0 adds indices 0–9,
            // page 1 adds 10–19 and page 2 adds 20–22. Indices past the end are skipped, so n
            // counts only what was really added.
            if ((pageCount * 10 + i) < commentEntifies.size()) {
                commentEctifiesNow.add(commentEntifies.get(pageCount * 10 + i));
                n++;
            }
        }
        // An empty page after page 0 means the user scrolled past the last comment and gets a "no
        // more comments" toast. An empty page 0 shows no message.
        if (n == 0) {
            if (pageCount != 0) {
                ToastTool.normal("没有评论了");
            }
        } else {
            rvCommentAdapter.replaceData(commentEctifiesNow);
        }
        // Both spinners are stopped no matter which gesture started the load, so neither one stays
        // stuck.
        srlAlbumDetailsFgmt.finishRefresh();
        srlAlbumDetailsFgmt.finishLoadMore();
    }

    private void initWebview() {
        // Album descriptions are rendered as HTML with JavaScript and automatic image loading
        // enabled.
        wvAlbumDetailsFgmt.getSettings().setDefaultTextEncodingName("UTF-8");

        //开启JavaScript支持
        wvAlbumDetailsFgmt.getSettings().setJavaScriptEnabled(true);
        //设置webview加载图片
        wvAlbumDetailsFgmt.getSettings().setLoadsImagesAutomatically(true);
        wvAlbumDetailsFgmt.getSettings().setJavaScriptEnabled(true);
        wvAlbumDetailsFgmt.requestFocus();
        //设置不用系统浏览器打开,直接显示在当前Webview
        wvAlbumDetailsFgmt.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this same WebView, and returning true tells the WebView that
                // the load has been handled here.
                view.loadUrl(url);
                return true;
            }
        });
        wvAlbumDetailsFgmt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming long presses means the WebView's default long-press behaviour, such as
                // text selection, never starts.
                return true;
            }
        });
    }

    /**
     * Only stores the values and does not touch the UI. They take effect on the next initData,
     * which runs on onResume or on refresh.
     */
    public void setTopData(AlbumListFgmtEntify albumListFgmtEntify, List<AlbumAnchorFgmtEntify> resultData,
                           String radioID, boolean isMember, boolean hasBuyAlbumStatus) {
        this.albumListFgmtEntify = albumListFgmtEntify;
        this.resultData = resultData;
        this.radioID = radioID;
        this.isMember = isMember;
        this.hasBuyAlbumStatus = hasBuyAlbumStatus;
    }

    private void initData() {
        // Header fields come from the data given by setTopData; only the description and comments
        // are fetched below.
        GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + albumListFgmtEntify.getRadio().getPicture(), ivImg, 5);
        tvRadioName.setText(albumListFgmtEntify.getRadio().getRadioName());
        //计播放节数
        PlayProgressInfo playProgressInfo = null;
        int n = 0;
        // Counts finished episodes by looking up each audio URL in the local play-progress table.
        // Entries that are missing or not marked complete are not counted.
        for (int i = 0; i < albumListFgmtEntify.getAudioList().size(); i++) {
            playProgressInfo = PlayProgressInfoDbUtil.selectSingleAudioInfo(albumListFgmtEntify.getAudioList().get(i).getAudioUrl());
            if (playProgressInfo != null && playProgressInfo.playComplete == 1) {
                n += 1;
            }
        }
        // The total comes from the album's stated audio count, not from the list size. For
        // example, a count of 12 with 5 finished gives "共 12 节   已听 5 节".
        tvAllAndPlayCount.setText("共 " + albumListFgmtEntify.getRadio().getAudioCount() + " 节   已听 " + n + " 节");
        tvAddDate.setText(albumListFgmtEntify.getRadio().getAddDate());
        tvClicks.setText(albumListFgmtEntify.getRadio().getClicks() + "");
        // Each anchor slot is filled only if that many anchors exist, so zero or one anchor leaves
        // the remaining slots as they are.
        if (resultData != null) {
            if (resultData.size() > 0) {
                GlideDisplayImage.showImg(getContext(), "http://img.example" + resultData.get(0).getPicture(), civAnchorFirst);
                tvAnchorFirst.setText(resultData.get(0).getAuchor());
            }
            if (resultData.size() > 1) {
                GlideDisplayImage.showImg(getContext(), "http://img.example" + resultData.get(1).getPicture(), civAnchorSecond);
                tvAnchorSecond.setText(resultData.get(1).getAuchor());
            }
        }
        // Membership, a purchase or a free album shows the full-play panel. Otherwise the price
        // panel and the trial label appear, and setAllSongsData limits playback to two episodes.
        if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {//是会员，专辑已购买，专辑免费
            llFree.setVisibility(View.VISIBLE);
            llNoFree.setVisibility(View.GONE);
            tvPalyAllText.setText("播放全部");
        } else {
            llFree.setVisibility(View.GONE);
            llNoFree.setVisibility(View.VISIBLE);
            tvPrice.setText(albumListFgmtEntify.getRadio().getPrice() + "蝶币 ( 会员免费 )");
            tvPalyAllText.setText("试听专辑");
        }
        startProgressDialog("加载中...");
        // One GET returns both the description HTML and all comments for radioID. The same path
        // string with the query is passed to build the request headers.
        Api.getInstance().service.getRadioContentAndPlByRadioID(radioID, ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetRadioContentAndPlByRadioID?radioID=" + radioID, "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    // A body that parses to null leaves the page as it was and only closes the
                    // dialog.
                    albumDetailsFragmentEntify = JSON.parseObject(body, AlbumDetailsFragmentEntify.class);
                    if (albumDetailsFragmentEntify != null) {
                        setWebviewData();
                        List<AudioTextCommentEntify> pingLun = albumDetailsFragmentEntify.getPingLun();
                        // Cleared before filling, so a null comment list from the server ends up
                        // as zero comments rather than keeping old ones.
                        commentEntifies.clear();
                        if (pingLun != null) {
                            commentEntifies.addAll(pingLun);
                        }
                        tvCommentCount.setText(" " + commentEntifies.size());
                        // Shows the first page, because every caller of initData sets pageCount to
                        // 0 before this response arrives.
                        setCommentData();
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                    // On error responses and on failures only the refresh spinner is stopped,
                    // since initData is never run by load-more.
                    srlAlbumDetailsFgmt.finishRefresh();
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                srlAlbumDetailsFgmt.finishRefresh();
                stopProgressDialog();
            }
        });
    }

    private void setWebviewData() {
        // Wraps the description fragment in a full HTML page with a UTF-8 meta tag so that
        // non-ASCII text displays correctly.
        String data = "<html><head><title>这是标题</title><meta name=\"content-type\" content=\"text/html; charset=utf-8\"><meta http-equlv=\"Content-Type\" content=\"text/html;charset=utf-8\"></head><body>" + albumDetailsFragmentEntify.getRadioContent() + "</body></html>";
        // Adds width 100% to every img tag, so that images are scaled to the WebView width.
        data = data.replaceAll("<img", "<img  width='100%' style=\"word-wrap:break-word; font-family:Arial\" ");
        // With a null base URL, relative links in the description have nothing to resolve against.
        wvAlbumDetailsFgmt.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        // The draft is rebuilt on every successful load, so any reply target chosen before a
        // refresh or a post is dropped and the next send is a top-level album comment. data "2"
        // and commentType "1" are fixed values sent with every post.
        commentPostEntify = new CommentPostEntify();
        commentPostEntify.setCommentStatus(0);
        commentPostEntify.setParentID(radioID + "");
        commentPostEntify.setData("2");
        commentPostEntify.setUserID(loginData.getUserID() + "");
        commentPostEntify.setUsername(loginData.getUserName() + "");
        commentPostEntify.setCommentType("1");
        // Location and city are read from local storage, and the device serial is used as the
        // terminal value.
        commentPostEntify.setLon(mLocalStorage.getString("long", ""));
        commentPostEntify.setLat(mLocalStorage.getString("lat", ""));
        commentPostEntify.setCityName(mLocalStorage.getString("city", ""));
        commentPostEntify.setTerminal(Build.SERIAL + "");
        commentPostEntify.setIp("");
        SpannableString ss = new SpannableString("写下我的神评论...");
        etCommentPost.setHint(ss);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_details;
    }

    @Override
    protected void setListener() {
        // Every click listener here goes through OnNoFastClickListener.
        llShare.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //分享
                showSharePopuWindow.showSelectSexPopuWidow(llShare, 5, "AlbumDetailsFragment");
            }
        });
        llAnchorFirst.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //主播1
                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                // Opens the first anchor's profile using the anchor id from resultData.
                intent.putExtra("userID", resultData.get(0).getAuchorID());
                startActivity(intent);
            }
        });
        llAnchorSecond.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //主播2
                if (resultData == null || resultData.size() < 2) {
                    return;
                }
                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                intent.putExtra("userID", resultData.get(1).getAuchorID());
                startActivity(intent);
            }
        });
        tvBuy.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //购买
                Intent intent = new Intent(getActivity(), BuyAlbumActivity.class);
                // The album and anchor data are passed as JSON strings so the purchase screen can
                // rebuild them.
                intent.putExtra("AlbumListFgmtEntify", JSON.toJSONString(albumListFgmtEntify));
                intent.putExtra("resultData", JSON.toJSONString(resultData));
                getActivity().startActivity(intent);
            }
        });
        llFree.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //开通会员
                Intent intent = new Intent(getActivity(), MemberActivity.class);
                getActivity().startActivity(intent);
            }
        });
        llPlayAll.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //全部播放
                startProgressDialog("加载中...");
                // The global playlist is filled from position 0 before the play event is posted
                // and before the player screen opens.
                setAllSongsData(0);
                EventBus.getDefault().post(new PlayerEvent("play"));
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                startActivity(intent);
            }
        });
        tvSendPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //发送评论
                textFilter();
            }
        });
    }

    /**
     * 评论
     */
    private void postInsertPingLun() {
        // Posts a top-level comment. parentID is the album id unless the draft was switched to
        // reply mode.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("parentID", commentPostEntify.getParentID() + "");
        map.put("data", commentPostEntify.getData() + "");
        map.put("userID", commentPostEntify.getUserID() + "");
        map.put("username", commentPostEntify.getUsername() + "");
        map.put("content", commentPostEntify.getContent() + "");
        map.put("commentType", commentPostEntify.getCommentType() + "");
        map.put("lon", commentPostEntify.getLon() + "");
        map.put("lat", commentPostEntify.getLat() + "");
        map.put("cityName", commentPostEntify.getCityName() + "");
        map.put("terminal", commentPostEntify.getTerminal() + "");
        Api.getInstance().service.postInsertPingLun(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertPingLun", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
                        // initData only queues an asynchronous request, so pageCount is already 0
                        // when its response reaches setCommentData, and the list reloads from its
                        // first page, including the new comment.
                        initData();
                        etCommentPost.setText("");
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
     * 回复
     */
    private void postInsertSubPingLun() {
        // Posts a reply. parentID is the top-level comment id, and the receiver fields are either
        // the tapped user or empty when the reply targets the comment itself.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("parentID", commentPostEntify.getParentID() + "");
        map.put("receiverID", commentPostEntify.getReceiverID() + "");
        map.put("receiverName", commentPostEntify.getReceiverName() + "");
        map.put("senderID", commentPostEntify.getUserID() + "");
        map.put("senderName", commentPostEntify.getUsername() + "");
        map.put("content", commentPostEntify.getContent() + "");
        map.put("lon", commentPostEntify.getLon() + "");
        map.put("lat", commentPostEntify.getLat() + "");
        map.put("ip", commentPostEntify.getIp() + "");
        map.put("terminal", commentPostEntify.getTerminal() + "");
        map.put("cityName", commentPostEntify.getCityName() + "");
        Api.getInstance().service.postInsertSubPingLun(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertSubPingLun", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
                        initData();
                        etCommentPost.setText("");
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

    /***
     * 发帖、评论、评论回复前，对内容的检测
     */
    private void textFilter() {
        // Text is trimmed first, so input made of spaces only counts as empty and nothing is sent.
        final String textContent = etCommentPost.getText().toString().trim();
        if ("".equals(textContent)) {
            ToastTool.normal("请输入评论内容");
        } else {
            startProgressDialog("加载中...");
            Map<String, Object> map = new HashMap<>();
            // The content is sent Unicode-encoded to the sensitive-word check endpoint.
            map.put("content", ApiUtils.string2Unicode(textContent));
            Api.getInstance().service.postTextFilter(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostTextFilter", ""), map).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        PostTextFilterEntify postTextFilterEntify = JSON.parseObject(response.body(), PostTextFilterEntify.class);
                        // When the check reports a sensitive word, nothing is posted. The content
                        // is stored in the draft only after the check passes.
                        if (postTextFilterEntify.isIsContain()) {
                            ToastTool.normal("评论内容包含敏感词");
                        } else {
                            //评论
                            commentPostEntify.setContent(textContent);
                            // Reply mode (status 1) posts a sub-comment; any other status posts a
                            // top-level comment.
                            if (commentPostEntify.getCommentStatus() == 1) {
                                //回复
                                postInsertSubPingLun();
                            } else {
                                //评论
                                postInsertPingLun();
                            }
                            // Returning here skips stopProgressDialog, so the dialog stays up
                            // until the follow-up post, which reopens it, finishes.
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

    //数据放入数组中
    private void setAllSongsData(int postionPlay) {
        // Rebuilds the shared global playlist from this album; the earlier contents are discarded
        // first.
        App.nowSongInfoEntifies.clear();
        SongInfoEntify songInfoEntify = null;
        List<AlbumListFgmtEntify.AudioListBean> audioList = albumListFgmtEntify.getAudioList();
        int sub = 2;
        if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
            sub = audioList.size();
        } else {
            // Without access only the first two episodes are queued. For example, five episodes
            // give two entries, and a single episode gives one.
            sub = audioList.size() <= 2 ? audioList.size() : 2;//试听只放前两节
        }
        for (int i = 0; i < sub; i++) {
            songInfoEntify = new SongInfoEntify();
            songInfoEntify.setAudioID(audioList.get(i).getAudioID());
            songInfoEntify.setTitle(audioList.get(i).getTitle());
            songInfoEntify.setPicture(audioList.get(i).getPicture());
            songInfoEntify.setDuration(audioList.get(i).getDuration());
            songInfoEntify.setAudioSize(audioList.get(i).getAudioSize());
            songInfoEntify.setAudioUrl(audioList.get(i).getAudioUrl());
            songInfoEntify.setAddDate(audioList.get(i).getAddDate());
            songInfoEntify.setAuchorID(audioList.get(i).getAuchorID());
            songInfoEntify.setRadioID(audioList.get(i).getRadioID());
            songInfoEntify.setClicks(audioList.get(i).getClicks());
            songInfoEntify.setAuchor(audioList.get(i).getAuchor());
            songInfoEntify.setAuchor_picture(audioList.get(i).getAuchor_picture());
            songInfoEntify.setRadioName(audioList.get(i).getRadioName());
            songInfoEntify.setRadio_picture(audioList.get(i).getRadio_picture());
            songInfoEntify.setOrderNo(audioList.get(i).getOrderNo());
            songInfoEntify.setFree(audioList.get(i).isFree());
            // Every entry starts at progress 0, so the queued list carries no stored play
            // progress.
            songInfoEntify.setCurrentProgress(0);
            App.nowSongInfoEntifies.add(songInfoEntify);
        }
        // These global values name the queue's start position, its title, the fixed source type 7
        // and the album id, alongside the playlist itself.
        App.nowPlayPosition = postionPlay;
        App.nowSongsTitle = albumListFgmtEntify.getRadio().getRadioName();
        App.albumType = 7;//播放来自的类型
        App.albumTypeId = albumListFgmtEntify.getRadio().getRadioID();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        // Only the "updateUi" message is handled; it closes the dialog opened by play-all.
        if ("updateUi".equals(event.getMsg())) {
            stopProgressDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent event) {
        // Events from other pages are ignored, so the same popup classes can serve several
        // screens.
        if ("AlbumDetailsFragment".equals(event.getFromPage())) {
            switch (event.getOperateType()) {
                case 1:
                    // Choices 1 to 4 send a report with that same number as its description, using
                    // the target saved when the row menu was opened.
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
                case 5://关注
                    // Choice 5 follows the comment's author, taking the user id from reportEntify.
                    followOtherUser();
                    break;
                case 6:
                    // Choice 6 opens a second popup, anchored on the comment count view and tagged
                    // with this page name.
                    showCommentOrPostPopuWindow.showReportPopuWindow(tvCommentCount, "AlbumDetailsFragment");
                    break;
            }
        }
    }

    /**
     * Sends the report built from reportEntify. Only an HTTP 200 response with body "OK" counts as
     * success.
     */
    private void reportOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("targetUserID", reportEntify.getTargetUserID() + "");
        map.put("targetType", reportEntify.getTargetType() + "");
        map.put("targetId", reportEntify.getTargetId() + "");
        map.put("reportDesc", reportEntify.getReportDesc() + "");
        Api.getInstance().service.postInsertUserReport(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertUserReport", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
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
     * Follows the target user. The fixed data kind "5" and status true go with the logged-in user
     * id and the target id.
     */
    private void followOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", loginData.getUserID() + "");
        map.put("data", "5");
        map.put("dataID", reportEntify.getTargetUserID());
        map.put("status", true);
        Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertUserCollect", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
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
}

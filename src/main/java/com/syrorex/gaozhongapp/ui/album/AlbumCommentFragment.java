/*
 * Shows an album's header (cover, name, tracks heard, up to two anchors, free or paid panel) above
 * a paged list of its comments, and lets the user post comments or replies, like, report or follow
 * authors, share, buy and start playback. setTopData must supply the album data before the
 * fragment resumes, because onResume and pull-to-refresh both call initData, which reads it.
 * initData fills the header, fetches every comment for radioID into commentEntifies, and
 * setCommentData copies pages of ten into commentEctifiesNow, which is the list the adapter shows.
 * Row taps switch the shared commentPostEntify between top-level and reply mode; the send button
 * runs textFilter, which posts through postInsertPingLun or postInsertSubPingLun, and both reload
 * through initData. Popup choices come back as CommentOrPostOperateEvent and act on the
 * reportEntify that the last row menu tap stored.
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
 * 专辑详情界面  评论FRAGMENT
 */

public class AlbumCommentFragment extends BaseFragment {
    private TextView tvCommentCount, tvRadioName, tvAllAndPlayCount, tvAddDate, tvClicks, tvAnchorFirst,
            tvAnchorSecond, tvPrice, tvBuy, tvPalyAllText, tvSendPost;
    private RecyclerView rvComment;
    /**
     * Row binder for the comment list; it is always fed commentEctifiesNow, the visible slice,
     * never the full fetched list.
     */
    private BaseQuickAdapter<AudioTextCommentEntify, BaseViewHolder> rvCommentAdapter;
    private LinearLayout llPlayAll, llAnchorFirst, llAnchorSecond, llFree, llNoFree, llShare;
    private ImageView ivImg;
    private CircleImageView civAnchorFirst, civAnchorSecond;

    /**
     * Album header data and track list given by setTopData; initData, setAllSongsData and the buy
     * button all dereference it, so it must be set before the first resume.
     */
    private AlbumListFgmtEntify albumListFgmtEntify;
    /**
     * Anchors of the album; only the first two entries are shown and clickable.
     */
    private List<AlbumAnchorFgmtEntify> resultData;
    private ShowSharePopuWindow showSharePopuWindow;
    private EditText etCommentPost;
    /**
     * Parsed response of the album content request; only its comment list is used here.
     */
    private AlbumDetailsFragmentEntify albumDetailsFragmentEntify;
    private SmartRefreshLayout srlAlbumDetailsFgmt;

    /**
     * Album id used in the content request path, as the parent id of top-level comments and as the
     * source id passed to the comment details screen.
     */
    private String radioID = "";
    /**
     * Every comment returned by the server for this album; paging is done locally from this list,
     * so load-more never makes a request.
     */
    private List<AudioTextCommentEntify> commentEntifies = new ArrayList<>();
    /**
     * Comments shown so far: page 0 replaces it, later pages append to it. It holds the same
     * objects as commentEntifies, so a change to an entry here shows in both lists.
     */
    private List<AudioTextCommentEntify> commentEctifiesNow = new ArrayList<>();
    /**
     * Page length. setCommentData computes the page offset with a literal 10 and uses this as the
     * count, so the two must stay equal or rows are skipped or repeated.
     */
    private int size = 10;
    /**
     * Zero-based index of the last page appended; 0 tells setCommentData to clear the visible list
     * before filling it.
     */
    private int pageCount = 0;
    /**
     * This flag, isMember and the album's free flag each unlock full playback and hide the price
     * panel; any one of them is enough.
     */
    private boolean hasBuyAlbumStatus = false;
    private boolean isMember = false;
    /**
     * Draft for the next post. Status 0 means a top-level comment on the album (parent is
     * radioID); status 1 means a reply, with parent set to the comment id and an optional
     * receiver. initData rebuilds it, which clears any reply target.
     */
    private CommentPostEntify commentPostEntify;
    /**
     * Current user read from local storage; the row binder compares its id with each author, and
     * drafts and follow requests send it.
     */
    private LoginEntify loginData;
    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;
    /**
     * Target of the last row menu tap (author, comment id); the popup result handler fills in the
     * reason and sends it.
     */
    private ReportEntify reportEntify;

    /**
     * Views must be bound before initRecycleView runs, because it configures the refresh layout
     * and the list and attaches the adapter.
     */
    @Override
    public void initView(Bundle bundle) {
        // Login data is stored as a JSON string under "loginData" and parsed into LoginEntify
        // here.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        showSharePopuWindow = new ShowSharePopuWindow(getActivity());
        showCommentOrPostPopuWindow = new ShowCommentOrPostPopuWindow(getActivity());

        rvComment = (RecyclerView) rootView.findViewById(R.id.rvComment);
        srlAlbumDetailsFgmt = (SmartRefreshLayout) rootView.findViewById(R.id.srlAlbumDetailsFgmt);
        tvCommentCount = (TextView) rootView.findViewById(R.id.tvCommentCount);
        ivImg = (ImageView) rootView.findViewById(R.id.ivImg);
        llPlayAll = (LinearLayout) rootView.findViewById(R.id.llPlayAll);
        tvRadioName = (TextView) rootView.findViewById(R.id.tvRadioName);
        tvAllAndPlayCount = (TextView) rootView.findViewById(R.id.tvAllAndPlayCount);
        tvAddDate = (TextView) rootView.findViewById(R.id.tvAddDate);
        tvClicks = (TextView) rootView.findViewById(R.id.tvClicks);
        civAnchorFirst = (CircleImageView) rootView.findViewById(R.id.civAnchorFirst);
        tvAnchorFirst = (TextView) rootView.findViewById(R.id.tvAnchorFirst);
        civAnchorSecond = (CircleImageView) rootView.findViewById(R.id.civAnchorSecond);
        tvAnchorSecond = (TextView) rootView.findViewById(R.id.tvAnchorSecond);
        llAnchorFirst = (LinearLayout) rootView.findViewById(R.id.llAnchorFirst);
        llAnchorSecond = (LinearLayout) rootView.findViewById(R.id.llAnchorSecond);
        llFree = (LinearLayout) rootView.findViewById(R.id.llFree);
        llNoFree = (LinearLayout) rootView.findViewById(R.id.llNoFree);
        tvPrice = (TextView) rootView.findViewById(R.id.tvPrice);
        tvBuy = (TextView) rootView.findViewById(R.id.tvBuy);
        llShare = (LinearLayout) rootView.findViewById(R.id.llShare);
        etCommentPost = (EditText) rootView.findViewById(R.id.etCommentPost);
        tvSendPost = (TextView) rootView.findViewById(R.id.tvSendPost);
        tvPalyAllText = (TextView) rootView.findViewById(R.id.tvPalyAllText);

        // Sets up the list only; data arrives later through onResume and initData.
        initRecycleView();
    }

    @Override
    public void setPageTag() {
        pageTag = "AlbumCommentFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_comment;
    }

    /**
     * Every resume reloads the header and comments, so returning from the details, buy or player
     * screens shows fresh counts and comments.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reset before initData so that, when the response arrives, setCommentData clears the
        // visible list instead of appending page 0 to it.
        pageCount = 0;
        initData();
    }

    /**
     * Wires pull-to-refresh and load-more, configures the list and defines how each comment row is
     * bound and how its taps drive the shared draft.
     */
    private void initRecycleView() {
        // 刷新与加载
        srlAlbumDetailsFgmt.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more moves to the next page and copies it from the already fetched list;
                // e.g. from pageCount 1 it becomes 2 and rows 20 to 29 are appended if they exist.
                pageCount++;
                setCommentData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over from page 0 and fetches the comments again from the
                // server.
                pageCount = 0;
                initData();
            }
        });

        srlAlbumDetailsFgmt.setRefreshHeader(new ClassicsHeader(context));
        //recycleView
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list does not take part in nested scrolling, leaving scrolling to its parent layout.
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setHasFixedSize(true);
        rvComment.setFocusable(false);

        // Binds one top-level comment: avatar, text, counts, a preview of up to two replies, and
        // the tap handlers that set the reply target or open other screens.
        rvCommentAdapter = new BaseQuickAdapter<AudioTextCommentEntify, BaseViewHolder>(R.layout.item_audio_text_comment) {
            @Override
            protected void convert(BaseViewHolder helper, final AudioTextCommentEntify item) {
                CircleImageView circleImageView = helper.getView(R.id.ivIconComment);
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

                // The more menu is hidden on the user's own comments, so they cannot report or
                // follow themselves; visibility is set in both branches because rows are recycled.
                if (loginData.getUserID().equals(item.getUserID())) {
                    itvShowPopu.setVisibility(View.GONE);
                } else {
                    itvShowPopu.setVisibility(View.VISIBLE);
                }

                // A picture value containing "http" anywhere is used as is; any other value is
                // treated as a path and prefixed with the image host before loading.
                if (item.getPicture().indexOf("http") != -1) {
                    GlideDisplayImage.showMySizeCircleImg(getActivity(), item.getPicture(), circleImageView, 5);
                } else {
                    GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.media-host.example" + item.getPicture(), circleImageView, 5);
                }

                // Reply preview: no replies hides the block, one or two show that many lines,
                // three or more show the first two plus a link to the full thread.
                final List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                // This local size shadows the page-size field and holds the reply count.
                final int size = subPingLun == null ? 0 : subPingLun.size();
                if (subPingLun == null || size == 0) {
                    llBackComment.setVisibility(View.GONE);
                } else {
                    llBackComment.setVisibility(View.VISIBLE);

                    // Every branch sets the visibility of both reply lines and of the link,
                    // because a recycled row keeps whatever the previous comment set.
                    if (size == 1) {
                        llBCSecond.setVisibility(View.GONE);
                        llBCThird.setVisibility(View.GONE);
                        // A reply with no second user name is shown as "name :"; with one it is
                        // shown as first name, the middle view from the layout, then "second name
                        // :". The same rule is applied to each shown reply below.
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
                    } else if (size == 2) {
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
                        tvContentBCThird.setText("查看全部 " + size + " 条评论 >");
                    }
                }

                // Numeric like count is turned into text by string concatenation; the setters
                // chain because each returns the holder.
                helper.setText(R.id.tvContent, item.getContent()).
                        setText(R.id.tvDateSend, item.getCreateTime()).
                        setText(R.id.tvLevel, item.getUserLevel()).
                        setText(R.id.tvNameUser, item.getUserName()).
                        setText(R.id.tvCityName, item.getCityName()).
                        setText(R.id.tvLikesCount, "" + item.getZCount()).
                        setOnClickListener(R.id.tvNameBCFirstFront, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(0).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(0).getUser1_Name() + "");
                                SpannableString commentHint = new SpannableString("@" + subPingLun.get(0).getUser1_Name());
                                etCommentPost.setHint(commentHint);
                            }
                        }).
                        setOnClickListener(R.id.tvNameBCFirstAfter, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(0).getUser2_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(0).getUser2_Name() + "");
                                SpannableString commentHint = new SpannableString("@" + subPingLun.get(0).getUser2_Name());
                                etCommentPost.setHint(commentHint);
                            }
                        }).
                        setOnClickListener(R.id.tvContentBCFirst, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(0).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(0).getUser1_Name() + "");
                                SpannableString commentHint = new SpannableString("@" + subPingLun.get(0).getUser1_Name());
                                etCommentPost.setHint(commentHint);
                            }
                        }).
                        setOnClickListener(R.id.tvNameBCSecondFront, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(1).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(1).getUser1_Name() + "");
                                SpannableString commentHint = new SpannableString("@" + subPingLun.get(1).getUser1_Name());
                                etCommentPost.setHint(commentHint);
                            }
                        }).
                        setOnClickListener(R.id.tvNameBCSecondAfter, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(1).getUser2_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(1).getUser2_Name() + "");
                                SpannableString commentHint = new SpannableString("@" + subPingLun.get(1).getUser2_Name());
                                etCommentPost.setHint(commentHint);
                            }
                        }).
                        setOnClickListener(R.id.tvContentBCSecond, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                List<AudioTextCommentEntify.SubPingLunBean> subPingLun = item.getSubPingLun();
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID(subPingLun.get(1).getUser1_ID() + "");
                                commentPostEntify.setReceiverName(subPingLun.get(1).getUser1_Name() + "");
                                SpannableString commentHint = new SpannableString("@" + subPingLun.get(1).getUser1_Name());
                                etCommentPost.setHint(commentHint);
                            }
                        }).
                        setOnClickListener(R.id.tvContentBCThird, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent i = new Intent(getActivity(), CommentDetailsActivity.class);
                                i.putExtra("pingLunID", item.getPingLunID());
                                i.putExtra("getCommentFromId", radioID);
                                i.putExtra("commentType", 2);
                                i.putExtra("userId", item.getUserID());
                                i.putExtra("headerUrlStr", item.getPicture());
                                i.putExtra("userName", item.getUserName());
                                getActivity().startActivity(i);
                            }
                        }).
                        setOnClickListener(R.id.tvContent, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                commentPostEntify.setCommentStatus(1);
                                commentPostEntify.setParentID(item.getPingLunID() + "");
                                commentPostEntify.setReceiverID("");
                                commentPostEntify.setReceiverName("");
                                SpannableString commentHint = new SpannableString("@" + item.getUserName());
                                etCommentPost.setHint(commentHint);
                            }
                        }).
                        setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                reportEntify = new ReportEntify(item.getUserID() + "", "1", item.getPingLunID() + "", "");
                                showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(tvCommentCount, "AlbumCommentFragment");
                            }
                        }).setOnClickListener(R.id.ivIconComment, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent i = new Intent(getActivity(), AnchorActivity.class);
                        i.putExtra("userID", item.getUserID() + "");
                        getActivity().startActivity(i);
                    }
                }).setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        commentPostEntify.setCommentStatus(0);
                        commentPostEntify.setParentID(radioID + "");
                        SpannableString commentHint = new SpannableString("写下我的神评论...");
                        etCommentPost.setHint(commentHint);
                    }
                }).setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        String type = "comment";
                        if (PraiseInfoDbUtil.selectPraiseInfo(type, item.getPingLunID()) != null) {
                            ToastTool.normal("已经赞过了");
                        } else {
                            // The count is raised in commentPrise once the server accepts the
                            // like, and the adapter refresh there shows it.
                            commentPrise(item.getPingLunID());
                        }
                    }
                });
            }
        };

        // Attaches the adapter with the visible list, which is still empty on first creation.
        rvComment.setAdapter(rvCommentAdapter);
        rvCommentAdapter.replaceData(commentEctifiesNow);
    }

    /**
     * 评论点赞
     */
    private void commentPrise(final String pingLunID) {
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("PingLunID", "" + pingLunID);
        Api.getInstance().service.putPingLunZanCount(ApiUtils.getCallApiHeaders(getActivity(), params, "PutData/PutPingLunZanCount", ""), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.e(response.code() + "====");
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
                        String comment = "comment";
                        PraiseInfoDbUtil.addPraiseInfo(comment, pingLunID);
                        for (AudioTextCommentEntify entify : commentEctifiesNow) {
                            if (pingLunID.equals(entify.getPingLunID())) {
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

    /**
     * 设置评论数据
     */
    private void setCommentData() {
        if (pageCount == 0) {
            commentEctifiesNow.clear();
        }
        int num = 0;
        for (int i = 0; i < size; i++) {
            if (pageCount * 10 + i < commentEntifies.size()) {
                commentEctifiesNow.add(commentEntifies.get(pageCount * 10 + i));
                num++;
            }
        }

        // The adapter is refreshed only when rows were added; the message is shown only for later
        // pages, so an album with no comments shows none.
        if (num == 0) {
            if (pageCount != 0) {
                ToastTool.normal("没有评论了");
            }
        } else {
            rvCommentAdapter.replaceData(commentEctifiesNow);
        }

        // Both indicators are finished because this runs after either a refresh or a load-more.
        srlAlbumDetailsFgmt.finishRefresh();
        srlAlbumDetailsFgmt.finishLoadMore();
    }

    /**
     * Stores the album data, anchors, id and unlock flags; it must run before the fragment first
     * resumes because initData reads these on every resume.
     */
    public void setTopData(AlbumListFgmtEntify albumListFgmtEntify, List<AlbumAnchorFgmtEntify> resultData, String radioID, boolean isMember, boolean hasBuyAlbumStatus) {
        this.albumListFgmtEntify = albumListFgmtEntify;
        this.resultData = resultData;
        this.radioID = radioID;
        this.isMember = isMember;
        this.hasBuyAlbumStatus = hasBuyAlbumStatus;
    }

    /**
     * Fills the header, requests the album's comments and rebuilds the post draft. Callers set
     * pageCount to 0 first so the response rebuilds the visible list from page 0.
     */
    private void initData() {
        GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.media-host.example" + albumListFgmtEntify.getRadio().getPicture(), ivImg, 5);
        tvRadioName.setText(albumListFgmtEntify.getRadio().getRadioName());
        // Counts tracks finished on this device: a track counts only if its audio URL has a saved
        // progress record with playComplete equal to 1. With 12 tracks of which 3 are finished,
        // this gives 3, while the total comes from the album's own count.
        int playNum = 0;
        for (int i = 0; i < albumListFgmtEntify.getAudioList().size(); i++) {
            PlayProgressInfo playProgressInfo = PlayProgressInfoDbUtil.selectSingleAudioInfo(albumListFgmtEntify.getAudioList().get(i).getAudioUrl());
            if (playProgressInfo != null) {
                if (playProgressInfo.playComplete == 1) {
                    playNum++;
                }
            }
        }
        tvAllAndPlayCount.setText("共 " + albumListFgmtEntify.getRadio().getAudioCount() + " 节   已听 " + playNum + " 节");
        tvAddDate.setText(albumListFgmtEntify.getRadio().getAddDate());
        tvClicks.setText(albumListFgmtEntify.getRadio().getClicks() + "");
        // Up to two anchors are drawn; when fewer exist, the unused avatar and name keep their
        // layout defaults.
        if (resultData != null) {
            if (resultData.size() > 0) {
                GlideDisplayImage.showImg(getContext(), "http://img.media-host.example" + resultData.get(0).getPicture(), civAnchorFirst);
                tvAnchorFirst.setText(resultData.get(0).getAuchor());
            }
            if (resultData.size() > 1) {
                GlideDisplayImage.showImg(getContext(), "http://img.media-host.example" + resultData.get(1).getPicture(), civAnchorSecond);
                tvAnchorSecond.setText(resultData.get(1).getAuchor());
            }
        }

        // Same unlock rule as setAllSongsData: member, bought or free album shows the play-all
        // panel; otherwise the price panel with "试听专辑" shows, matching the two-track limit applied
        // there.
        if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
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
        // One request returns the album content together with all its comments; the whole list is
        // kept locally and paged by setCommentData.
        Api.getInstance().service.getRadioContentAndPlByRadioID(radioID, ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetRadioContentAndPlByRadioID?radioID=" + radioID, "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    albumDetailsFragmentEntify = JSON.parseObject(body, AlbumDetailsFragmentEntify.class);
                    if (albumDetailsFragmentEntify != null) {
                        List<AudioTextCommentEntify> pingLunList = albumDetailsFragmentEntify.getPingLun();
                        // The cached list is replaced, not merged; a missing comment list leaves
                        // it empty and the count at 0.
                        commentEntifies.clear();
                        if (pingLunList != null) {
                            commentEntifies.addAll(pingLunList);
                        }
                        // The count shows every fetched comment, not just the visible page.
                        tvCommentCount.setText(" " + commentEntifies.size());
                        setCommentData();
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                    // Only the refresh indicator is stopped here; on success setCommentData stops
                    // it.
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

        // The draft is rebuilt synchronously after the request is queued, so it exists before the
        // response fills any row; this also drops any reply target and restores the default hint.
        // The data "2" and commentType "1" values are fixed literals sent with top-level comments.
        commentPostEntify = new CommentPostEntify();
        commentPostEntify.setCommentStatus(0);
        commentPostEntify.setParentID(radioID + "");
        commentPostEntify.setData("2");
        commentPostEntify.setUserID(loginData.getUserID() + "");
        commentPostEntify.setUsername(loginData.getUserName() + "");
        commentPostEntify.setCommentType("1");
        // Location and city come from local storage keys "long", "lat" and "city", defaulting to
        // empty strings; terminal is the device serial from Build.SERIAL.
        commentPostEntify.setLon(mLocalStorage.getString("long", ""));
        commentPostEntify.setLat(mLocalStorage.getString("lat", ""));
        commentPostEntify.setCityName(mLocalStorage.getString("city", ""));
        commentPostEntify.setTerminal(Build.SERIAL + "");
        commentPostEntify.setIp("");

        SpannableString commentHint = new SpannableString("写下我的神评论...");
        etCommentPost.setHint(commentHint);
    }

    /**
     * Header buttons: anchor pages, buy, membership, play-all, share and send.
     */
    @Override
    protected void setListener() {
        llAnchorFirst.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent i = new Intent(getActivity(), AnchorActivity.class);
                // Opens the first anchor's page by its anchor id.
                i.putExtra("userID", resultData.get(0).getAuchorID());
                startActivity(i);
            }
        });

        llAnchorSecond.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // With fewer than two anchors the second slot ignores taps.
                if (resultData == null || resultData.size() < 2) {
                    return;
                }
                Intent i = new Intent(getActivity(), AnchorActivity.class);
                i.putExtra("userID", resultData.get(1).getAuchorID());
                startActivity(i);
            }
        });

        tvBuy.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Hands the album and anchor list to the purchase screen as JSON strings.
                Intent i = new Intent(getActivity(), BuyAlbumActivity.class);
                i.putExtra("AlbumListFgmtEntify", JSON.toJSONString(albumListFgmtEntify));
                i.putExtra("resultData", JSON.toJSONString(resultData));
                getActivity().startActivity(i);
            }
        });

        llFree.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent i = new Intent(getActivity(), MemberActivity.class);
                getActivity().startActivity(i);
            }
        });

        llPlayAll.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The progress dialog opened here is closed by playerEvent when the player posts
                // "updateUi". The queue is filled before the "play" event is posted and the player
                // is opened, so the player finds a populated queue.
                startProgressDialog("加载中...");
                setAllSongsData(0);
                EventBus.getDefault().post(new PlayerEvent("play"));
                Intent i = new Intent(getActivity(), PlayerActivity.class);
                startActivity(i);
            }
        });

        llShare.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showSharePopuWindow.showSelectSexPopuWidow(llShare, 5, "AlbumCommentFragment");
            }
        });

        tvSendPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Posting always goes through the sensitive-word check first.
                textFilter();
            }
        });
    }

    /**
     * Posts a top-level comment from the draft. On an "OK" body it calls initData, clears the
     * input and resets pageCount; the reset still comes before initData's response, which is
     * delivered later, so the list is rebuilt from page 0.
     */
    private void postInsertPingLun() {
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
        Api.getInstance().service.postInsertPingLun(ApiUtils.getCallApiHeaders(getActivity(), params, "PostData/PostInsertPingLun", ""), params).enqueue(new Callback<String>() {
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

    /**
     * Posts a reply from the draft: parent is the comment id, receiver may be empty, and the
     * sender is the logged-in user. Success handling is the same as for top-level comments.
     */
    private void postInsertSubPingLun() {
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
        Api.getInstance().service.postInsertSubPingLun(ApiUtils.getCallApiHeaders(getActivity(), params, "PostData/PostInsertSubPingLun", ""), params).enqueue(new Callback<String>() {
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

    /**
     * 文字过滤
     */
    private void textFilter() {
        final String textContent = etCommentPost.getText().toString().trim();

        if ("".equals(textContent)) {
            ToastTool.normal("请输入评论内容");
            return;
        }
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("content", ApiUtils.string2Unicode(textContent));
        Api.getInstance().service.postTextFilter(ApiUtils.getCallApiHeaders(getActivity(), params, "PostData/PostTextFilter", ""), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    PostTextFilterEntify postTextFilterEntify = JSON.parseObject(body, PostTextFilterEntify.class);
                    // A true isContain refuses the post; otherwise the text goes into the draft
                    // and the draft's status picks the reply or top-level request.
                    if (postTextFilterEntify.isIsContain()) {
                        ToastTool.normal("评论内容包含敏感词");
                    } else {
                        commentPostEntify.setContent(textContent);

                        if (commentPostEntify.getCommentStatus() == 1) {
                            postInsertSubPingLun();
                        } else {
                            postInsertPingLun();
                        }
                        // Returns without closing the dialog; the post request that follows opens
                        // its own and closes it when it finishes.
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

    /**
     * 设置全部歌曲数据
     */
    private void setAllSongsData(int position) {
        // Cleared first so the previous queue is replaced, not extended.
        App.nowSongInfoEntifies.clear();

        List<AlbumListFgmtEntify.AudioListBean> audioList = albumListFgmtEntify.getAudioList();
        int num = 2;
        if (isMember || hasBuyAlbumStatus || albumListFgmtEntify.getRadio().isFree()) {
            num = audioList.size();
        } else {
            if (audioList.size() <= 2) {
                num = audioList.size();
            }
        }

        for (int i = 0; i < num; i++) {
            SongInfoEntify songInfoEntify = new SongInfoEntify();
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
            // Every queued track starts from progress 0.
            songInfoEntify.setCurrentProgress(0);

            App.nowSongInfoEntifies.add(songInfoEntify);
        }

        App.nowPlayPosition = position;

        App.nowSongsTitle = albumListFgmtEntify.getRadio().getRadioName();

        // The album type stored for the player is the fixed literal 7, and the type id is this
        // album's id.
        App.albumType = 7;
        App.albumTypeId = albumListFgmtEntify.getRadio().getRadioID();
    }

    /**
     * Closes the dialog opened by play-all once the player reports "updateUi"; other player
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        if ("updateUi".equals(playerEvent.getMsg())) {
            stopProgressDialog();
        }
    }

    /**
     * Handles the menu and report popups' results. Only events tagged "AlbumCommentFragment" are
     * handled here. Choices 1 to 4 send a report with the choice number as its reason, 5 follows
     * the comment's author, and 6 opens the report-reason popup, whose choice returns here as 1 to
     * 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent commentOrPostOperateEvent) {
        if ("AlbumCommentFragment".equals(commentOrPostOperateEvent.getFromPage())) {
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
                    showCommentOrPostPopuWindow.showReportPopuWindow(tvCommentCount, "AlbumCommentFragment");
                    break;
            }
        }
    }

    /**
     * Sends the report held in reportEntify: target user, target type, comment id and reason. An
     * "OK" body confirms it, and every path closes the dialog.
     */
    private void reportOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserID", "" + reportEntify.getTargetUserID());
        params.put("targetType", "" + reportEntify.getTargetType());
        params.put("targetId", "" + reportEntify.getTargetId());
        params.put("reportDesc", "" + reportEntify.getReportDesc());
        Api.getInstance().service.postInsertUserReport(ApiUtils.getCallApiHeaders(getActivity(), params, "PostData/PostInsertUserReport", ""), params).
                enqueue(new Callback<String>() {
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
     * Follows the author stored in reportEntify for the logged-in user, sending the literal data
     * value "5" and status true. An "OK" body confirms it, and every path closes the dialog.
     */
    private void followOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("userID", "" + loginData.getUserID());
        params.put("data", "5");
        params.put("dataID", reportEntify.getTargetUserID());
        params.put("status", true);
        Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(getActivity(), params, "PostData/PostInsertUserCollect", ""), params).
                enqueue(new Callback<String>() {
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

/*
 * Shows a paged feed of posts whose IDs are handed in up front as one comma-separated string, and
 * lets the user act on each post. getPageData cuts that ID list into pages of pageSize, fetches
 * each page from the server and appends the rows to sendPostFgmtEntifies, which the RecyclerView
 * adapter shows; pull-to-refresh and load-more drive it through the shared pageCount. Each row can
 * open its details after a server check that it still exists, take a praise recorded in a local
 * table, or open a popup menu. Menu choices come back as CommentOrPostOperateEvent on the main
 * thread and act on reportEntify, which the row filled in when its menu was opened.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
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
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.PraiseInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.CommentOrPostOperateEvent;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.entify.ReportEntify;
import com.syrorex.gaozhongapp.smartrefreshlayout.SmartRefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.ResultOkEntify;
import com.syrorex.gaozhongapp.ui.entify.FindCommunityEntify;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowCommentOrPostPopuWindow;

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

public class SendPostFragment extends BaseFragment {

    private RecyclerView rvSendPost;
    private LoginEntify loginData;
    /**
     * Rows from all pages loaded so far, kept in order; cleared only when a page-0 reply arrives,
     * and passed to the adapter again with replaceData after every change.
     */
    private List<FindCommunityEntify.PostListBean> sendPostFgmtEntifies = new ArrayList<>();
    private BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder> rvSendPostAdapter;
    private SmartRefreshLayout srlSendPostFgmt;
    /**
     * Zero-based index of the last page asked for: load-more raises it before the request, refresh
     * sets it to 0, and a failed later page lowers it again.
     */
    private int pageCount = 0; // 分页数
    private int pageSize = 10; // 每页请求条数
    /**
     * Null until setIds gets a non-empty string; getPageData then treats a null array as zero
     * posts.
     */
    private String[] nowIdsArray; // 全部帖子ID数组
    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;
    /**
     * Target of the popup menu actions; replaced each time a row's menu is opened, so the follow,
     * report, featured and delete actions all apply to the row whose menu was opened last.
     */
    private ReportEntify reportEntify;

    /**
     * Only records the IDs and does not fetch; a null or empty string keeps any earlier array. For
     * example "12,34,56" gives three IDs, and the next getPageData reads them.
     */
    public void setIds(String Ids) {
        if (Ids != null && !"".equals(Ids)) {
            nowIdsArray = Ids.split(",");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_post;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The stored login JSON is parsed once here; its user ID later decides whether a post is
        // the user's own and is sent when following.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        showCommentOrPostPopuWindow = new ShowCommentOrPostPopuWindow(getActivity());
        rvSendPost = (RecyclerView) rootView.findViewById(R.id.rvSendPost);
        srlSendPostFgmt = (SmartRefreshLayout) rootView.findViewById(R.id.srlSendPostFgmt);

        // The adapter and refresh listener are set up before the first fetch so the network
        // callbacks always have an adapter and layout to update.
        initRecyclerView();
        getPageData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void setPageTag() {
        // The same tag string is passed to the popup and checked in commentOrPostOperation, so
        // events from this page can be told apart from those of others.
        pageTag = "SendPostFragment";
    }

    /**
     * 跳转到帖子详情
     *
     * @param postID
     * @param postDetails
     */
    private void jumpPostDetails(String postID, String postDetails) {
        // The dialog stays up until one of the two callbacks below closes it.
        startProgressDialog("加载中...");

        // 检查是否删除了该帖子
        Call<String> callCheckDelPost = Api.getInstance().service.getCheckDelPostByPostID(postID, ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetCheckDelPostByPostID?PostID=" + postID, ""));
        callCheckDelPost.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.code() == 200) {
                    // Only an exact body of "NO" opens the details; any other body, including
                    // null, is taken as deleted. The details screen gets the whole row as JSON
                    // rather than just its ID.
                    if ("NO".equals(response.body())) {
                        // 没有删除该帖子
                        Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                        intent.putExtra("postDetails", postDetails);
                        startActivity(intent);
                    } else {
                        ToastTool.normal("帖子已经被删除");
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                // Reached on both the 200 and non-200 paths, so the dialog is closed in every
                // reply case.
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
     * 初始化RecyclerView适配器
     */
    private void initRecyclerView() {
        srlSendPostFgmt.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is raised first; getPageData lowers it again if this page's
                // request fails.
                pageCount++;
                getPageData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Old rows stay on screen until the page-0 reply arrives and clears the list.
                pageCount = 0;
                getPageData();
            }
        });

        rvSendPost.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSendPost.setNestedScrollingEnabled(false);
        rvSendPost.setHasFixedSize(true);
        rvSendPost.setFocusable(false);
        // Binds one post row: an image strip, the poster's header, the counters and five click
        // handlers.
        rvSendPostAdapter = new BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder>(R.layout.item_send_post_fgmt) {
            @Override
            protected void convert(BaseViewHolder helper, final FindCommunityEntify.PostListBean item) {

                RelativeLayout rlLeft = helper.getView(R.id.rlLeft);
                ImageView ivLeft = helper.getView(R.id.ivLeft);
                TextView tvLeft = helper.getView(R.id.tvLeft);
                RelativeLayout rlMiddle = helper.getView(R.id.rlMiddle);
                ImageView ivMiddle = helper.getView(R.id.ivMiddle);
                TextView tvRight = helper.getView(R.id.tvRight);
                RelativeLayout rlRight = helper.getView(R.id.rlRight);
                ImageView ivRight = helper.getView(R.id.ivRight);
                TextView tvImgCount = helper.getView(R.id.tvImgCount);
                LinearLayout llImg = helper.getView(R.id.llImg);

                // An empty postImg splits into one empty string, which is drawn as no images; a
                // string made only of commas, such as ",", splits into zero elements.
                String[] ss = item.getPostImg().split(",");

                if (ss != null) {
                    // Layout by image count: none hides the strip, one shows only the left image,
                    // two show left and middle, three or more show all three slots.
                    if (ss.length < 3) {
                        if (ss.length == 2) {
                            llImg.setVisibility(View.VISIBLE);
                            rlLeft.setVisibility(View.VISIBLE);
                            tvLeft.setVisibility(View.VISIBLE);
                            rlMiddle.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.GONE);
                            rlRight.setVisibility(View.GONE);
                            tvImgCount.setVisibility(View.GONE);
                        } else if (ss.length == 1) {
                            // A single empty entry means the post has no images, so the whole
                            // strip is hidden.
                            if (!"".equals(ss[0]) && ss[0] != null) {
                                llImg.setVisibility(View.VISIBLE);
                                rlLeft.setVisibility(View.VISIBLE);
                                tvLeft.setVisibility(View.GONE);
                                rlMiddle.setVisibility(View.GONE);
                                tvRight.setVisibility(View.GONE);
                                rlRight.setVisibility(View.GONE);
                                tvImgCount.setVisibility(View.GONE);
                            } else {
                                llImg.setVisibility(View.GONE);
                                rlLeft.setVisibility(View.GONE);
                                tvLeft.setVisibility(View.GONE);
                                rlMiddle.setVisibility(View.GONE);
                                tvRight.setVisibility(View.GONE);
                                rlRight.setVisibility(View.GONE);
                                tvImgCount.setVisibility(View.GONE);
                            }
                        } else {
                            llImg.setVisibility(View.GONE);
                            rlLeft.setVisibility(View.GONE);
                            tvLeft.setVisibility(View.GONE);
                            rlMiddle.setVisibility(View.GONE);
                            tvRight.setVisibility(View.GONE);
                            rlRight.setVisibility(View.GONE);
                            tvImgCount.setVisibility(View.GONE);
                        }
                    } else {
                        llImg.setVisibility(View.VISIBLE);
                        rlLeft.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.VISIBLE);
                        rlMiddle.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.VISIBLE);
                        rlRight.setVisibility(View.VISIBLE);

                        // More than three URLs adds a badge with the rest, e.g. five URLs show "+
                        // 2".
                        if (ss.length == 3) {
                            tvImgCount.setVisibility(View.GONE);
                        } else {
                            tvImgCount.setVisibility(View.VISIBLE);
                            tvImgCount.setText("+ " + (ss.length - 3));
                        }
                    }
                }

                // Only the first three URLs are loaded, each with a corner radius of 5; empty
                // entries are skipped so nothing is requested for them.
                for (int i = 0; i < ss.length; i++) {
                    switch (i) {
                        case 0:
                            if (!"".equals(ss[i])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), ss[i], ivLeft, 5);
                            }
                            break;
                        case 1:
                            if (!"".equals(ss[i])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), ss[i], ivMiddle, 5);
                            }
                            break;
                        case 2:
                            if (!"".equals(ss[i])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), ss[i], ivRight, 5);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // userInfo is itself a JSON string; if it parses to null, none of the texts or
                // click handlers below are bound for this row.
                JSONObject object = JSON.parseObject(item.getUserInfo());
                if (object != null) {
                    CircleImageView civHeader = helper.getView(R.id.civHeader);
                    // An avatar containing "http" anywhere is used as is; otherwise it is treated
                    // as a path and put after a fixed host prefix.
                    if (object.getString("avatar").indexOf("http") != -1) {
                        GlideDisplayImage.showImg(getActivity(), object.getString("avatar"), civHeader);
                    } else {
                        GlideDisplayImage.showImg(getActivity(), "http://img.example" + object.getString("avatar"), civHeader);
                    }
                    TextView tvName = helper.getView(R.id.tvName);
                    tvName.setText(object.getString("userName"));
                    // The 'T' in the ISO-style create time is replaced by a space so it fits
                    // "yyyy-MM-dd HH:mm:ss"; the numeric counts are prefixed with "" so they are
                    // set as text.
                    helper.setText(R.id.tvLeave, object.getString("level"))
                            .setText(R.id.tvPoastDate, DateUtil.getCountDownDate(item.getCreateTime().replace("T", " "), "yyyy-MM-dd HH:mm:ss"))
                            .setText(R.id.tvPostName, item.getPostName())
                            .setText(R.id.tvClicks, "" + item.getClicks())
                            .setText(R.id.tvCityName, item.getCityName())
                            .setText(R.id.tvPriseCount, "" + item.getPraise())
                            .setText(R.id.tvPlCount, "" + item.getPlCount())
                            .setOnClickListener(R.id.civHeader, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    // Tapping the avatar opens AnchorActivity for the poster's
                                    // user ID.
                                    Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                    intent.putExtra("userID", "" + item.getUserID());
                                    getActivity().startActivity(intent);
                                }
                            }).setOnClickListener(R.id.llGoPostDetails, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // The body area and the comment button both go through the same
                            // deletion check before opening details.
                            jumpPostDetails("" + item.getPostID(), JSON.toJSONString(item));
                        }
                    }).setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {

                            // 如果以前没有点赞过,则点赞. 如果已经点赞过了,则提示已经点赞过了
                            if (PraiseInfoDbUtil.selectPraiseInfo("post", "" + item.getPostID()) != null) {
                                ToastTool.normal("已经赞过了");
                            } else {
                                // The count is raised on the item only after an "OK" reply,
                                // when the adapter is refreshed.
                                commentPrise("" + item.getPostID());
                            }

                        }
                    }).setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(final View view) {
                            // The target is filled in now, with an empty reason that a later
                            // report choice sets before sending.
                            reportEntify = new ReportEntify(
                                    "" + item.getUserID(),
                                    "2",
                                    "" + item.getPostID(),
                                    "");
                            // Own posts get the owner's menu, others' posts the general one; both
                            // carry this page's tag so their events come back here.
                            if (loginData.getUserID().equals("" + item.getUserID())) {
                                // 自己的帖子
                                showCommentOrPostPopuWindow.showCommentOrPostPopuWindowMy(rvSendPost, "SendPostFragment");
                            } else {
                                showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(rvSendPost, "SendPostFragment");
                            }
                        }
                    }).setOnClickListener(R.id.llComment, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            jumpPostDetails("" + item.getPostID(), JSON.toJSONString(item));
                        }
                    });
                }
            }
        };
        rvSendPost.setAdapter(rvSendPostAdapter);
        // Gives the adapter the shared list, empty at this point, so later replaceData calls
        // update it.
        rvSendPostAdapter.replaceData(sendPostFgmtEntifies);
    }

    /**
     * 帖子点赞
     *
     * @param postID
     */
    private void commentPrise(final String postID) {
        // The praise is recorded locally and on screen only after the server replies "OK".
        startProgressDialog("加载中...");

        Map<String, Object> params = new HashMap<>();
        params.put("PostID", "" + postID);
        Call<String> call = Api.getInstance().service.postInsertPostPraise(ApiUtils.getCallApiHeaders(getActivity(), params, "PostData/PostInsertPostPraise", ""), params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.code() == 200) {
                    // A 200 reply with any other body changes nothing and shows no message.
                    if ("OK".equals(response.body())) {
                        // 先添加点赞信息
                        PraiseInfoDbUtil.addPraiseInfo("post", postID);
                        for (FindCommunityEntify.PostListBean bean : sendPostFgmtEntifies) {
                            if (postID.equals("" + bean.getPostID())) {
                                bean.setPraise(bean.getPraise() + 1);
                            }
                        }
                        // 更新数据到adapter
                        rvSendPostAdapter.replaceData(sendPostFgmtEntifies);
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
     * 发帖再操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent event) {
        // Events tagged for other pages are ignored. Types 1 to 4 send a report with that digit as
        // the reason, 5 follows the poster, 6 opens the report popup with this page's tag, 7 asks
        // for featured status and 8 deletes; any other type does nothing.
        if ("SendPostFragment".equals(event.getFromPage())) {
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
                case 5:
                    // 关注发帖人
                    followOtherUser();
                    break;
                case 6:
                    // 举报
                    showCommentOrPostPopuWindow.showReportPopuWindow(rvSendPost, "SendPostFragment");
                    break;
                case 7:
                    // 申请加精
                    postWorking();
                    break;
                case 8:
                    // 删除帖子
                    deletePost();
                    break;
            }
        }
    }

    /**
     * 删除帖子
     */
    private void deletePost() {
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        // Deletes the post whose menu was opened last, as recorded in reportEntify.
        params.put("postID", "" + reportEntify.getTargetId());
        Call<String> call = Api.getInstance().service.postDeletePostInfo(ApiUtils.getCallApiHeaders(getActivity(), params, "PostData/PostDeletePostInfo", ""), params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.code() == 200) {
                    String body = response.body();
                    // Unlike the other calls, the delete reply is JSON, and success is read from
                    // its return_msg field; an empty or null body counts as failure.
                    if (body != null && !"".equals(body)) {
                        ResultOkEntify entify = JSON.parseObject(body, ResultOkEntify.class);
                        if (entify != null && "OK".equals(entify.getReturn_msg())) {
                            ToastTool.normal("删除成功");
                            // On success the feed reloads from page 0, and that reply replaces the
                            // whole list.
                            pageCount = 0;
                            getPageData();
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
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 发帖子申请精品
     */
    private void postWorking() {
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        // Asks for featured status for the post of the last opened menu; success only means the
        // request was accepted, as the toast says.
        params.put("postID", "" + reportEntify.getTargetId());
        Call<String> call = Api.getInstance().service.postInsertPostUseJingPin(ApiUtils.getCallApiHeaders(getActivity(), params, "PostData/PostInsertPostUseJingPin", ""), params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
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
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 举报其他用户
     */
    private void reportOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        // Each value is turned into a String, so a null field would be sent as the text "null".
        params.put("targetUserID", "" + reportEntify.getTargetUserID());
        params.put("targetType", "" + reportEntify.getTargetType());
        params.put("targetId", "" + reportEntify.getTargetId());
        params.put("reportDesc", "" + reportEntify.getReportDesc());
        Call<String> call = Api.getInstance().service.postInsertUserReport(ApiUtils.getCallApiHeaders(getActivity(), params, "PostData/PostInsertUserReport", ""), params);
        call.enqueue(new Callback<String>() {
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
     * 关注其他账号
     */
    private void followOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        // The follow request names the current user, the fixed data code "5" and the poster's ID;
        // status is sent as a Boolean, not as text.
        params.put("userID", "" + loginData.getUserID());
        params.put("data", "5");
        params.put("dataID", reportEntify.getTargetUserID());
        params.put("status", true);
        Call<String> call = Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(getActivity(), params, "PostData/PostInsertUserCollect", ""), params);
        call.enqueue(new Callback<String>() {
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

    /**
     * 请求后台获得分页数据
     */
    private void getPageData() {
        // 分页获取数据. 没有更多数据了,提示用户,并结束下拉/上拉
        String postIDs = "";
        // Page p covers IDs from p*pageSize up to the end of the array. Example with 23 IDs and
        // pageSize 10: page 0 takes 0–9, page 1 takes 10–19, page 2 takes 20–22, and page 3 finds
        // 23 not greater than 30 and gets nothing.
        int length = nowIdsArray != null ? nowIdsArray.length : 0;

        if (length > pageCount * pageSize) {
            // 此时有更多数据
            int j = pageCount * pageSize + pageSize;
            int k = j < length ? j : length;
            for (int i = pageCount * pageSize; i < k; i++) {
                // Each ID is added with a leading comma; the first comma is cut off below.
                postIDs = postIDs + "," + nowIdsArray[i];
            }
        }
        // No IDs for this page: page 0 (no posts at all) ends silently, while a later page tells
        // the user there is nothing more.
        if ("".equals(postIDs)) {
            if (pageCount != 0) {
                // 上拉加载没有更多数据
                ToastTool.normal("没有更多关注的人了");
            }
            stopProgressDialog();
            // Both indicators are stopped because either a refresh or a load-more may have started
            // this call.
            srlSendPostFgmt.finishRefresh();
            srlSendPostFgmt.finishLoadMore();
            return;
        } else {
            postIDs = postIDs.substring(1);
            // The page this request belongs to is captured so a late reply can be checked against
            // the current pageCount.
            final int requestPage = pageCount;
            // 有数据
            Call<String> callLists = Api.getInstance().service.getPostListByPostIDs(ApiUtils.string2Unicode(postIDs), ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetPostListByPostIDs?postIDs=" + ApiUtils.string2Unicode(postIDs), ""));
            callLists.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        List<FindCommunityEntify.PostListBean> sendPostFgmtEntifyLists = JSON.parseArray(response.body(), FindCommunityEntify.PostListBean.class);
                        // A reply for a page above the current pageCount is dropped, e.g. page 2
                        // is in flight, a refresh sets pageCount to 0, and page 2's reply then
                        // fails 2 <= 0. A page-0 reply clears the list before adding, and a null
                        // parse result keeps the old rows.
                        if (sendPostFgmtEntifyLists != null && requestPage <= pageCount) {
                            if (requestPage == 0) {
                                sendPostFgmtEntifies.clear();
                            }
                            sendPostFgmtEntifies.addAll(sendPostFgmtEntifyLists);
                        }
                        // The adapter is refreshed even when the reply was dropped or empty.
                        rvSendPostAdapter.replaceData(sendPostFgmtEntifies);
                    } else {
                        ToastTool.normal("请求失败,请检查网络");
                        // Only the newest page, and never page 0, is rolled back, so the next
                        // load-more asks for the same page again; e.g. page 2 fails, pageCount
                        // goes back to 1, and load-more asks for 2 once more.
                        if (requestPage > 0 && requestPage == pageCount) {
                            pageCount--;
                        }
                    }
                    stopProgressDialog();
                    srlSendPostFgmt.finishRefresh();
                    srlSendPostFgmt.finishLoadMore();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastTool.normal("请求失败，请检查网络");
                    // Same rollback as for a non-200 reply, so a network error and a bad status
                    // leave the page count the same way.
                    if (requestPage > 0 && requestPage == pageCount) {
                        pageCount--;
                    }
                    stopProgressDialog();
                    srlSendPostFgmt.finishRefresh();
                    srlSendPostFgmt.finishLoadMore();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {

    }
}

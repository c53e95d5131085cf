/*
 * Shows a paged list of posts whose IDs arrive as one comma-separated string through setIds, and
 * lets the user act on each post. getPageData slices that ID array into pages of pageSize on the
 * client and fetches each slice by ID, appending it to sendPostFgmtEntifies, which the adapter
 * rebinds from. Each row loads up to three thumbnails and the author info, and wires clicks for
 * opening the post, liking it, opening the author page and showing an overflow popup. The overflow
 * click stores the target post in reportEntify, and a later CommentOrPostOperateEvent tagged for
 * this page reads that field to report, follow, request featuring or delete. setIds has to run
 * before initView, because initView loads the first page from whatever IDs are already stored.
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
import com.syrorex.gaozhongapp.ui.entify.FindCommunityEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.ResultOkEntify;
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

/**
 * Every network action shows a progress dialog and closes it in both onResponse and onFailure, so
 * each new request path needs the same pairing.
 */
public class BackPostFragment extends BaseFragment {
    private RecyclerView rvBackPost;
    /**
     * Backing list for the adapter, shared across pages; only a page-0 response clears it, and
     * later pages append to it.
     */
    private List<FindCommunityEntify.PostListBean> sendPostFgmtEntifies;
    private BaseQuickAdapter<FindCommunityEntify.PostListBean,BaseViewHolder> rvBackPostAdapter;
    /**
     * Stays null until setIds gets a non-empty string; getPageData treats null as zero IDs.
     */
    private String[] nowIdsArray;
    /**
     * Zero-based page index into nowIdsArray; load-more raises it before the request and the
     * failure paths lower it again.
     */
    private int pageCount=0;
    /**
     * Number of IDs sent per request; page n covers array indexes n*10 up to n*10+9.
     */
    private int pageSize=10;
    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;
    /**
     * Read from local storage once per initView; used to tell own posts from others and as the
     * follower ID in followOtherUser.
     */
    private LoginEntify loginData;
    /**
     * Target of the most recent overflow-menu tap; each event handler below reads it, so an event
     * only acts on the post whose menu was opened last.
     */
    private ReportEntify reportEntify;
    private SmartRefreshLayout srlBackPostFgmt;

    public BackPostFragment() {
        // Created here so the adapter's first replaceData in initRecyclerView always has a list to
        // bind.
        sendPostFgmtEntifies = new ArrayList<>();
    }

    public void setIds(String ids){
        // Null or empty input leaves any earlier array in place. For example, "12,7,30" gives
        // three IDs; split does not trim, so spaces stay part of an ID.
        if(ids!=null && !"".equals(ids)){
            nowIdsArray = ids.split(",");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_back_post;
    }

    @Override
    public void setPageTag() {
        pageTag = "BackPostFragment";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        showCommentOrPostPopuWindow = new ShowCommentOrPostPopuWindow(getActivity());
        rvBackPost = rootView.findViewById(R.id.rvBackPost);
        srlBackPostFgmt = rootView.findViewById(R.id.srlBackPostFgmt);
        // The adapter must exist before getPageData runs, because its callback calls replaceData
        // on it.
        initRecyclerView();
        getPageData();
    }

    @Override
    protected void setListener() {

    }

    private void initRecyclerView() {
        // One listener handles both gestures; both go through getPageData, which works out the ID
        // slice from pageCount.
        srlBackPostFgmt.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 0 makes the next successful response clear the list instead of appending to
                // it.
                pageCount=0;
                getPageData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; getPageData undoes it on a failed call so the
                // next load-more retries the same page.
                pageCount++;
                getPageData();
            }
        });
        rvBackPost.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBackPost.setNestedScrollingEnabled(false);
        rvBackPost.setHasFixedSize(true);
        rvBackPost.setFocusable(false);
        // Rows are bound from PostListBean items; each bind resets every image slot's visibility,
        // because holders are reused across rows.
        rvBackPostAdapter = new BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder>(R.layout.item_back_post_fgmt) {

            @Override
            protected void convert(BaseViewHolder holder, final FindCommunityEntify.PostListBean item) {
                RelativeLayout rlLeft = holder.getView(R.id.rlLeft);
                ImageView ivLeft = holder.getView(R.id.ivLeft);
                TextView tvLeft = holder.getView(R.id.tvLeft);
                RelativeLayout rlMiddle = holder.getView(R.id.rlMiddle);
                ImageView ivMiddle = holder.getView(R.id.ivMiddle);
                TextView tvRight = holder.getView(R.id.tvRight);
                RelativeLayout rlRight = holder.getView(R.id.rlRight);
                ImageView ivRight = holder.getView(R.id.ivRight);
                TextView tvImgCount = holder.getView(R.id.tvImgCount);
                LinearLayout llImg = holder.getView(R.id.llImg);
                // The image field is a comma-separated URL list. An empty string still splits into
                // one empty element, which the length-1 branch turns into "no images".
                String[] imgUrls = item.getPostImg().split(",");
                if (imgUrls != null) {
                    // 0 or 1 URL shows at most the left slot, 2 show left and middle, and 3 or
                    // more show all three. The extra count covers the rest; for 5 URLs it reads "+
                    // 2".
                    if (imgUrls.length < 3) {
                        if (imgUrls.length == 2) {
                            llImg.setVisibility(View.VISIBLE);
                            rlLeft.setVisibility(View.VISIBLE);
                            tvLeft.setVisibility(View.VISIBLE);
                            rlMiddle.setVisibility(View.VISIBLE);
                            //设置右边图片隐藏显示
                            tvRight.setVisibility(View.GONE);
                            rlRight.setVisibility(View.GONE);
                            tvImgCount.setVisibility(View.GONE);
                        } else if (imgUrls.length == 1) {
                            // A single empty element comes from a post with no images; the whole
                            // image row is hidden in that case.
                            if (!"".equals(imgUrls[0]) && imgUrls[0]!=null) {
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
                            // Reached when split returns no elements, for example when the field
                            // holds only commas.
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
                        // Exactly three URLs fill every slot, so the overflow badge stays hidden.
                        if (imgUrls.length == 3) {
                            tvImgCount.setVisibility(View.GONE);
                        } else {
                            //还有图片
                            tvImgCount.setVisibility(View.VISIBLE);
                            tvImgCount.setText("+ " + (imgUrls.length - 3));
                        }
                    }
                }
                // Only indexes 0–2 have a case, so URLs past the third are counted in the badge
                // but never loaded.
                for (int i = 0; i < imgUrls.length; i++) {
                    switch (i) {
                        case (0):
                            //添加第一张图片
                            if (!"".equals(imgUrls[i])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), imgUrls[i], ivLeft, 5);
                            }
                            break;
                        case (1):
                            //添加第2张图片
                            if (!"".equals(imgUrls[i])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), imgUrls[i], ivMiddle, 5);
                            }
                            break;
                        case (2):
                            //添加第3张图片
                            if (!"".equals(imgUrls[i])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), imgUrls[i], ivRight, 5);
                            }
                            break;
                    }
                }
                // userInfo is a JSON string parsed on every bind. When it parses to null, this row
                // gets no header, texts or click listeners.
                JSONObject object = JSON.parseObject(item.getUserInfo());
                if (object!=null) {
                    CircleImageView civHeader = holder.getView(R.id.civHeader);
                    // An avatar containing "http" anywhere is used as a full URL; any other value
                    // is treated as a relative path and gets a fixed host prefix.
                    if(object.getString("avatar").indexOf("http") != -1){
                        GlideDisplayImage.showImg(getActivity(), object.getString("avatar"), civHeader);
                    }else {
                        GlideDisplayImage.showImg(getActivity(), "http://img.example" + object.getString("avatar"), civHeader);
                    }
                    TextView tvName = holder.getView(R.id.tvName);
                    tvName.setText(object.getString("userName"));
                    // Each value is prefixed with "" so numbers and nulls become text. The create
                    // time has its 'T' replaced by a space to fit the "yyyy-MM-dd HH:mm:ss"
                    // pattern before DateUtil turns it into a relative display.
                    holder.setText(R.id.tvLeave,"" + object.getString("level"))
                            .setText(R.id.tvPoastDate, "" + DateUtil.getCountDownDate(item.getCreateTime().replace("T", " "), "yyyy-MM-dd HH:mm:ss"))
                            .setText(R.id.tvPostName, "" + item.getPostName())
                            .setText(R.id.tvClicks, "" + item.getClicks())
                            .setText(R.id.tvCityName, "" + item.getCityName())
                            .setText(R.id.tvPriseCount, "" + item.getPraise())
                            .setText(R.id.tvPlCount, "" + item.getPlCount())
                            .setOnClickListener(R.id.civHeader, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    //跳转DJ页面
                                    Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                    //传递跳转的参数
                                    intent.putExtra("userID",""+item.getUserID());
                                    getActivity().startActivity(intent);
                                }
                            })
                            .setOnClickListener(R.id.llGoPostDetails, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    // The post body and the comment area both lead here; the full
                                    // item is serialized to JSON and handed to the detail screen
                                    // if the post still exists.
                                    jumpPostDetails(""+item.getPostID(),JSON.toJSONString(item));
                                }
                            })
                            .setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    // A local praise record for this post ID means it was already
                                    // liked, so only a toast is shown and no request is sent.
                                    if (PraiseInfoDbUtil.selectPraiseInfo("post","" + item.getPostID())!=null){
                                        ToastTool.normal("已经赞过了");
                                    }else {
                                        // The count is raised in the item before the request, so
                                        // the rebind on success shows it; commentPrise lowers it
                                        // again through restorePraise if the call does not
                                        // succeed.
                                        int praise = item.getPraise();
                                        item.setPraise(praise+1);
                                        commentPrise(""+item.getPostID());
                                    }
                                }
                            })
                            .setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    //如果是当前登录用户的帖子 显示自己的弹窗
                                    reportEntify = new ReportEntify("" + item.getUserID(), "2", "" + item.getPostID(), "");
                                    // Own posts get the owner variant of the popup; both variants
                                    // pass this page's tag so the resulting event comes back to
                                    // commentOrPostOperation.
                                    if (loginData.getUserID().equals(""+item.getUserID())){
                                        showCommentOrPostPopuWindow.showCommentOrPostPopuWindowMy(rvBackPost,"BackPostFragment");
                                    }else {
                                        showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(rvBackPost,"BackPostFragment");
                                    }
                                }
                            })
                            .setOnClickListener(R.id.llComment, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    jumpPostDetails(""+item.getPostID(),JSON.toJSONString(item));
                                }
                            });
                }
            }
        };
        rvBackPost.setAdapter(rvBackPostAdapter);
        // Binds the list as it is now, which is empty on first creation; getPageData fills it.
        rvBackPostAdapter.replaceData(sendPostFgmtEntifies);
    }

    /**
     * Sends one like for a post. Only an HTTP 200 with a body of exactly "OK" counts as success.
     * That stores a local praise record, so later taps stop at the database check, and rebinds the
     * list to show the raised count.
     */
    private void commentPrise(final String postID) {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("PostID", "" + postID);
        Api.getInstance().service
                .postInsertPostPraise(
                        ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertPostPraise", ""), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String s = response.body();
                            if ("OK".equals(s)) {
                                PraiseInfoDbUtil.addPraiseInfo("post", postID);
                                rvBackPostAdapter.replaceData(sendPostFgmtEntifies);
                                ToastTool.normal("成功点赞");
                            } else {
                                // Any other 200 body is treated as a refusal and rolls back the
                                // optimistic count without a toast.
                                restorePraise(postID);
                            }
                        } else {
                            restorePraise(postID);
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        restorePraise(postID);
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    /**
     * Lowers the praise count by one on every bean whose ID, as a string, matches postID. It only
     * changes the backing list and leaves the adapter alone.
     */
    private void restorePraise(String postID) {
        for (FindCommunityEntify.PostListBean bean : sendPostFgmtEntifies) {
            if (postID.equals("" + bean.getPostID())) {
                bean.setPraise(bean.getPraise() - 1);
            }
        }
    }

    /**
     * Asks the server whether the post was deleted before opening it. The path with its query
     * string goes to the header builder together with the request.
     */
    private void jumpPostDetails(String postID,final String postDetails) {
        startProgressDialog("加载中...");
        String urlWithParamet = "GetData/GetCheckDelPostByPostID?PostID=" + postID;
        Api.getInstance().service
                .getCheckDelPostByPostID(postID,
                        ApiUtils.getCallApiHeaders(getActivity(), null, urlWithParamet, ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String s = response.body();
                            // A body of "NO" means the post still exists and the detail screen
                            // opens; any other 200 body is taken to mean it was deleted.
                            if ("NO".equals(s)) {
                                //跳转到发帖的 评论/回帖页面
                                Intent intent = new Intent(getActivity(),PostDetailsActivity.class);
                                intent.putExtra("postDetails",postDetails);
                                startActivity(intent);
                            }else {
                                ToastTool.normal("帖子已经被删除");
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {

    }


    /**
     * Events are filtered by fromPage so popups opened on other screens do not act on this
     * fragment's reportEntify.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent commentOrPostOperateEvent) {
        if ("BackPostFragment".equals(commentOrPostOperateEvent.getFromPage())) {
            // Types 1–4 send a report whose description is the same digit, 5 follows the author, 6
            // opens the report-reason popup, 7 asks for featured status and 8 deletes the post.
            // Other values do nothing.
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
                    //关注ta
                    followOtherUser();
                    break;
                case 6:
                    // Opens a second popup with the same page tag, so whatever it posts is handled
                    // by this method again.
                    showCommentOrPostPopuWindow.showReportPopuWindow(rvBackPost,"BackPostFragment");
                    break;
                case 7:
                    //申请加精
                    postWorking();
                    break;
                case 8:
                    //删除帖子
                    deletePost();
                    break;
            }
        }
    }

    /**
     * Deletes the post held in reportEntify. Unlike the other calls, the body is parsed as JSON
     * and success needs its return_msg to be "OK".
     */
    private void deletePost() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("postID", "" + reportEntify.getTargetId());
        Api.getInstance().service
                .postDeletePostInfo(
                        ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostDeletePostInfo", ""), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.code() == 200) {
                            String s = response.body();

                            // A null or empty body counts as a failed delete and is never parsed.
                            if (s != null && !"".equals(s)) {
                                ResultOkEntify resultOkEntify = JSON.parseObject(s, ResultOkEntify.class);
                                if (resultOkEntify != null && "OK".equals(resultOkEntify.getReturn_msg())) {
                                    ToastTool.normal("删除成功");
                                    // A successful delete reloads from page 0, so the response
                                    // replaces the list and the removed post disappears.
                                    pageCount=0;
                                    getPageData();
                                } else {
                                    ToastTool.normal("删除失败");
                                }
                            }else {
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
     * Sends a featured-status request for the post in reportEntify; a body of "OK" means it was
     * accepted for review.
     */
    private void postWorking() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("postID", "" + reportEntify.getTargetId());
        Api.getInstance().service
                .postInsertPostUseJingPin(
                        ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertPostUseJingPin", ""), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String s = response.body();

                            if ("OK".equals(s)) {
                                ToastTool.normal("申请成功，等待审核");
                            }else {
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
     * Sends the stored target user, type, post ID and description. Each value is turned into a
     * string with "", so a null field goes out as the text "null".
     */
    private void reportOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("targetUserID", "" + reportEntify.getTargetUserID());
        map.put("targetType", "" + reportEntify.getTargetType());
        map.put("targetId", "" + reportEntify.getTargetId());
        map.put("reportDesc", "" + reportEntify.getReportDesc());
        Api.getInstance().service
                .postInsertUserReport(
                        ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertUserReport", ""), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String s = response.body();

                            if ("OK".equals(s)) {
                                ToastTool.normal("举报成功");
                            }else {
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
     * Follows the author of the last menu target. The current user ID and the target user ID are
     * sent, with data fixed to "5" and status sent as a boolean true instead of a string.
     */
    private void followOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", "" + loginData.getUserID());
        map.put("data", "5");
        map.put("dataID", reportEntify.getTargetUserID());
        map.put("status", true);
        Api.getInstance().service
                .postInsertUserCollect(
                        ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertUserCollect", ""), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String s = response.body();

                            if ("OK".equals(s)) {
                                ToastTool.normal("已关注");
                            }else {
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
     * Builds the ID slice for the current page. With 23 IDs, page 0 takes indexes 0–9, page 1
     * takes 10–19 and page 2 takes 20–22, because whileLength is min(30, 23). Page 3 fails 23 >
     * 30, so the slice is empty.
     */
    private void getPageData() {
        String idString = "";
        int length=0;
        if (nowIdsArray!=null){
            length = nowIdsArray.length;
        }
        // Skips the loop when the page starts at or past the end of the array, which also covers a
        // null array of length 0.
        if (length>(pageCount*pageSize)){
            int indexPageSize = pageCount*pageSize+pageSize;
            int whileLength = indexPageSize<length?indexPageSize:length;
            for (int i = pageCount*pageSize; i<whileLength; i++) {
                // Each ID gets a leading comma; the first one is cut off below.
                idString+=","+nowIdsArray[i];
            }
        }
        // An empty slice means nothing to fetch. On page 0, such as when no IDs were set, no toast
        // is shown. Both loading indicators are still finished so the refresh layout does not keep
        // spinning.
        if ("".equals(idString)) {
            if(pageCount!=0){
                //展示没有更多了(下拉刷新自己不用)
                ToastTool.normal("没有更多关注的人了");
            }
            stopProgressDialog();
            srlBackPostFgmt.finishRefresh();
            srlBackPostFgmt.finishLoadMore();
            return;
        }else {
            // Drops the leading comma, so ",12,7" becomes "12,7".
            idString=idString.substring(1);
        }
        // The ID list goes through string2Unicode both as the query argument and in the path given
        // to the header builder, so the two stay the same.
        Api.getInstance().service
                .getPostListByPostIDs(ApiUtils.string2Unicode(idString),
                        ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetPostListByPostIDs?postIDs=" + ApiUtils.string2Unicode(idString), ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String s = response.body();
                            List<FindCommunityEntify.PostListBean> backPostFgmtEntifies = JSON.parseArray(s, FindCommunityEntify.PostListBean.class);
                            if (backPostFgmtEntifies != null) {
                                // Page 0 replaces the list and later pages append. A body that
                                // parses to null leaves the list unchanged, but it is still
                                // rebound.
                                if(pageCount==0){
                                    sendPostFgmtEntifies.clear();
                                }
                                sendPostFgmtEntifies.addAll(backPostFgmtEntifies);
                            }
                            rvBackPostAdapter.replaceData(sendPostFgmtEntifies);
                        } else {
                            // Rolls back the load-more increment so the next attempt asks for the
                            // same slice; it never goes below 0.
                            if (pageCount > 0) {
                                pageCount--;
                            }
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        stopProgressDialog();
                        // Both finish calls run whichever gesture started the request, since the
                        // same callback serves refresh and load-more.
                        srlBackPostFgmt.finishRefresh();
                        srlBackPostFgmt.finishLoadMore();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Same rollback as the non-200 path, for network errors and exceptions
                        // thrown while the call runs.
                        if (pageCount > 0) {
                            pageCount--;
                        }
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                        srlBackPostFgmt.finishRefresh();
                        srlBackPostFgmt.finishLoadMore();
                    }
                });
    }

}

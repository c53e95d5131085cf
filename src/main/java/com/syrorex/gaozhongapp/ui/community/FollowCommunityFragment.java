/*
 * Shows a followed-people feed: a header grid of followed users above a paged, pull-to-refresh
 * list of their posts. onResume, pull-to-refresh and a successful delete reset pageCount to 0 and
 * call initData, which fetches the combined page data (users, their ID string and the first posts)
 * and records the first post's ID in startId. Load-more increments pageCount and fetches the next
 * window of posts, anchored on startId, appending them to postListBeans. A row's overflow button
 * stores its target in reportEntify and opens a popup tagged with this page's name.
 * CommentOrPostOperateEvent handlers carrying that tag then report, follow, request featuring or
 * delete using that stored target.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.syrorex.gaozhongapp.smartrefreshlayout.header.ClassicsHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.entify.FollowCommunityFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.FollowPeopleEntify;
import com.syrorex.gaozhongapp.ui.entify.FindCommunityEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.ResultOkEntify;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowCommentOrPostPopuWindow;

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
 * 关注页面
 */
public class FollowCommunityFragment extends BaseFragment {

    private TextView tvGoToFindFgmt;
    /**
     * llData is not in the root layout; it is found inside the list header in initRecycleView. It
     * and llNoData are always toggled in opposite states.
     */
    private LinearLayout llNoData, llData;
    private SmartRefreshLayout srlFollowCommunity;
    private RecyclerView rvFollowCommunity, rvFollowPeople;

    private BaseQuickAdapter<FollowPeopleEntify, BaseViewHolder> rvFollowPeopleAdapter;
    private BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder> rvFollowCommunityAdapter;

    /**
     * Last page-0 response; the "more" cell of the people grid reads its userIDs string when
     * clicked.
     */
    private FollowCommunityFgmtEntify followCommunityFgmtEntify;
    /**
     * Rebuilt on each page-0 load that carries a user list, possibly ending with a "more"
     * placeholder entry.
     */
    private List<FollowPeopleEntify> userListBeans = new ArrayList<>();
    /**
     * Accumulates posts across pages; it is cleared only when a page-0 response carries a non-null
     * post list.
     */
    private List<FindCommunityEntify.PostListBean> postListBeans = new ArrayList<>();
    /**
     * postID of the first post from the latest non-empty page 0, sent as startID on later pages;
     * it stays empty until such a page arrives.
     */
    private String startId = "";
    /**
     * Page length used to turn pageCount into 1-based record indices for the paging request.
     */
    private int size = 10;
    /**
     * 0 selects the combined first-page request in initData; any higher value selects the paging
     * request.
     */
    private int pageCount = 0;
    /**
     * Read once in initView; used to recognise the user's own posts and as the follower ID in
     * followOtherUser.
     */
    private LoginEntify loginData;
    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;
    /**
     * Set by a row's overflow click and read by every operation that commentOrPostOperation
     * triggers, so that click must happen before those events.
     */
    private ReportEntify reportEntify;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_community;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The stored login JSON is parsed once per view creation; a later change to it is not
        // picked up until initView runs again.
        String loginData1 = new LocalStorage(context).getString("loginData", "");
        loginData = JSON.parseObject(loginData1, LoginEntify.class);
        showCommentOrPostPopuWindow = new ShowCommentOrPostPopuWindow(getActivity());
        llNoData = (LinearLayout) rootView.findViewById(R.id.llNoData);
        srlFollowCommunity = (SmartRefreshLayout) rootView.findViewById(R.id.srlFollowCommunity);
        rvFollowCommunity = (RecyclerView) rootView.findViewById(R.id.rvFollowCommunity);
        tvGoToFindFgmt = (TextView) rootView.findViewById(R.id.tvGoToFindFgmt);

        // The list starts visible with the empty panel hidden; only a page-0 response with no
        // posts switches them.
        srlFollowCommunity.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
        // initRecycleView also assigns llData and rvFollowPeople from the list header, and
        // initData's callbacks depend on both.
        initRecycleView();
    }

    @Override
    public void setPageTag() {
        pageTag = "FollowCommunityFragment";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to this page goes back to the combined page-0 request.
        pageCount = 0;
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each branch's callbacks call stopProgressDialog on every path, success or failure, so
        // the dialog opened here is always closed.
        startProgressDialog("加载中...");
        if (pageCount == 0) {
            // The page-0 call takes no paging arguments; the header builder gets only the endpoint
            // path.
            Api.getInstance().service.getQzGuanZhuPageDataV2(ApiUtils.getCallApiHeaders(getActivity(), null,
                    "GetData/GetQzGuanZhuPageDataV2",
                    ""))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Only HTTP 200 is parsed; any other code shows a toast and ends the
                            // refresh indicator.
                            if (response.code() == 200) {
                                String body = response.body();
                                followCommunityFgmtEntify = JSON.parseObject(body, FollowCommunityFgmtEntify.class);
                                if (followCommunityFgmtEntify != null) {
                                    // A null user list leaves the previous people grid untouched
                                    // rather than emptying it.
                                    if (followCommunityFgmtEntify.getUserList() != null) {
                                        userListBeans.clear();
                                        userListBeans.addAll(followCommunityFgmtEntify.getUserList());
                                        String userIDs = followCommunityFgmtEntify.getUserIDs();
                                        // userIDs is a comma-separated list. For "1,2,3,4,5" split
                                        // gives five entries, more than four, so a placeholder
                                        // marked with moreStatus and named "更多" is appended; with
                                        // exactly four IDs none is added.
                                        if (userIDs != null && !"".equals(userIDs)) {
                                            String[] split = userIDs.split(",");

                                            if (split.length > 4) {
                                                FollowPeopleEntify userListBean = new FollowPeopleEntify();
                                                userListBean.setMoreStatus(true);
                                                userListBean.setUserName("更多");
                                                userListBeans.add(userListBean);
                                            }
                                        }
                                    }
                                    if (followCommunityFgmtEntify.getPostList() != null) {
                                        postListBeans.clear();
                                        postListBeans.addAll(followCommunityFgmtEntify.getPostList());
                                        // An empty post list shows the no-data panel and leaves
                                        // startId as it was.
                                        if (postListBeans.size() == 0) {
                                            llData.setVisibility(View.GONE);
                                            llNoData.setVisibility(View.VISIBLE);
                                        } else {
                                            llData.setVisibility(View.VISIBLE);
                                            llNoData.setVisibility(View.GONE);
                                            // For a first post with ID 812, startId becomes "812",
                                            // and every later page request carries startID=812.
                                            startId = postListBeans.get(0).getPostID() + "";
                                        }
                                    } else {
                                        llData.setVisibility(View.GONE);
                                        llNoData.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Both adapters are fed even when the body parsed to null, so the
                                // lists are shown as they currently stand.
                                rvFollowPeopleAdapter.replaceData(userListBeans);
                                rvFollowCommunityAdapter.replaceData(postListBeans);
                                // Both indicators are finished, so whichever gesture started this
                                // request stops its animation.
                                srlFollowCommunity.finishRefresh();
                                srlFollowCommunity.finishLoadMore();
                            } else {
                                ToastTool.normal("请求失败,请检查网络");
                                srlFollowCommunity.finishRefresh();
                            }

                            stopProgressDialog();
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ToastTool.normal("请求失败，请检查网络");
                            srlFollowCommunity.finishRefresh();
                            stopProgressDialog();
                        }
                    });
        } else {
            // Record window from pageCount and size: pageCount 2 with size 10 requests records 21
            // to 30.
            Api.getInstance().service.getGzPostListByPagingV2((pageCount * size + 1) + "", (pageCount + 1) * size + "", startId,
                    ApiUtils.getCallApiHeaders(getActivity(), null,
                            "GetData/GetGzPostListByPagingV2?startRecordIndex=" + (pageCount * size + 1) + "&endRecordIndex=" + (pageCount + 1) * size + "&startID=" + startId,
                            ""))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.code() == 200) {
                                String body = response.body();
                                // The paging endpoint returns a bare JSON array of posts; a null
                                // or empty array leaves postListBeans unchanged.
                                List<FindCommunityEntify.PostListBean> postListBeanList = JSON.parseArray(body, FindCommunityEntify.PostListBean.class);
                                if (postListBeanList != null && postListBeanList.size() > 0) {
                                    postListBeans.addAll(postListBeanList);
                                }
                                // The whole accumulated list is handed over, not only the new
                                // page.
                                rvFollowCommunityAdapter.replaceData(postListBeans);
                                srlFollowCommunity.finishRefresh();
                                srlFollowCommunity.finishLoadMore();
                            } else {
                                ToastTool.normal("请求失败,请检查网络");
                                // Taking back the increment from onLoadMore makes the next
                                // load-more ask for the same window again; the guard keeps
                                // pageCount from going below 0.
                                if (pageCount > 0) {
                                    pageCount--;
                                }
                                srlFollowCommunity.finishLoadMore();
                            }

                            stopProgressDialog();
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ToastTool.normal("请求失败，请检查网络");
                            if (pageCount > 0) {
                                pageCount--;
                            }
                            srlFollowCommunity.finishLoadMore();
                            stopProgressDialog();
                        }
                    });
        }
    }

    /**
     * Asks the server whether the post was deleted before opening it: a body of exactly "NO" opens
     * PostDetailsActivity with the serialized post under "postDetails", and any other 200 body
     * shows the deleted-post toast.
     */
    private void jumpPostDetails(String id, String data) {
        startProgressDialog("加载中...");
        Api.getInstance().service.getCheckDelPostByPostID(id,
                ApiUtils.getCallApiHeaders(getActivity(), null,
                        "GetData/GetCheckDelPostByPostID?PostID=" + id,
                        ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {

                            String body = response.body();
                            if ("NO".equals(body)) {
                                Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                                intent.putExtra("postDetails", data);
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
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });


    }

    private void initRecycleView() {
        srlFollowCommunity.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page number is committed before the request and taken back if the
                // request fails.
                pageCount++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset to the combined request, which replaces both lists instead of appending.
                pageCount = 0;
                initData();
            }
        });

        srlFollowCommunity.setRefreshHeader(new ClassicsHeader(context));

        rvFollowCommunity.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so the list scrolls together with its header view inside
        // the refresh layout.
        rvFollowCommunity.setNestedScrollingEnabled(false);
        rvFollowCommunity.setHasFixedSize(true);
        rvFollowCommunity.setFocusable(false);

        // Row adapter for posts: binds the image strip, author block and counters, and wires the
        // row's click actions.
        rvFollowCommunityAdapter = new BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder>(R.layout.item_follow_community) {
            @Override
            protected void convert(BaseViewHolder helper, FindCommunityEntify.PostListBean item) {
                RelativeLayout rlLeft = helper.getView(R.id.rlLeft);
                ImageView ivLeft = helper.getView(R.id.ivLeft);
                TextView tvLeft = helper.getView(R.id.tvLeft);

                RelativeLayout rlMiddle = helper.getView(R.id.rlMiddle);
                ImageView ivMiddle = helper.getView(R.id.ivMiddle);
                // rvMiddle is bound to the tvRight id, and the variable tvRight to tvImgCount,
                // which is the label showing the count of extra images.
                TextView rvMiddle = helper.getView(R.id.tvRight);

                RelativeLayout rlRight = helper.getView(R.id.rlRight);
                ImageView ivRight = helper.getView(R.id.ivRight);
                TextView tvRight = helper.getView(R.id.tvImgCount);

                LinearLayout llImg = helper.getView(R.id.llImg);

                // postImg is a comma-separated URL list. String.split drops trailing empty
                // strings, so "a,b," gives two entries, "" gives one empty entry and "," gives
                // none.
                String postImg = item.getPostImg();
                String[] split = postImg.split(",");
                if (split != null) {
                    // Layout by image count: two images show the left and middle boxes; one
                    // non-empty image shows only the left box; the rest hide the strip.
                    if (split.length < 3) {
                        if (split.length == 2) {
                            llImg.setVisibility(View.VISIBLE);
                            rlLeft.setVisibility(View.VISIBLE);
                            tvLeft.setVisibility(View.VISIBLE);
                            rlMiddle.setVisibility(View.VISIBLE);
                            rvMiddle.setVisibility(View.GONE);
                            rlRight.setVisibility(View.GONE);
                            tvRight.setVisibility(View.GONE);
                        } else if (split.length == 1) {
                            if (!"".equals(split[0]) && split[0] != null) {
                                llImg.setVisibility(View.VISIBLE);
                                rlLeft.setVisibility(View.VISIBLE);
                                tvLeft.setVisibility(View.GONE);
                                rlMiddle.setVisibility(View.GONE);
                                rvMiddle.setVisibility(View.GONE);
                                rlRight.setVisibility(View.GONE);
                                tvRight.setVisibility(View.GONE);
                            } else {
                                llImg.setVisibility(View.GONE);
                                rlLeft.setVisibility(View.GONE);
                                tvLeft.setVisibility(View.GONE);
                                rlMiddle.setVisibility(View.GONE);
                                rvMiddle.setVisibility(View.GONE);
                                rlRight.setVisibility(View.GONE);
                                tvRight.setVisibility(View.GONE);
                            }
                        } else {
                            llImg.setVisibility(View.GONE);
                            rlLeft.setVisibility(View.GONE);
                            tvLeft.setVisibility(View.GONE);
                            rlMiddle.setVisibility(View.GONE);
                            rvMiddle.setVisibility(View.GONE);
                            rlRight.setVisibility(View.GONE);
                            tvRight.setVisibility(View.GONE);
                        }
                    } else {
                        llImg.setVisibility(View.VISIBLE);
                        rlLeft.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.VISIBLE);
                        rlMiddle.setVisibility(View.VISIBLE);
                        rvMiddle.setVisibility(View.VISIBLE);
                        rlRight.setVisibility(View.VISIBLE);

                        // Three or more images show all three boxes; for five images the count
                        // label reads "+ 2", the number beyond the three shown.
                        if (split.length == 3) {
                            tvRight.setVisibility(View.GONE);
                        } else {
                            tvRight.setVisibility(View.VISIBLE);
                            tvRight.setText("+ " + (split.length - 3));
                        }
                    }
                }

                // Only the first three URLs are loaded, into the left, middle and right images;
                // empty entries load nothing.
                for (int i = 0; i < split.length; i++) {
                    switch (i) {
                        case 0:
                            if (!"".equals(split[i])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), split[i], ivLeft, 5);
                            }

                            break;
                        case 1:
                            if (!"".equals(split[i])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), split[i], ivMiddle, 5);
                            }
                            break;
                        case 2:
                            if (!"".equals(split[i])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), split[i], ivRight, 5);
                            }

                            break;
                    }
                }


                // The author data is a JSON string nested in the post. When it parses to null, the
                // header, texts and all click listeners below are left unbound for that row.
                JSONObject userInfo = JSON.parseObject(item.getUserInfo());

                if (userInfo != null) {
                    CircleImageView civHeader = helper.getView(R.id.civHeader);
                    // An avatar containing "http" anywhere is used as given; any other value is
                    // treated as a relative path and prefixed with the fixed image host.
                    if (userInfo.getString("avatar").indexOf("http") != -1) {
                        GlideDisplayImage.showImg(getActivity(), userInfo.getString("avatar"), civHeader);
                    } else {
                        GlideDisplayImage.showImg(getActivity(), "http://img.app.example" + userInfo.getString("avatar"), civHeader);
                    }

                    TextView tvName = helper.getView(R.id.tvName);
                    tvName.setText(userInfo.getString("userName"));

                    // createTime uses a 'T' between date and time; replacing it with a space makes
                    // it match the "yyyy-MM-dd HH:mm:ss" pattern passed to
                    // DateUtil.getCountDownDate.
                    helper.setText(R.id.tvLeave, userInfo.getString("level"))
                            .setText(R.id.tvPoastDate, DateUtil.getCountDownDate(item.getCreateTime().replace("T", " "), "yyyy-MM-dd HH:mm:ss"))
                            .setText(R.id.tvPostName, item.getPostName())
                            .setText(R.id.tvClicks, item.getClicks() + "")
                            .setText(R.id.tvCityName, item.getCityName())
                            .setText(R.id.tvPriseCount, item.getPraise() + "")
                            .setText(R.id.tvPlCount, item.getPlCount() + "")
                            .setOnClickListener(R.id.civHeader, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                    intent.putExtra("userID", item.getUserID() + "");
                                    getActivity().startActivity(intent);
                                }
                            })
                            .setOnClickListener(R.id.llGoCommunityDetails, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    jumpPostDetails(item.getPostID() + "", JSON.toJSONString(item));
                                }
                            })
                            .setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    // A local praise record for ("post", postID) blocks repeat
                                    // likes. Otherwise the count is raised before the request, and
                                    // commentPrise lowers it again through undoPraise if the
                                    // request fails.
                                    if (PraiseInfoDbUtil.selectPraiseInfo("post", item.getPostID() + "") != null) {
                                        ToastTool.normal("已经赞过了");
                                    } else {
                                        int praise = item.getPraise();
                                        praise++;
                                        item.setPraise(praise);
                                        commentPrise(item.getPostID() + "");
                                    }
                                }
                            })
                            .setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    // The target is stored in the field rather than passed to the
                                    // popup, so commentOrPostOperation can read it when the
                                    // popup's event arrives.
                                    reportEntify = new ReportEntify(item.getUserID() + "", "2", item.getPostID() + "", "");
                                    // Author IDs are compared as strings; the user's own posts get
                                    // the popup's "My" variant.
                                    if (loginData.getUserID().equals(item.getUserID() + "")) {
                                        // The page name passed as tag is the same one
                                        // commentOrPostOperation filters on.
                                        showCommentOrPostPopuWindow.showCommentOrPostPopuWindowMy(srlFollowCommunity, "FollowCommunityFragment");
                                    } else {
                                        showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(srlFollowCommunity, "FollowCommunityFragment");
                                    }
                                }
                            })
                            .setOnClickListener(R.id.llComment, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    jumpPostDetails(item.getPostID() + "", JSON.toJSONString(item));
                                }
                            });

                }

            }
        };

        // The header holds llData and the people grid, and is added as an adapter header so it
        // scrolls with the posts.
        View rvHeader = getLayoutInflater().inflate(R.layout.fragment_follow_community_header, null);
        rvHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rvFollowCommunityAdapter.addHeaderView(rvHeader);
        llData = (LinearLayout) rvHeader.findViewById(R.id.llData);
        //填充adapter
        rvFollowPeople = (RecyclerView) rvHeader.findViewById(R.id.rvFollowPeople);
        // Five columns: with the "more" placeholder added after the users, it takes one cell of
        // the grid.
        rvFollowPeople.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvFollowPeople.setNestedScrollingEnabled(false);
        rvFollowPeople.setHasFixedSize(true);
        rvFollowPeople.setFocusable(false);

        rvFollowPeopleAdapter = new BaseQuickAdapter<FollowPeopleEntify, BaseViewHolder>(R.layout.item_follow_people_fgmt) {
            @Override
            protected void convert(BaseViewHolder helper, FollowPeopleEntify item) {
                IconTextView itvMore = helper.getView(R.id.itvMore);
                CircleImageView ivImg = helper.getView(R.id.ivImg);

                // The placeholder entry shows only the more icon, yet its name "更多" is still set
                // as the label below.
                if (item.isMoreStatus()) {
                    itvMore.setVisibility(View.VISIBLE);
                    ivImg.setVisibility(View.GONE);
                } else {
                    itvMore.setVisibility(View.GONE);
                    ivImg.setVisibility(View.VISIBLE);
                    if (item.getAvatar().indexOf("http") != -1) {
                        GlideDisplayImage.showImg(getActivity(), item.getAvatar(), ivImg);
                    } else {
                        GlideDisplayImage.showImg(getActivity(), "http://img.app.example" + item.getAvatar(), ivImg);
                    }
                }

                helper.setText(R.id.tvName, item.getUserName())
                        .setOnClickListener(R.id.itvMore, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), FollowPeopleActivity.class);
                                // Passes the complete userIDs string from the last page-0
                                // response, including IDs beyond those shown in the grid.
                                intent.putExtra("userIds", followCommunityFgmtEntify.getUserIDs());
                                getActivity().startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.ivImg, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                intent.putExtra("userID", item.getUserID());
                                getActivity().startActivity(intent);
                            }
                        });
            }
        };

        // Both adapters are attached with the current lists, which stay empty until the first
        // page-0 response arrives.
        rvFollowPeople.setAdapter(rvFollowPeopleAdapter);
        rvFollowPeopleAdapter.replaceData(userListBeans);

        rvFollowCommunity.setAdapter(rvFollowCommunityAdapter);
        rvFollowCommunityAdapter.replaceData(postListBeans);

    }


    /**
     * Sends a like for the given post ID. On an "OK" body the like is recorded locally; on any
     * other result the optimistic increment is reverted.
     */
    private void commentPrise(String id) {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("PostID", id + "");
        Api.getInstance().service.postInsertPostPraise(ApiUtils.getCallApiHeaders(getActivity(),
                map, "PostData/PostInsertPostPraise", ""), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String body = response.body();
                            if ("OK".equals(body)) {
                                // The local record is what the like click checks to refuse repeat
                                // likes.
                                PraiseInfoDbUtil.addPraiseInfo("post", id);
                                // Re-setting the same adapter rebinds the visible rows, so the
                                // raised praise count is shown.
                                rvFollowCommunity.setAdapter(rvFollowCommunityAdapter);
                                ToastTool.normal("成功点赞");
                            } else {
                                // A non-OK body reverts the count without a toast; transport and
                                // HTTP failures revert it and show one.
                                undoPraise(id);
                            }
                        } else {
                            undoPraise(id);
                            ToastTool.normal("请求失败,请检查网络");
                        }

                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        undoPraise(id);
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    /**
     * Lowers praise by one on the first post in postListBeans whose ID string matches; the list is
     * not rebound here.
     */
    private void undoPraise(String id) {
        for (FindCommunityEntify.PostListBean bean : postListBeans) {
            if (id.equals(bean.getPostID() + "")) {
                bean.setPraise(bean.getPraise() - 1);
                break;
            }
        }
    }

    @Override
    protected void setListener() {
        // The empty-state button switches to the find page by posting a PlayerEvent instead of
        // navigating directly.
        tvGoToFindFgmt.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //切换到发现页面
                EventBus.getDefault().post(new PlayerEvent("communityFragmentChangeFind"));
            }
        });
    }

    /**
     * Acts only on events whose fromPage matches this page's tag, so events meant for other pages
     * that share the popup are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent commentOrPostOperateEvent) {
        if ("FollowCommunityFragment".equals(commentOrPostOperateEvent.getFromPage())) {
            switch (commentOrPostOperateEvent.getOperateType()) {
                // Types 1 to 4 differ only in the report description, which equals the type
                // number, and each sends a report on the stored target.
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
                    //关注
                    followOtherUser();
                    break;
                case 6:
                    // Opens the report-reason popup with the same tag; the choice made there comes
                    // back here as types 1 to 4.
                    showCommentOrPostPopuWindow.showReportPopuWindow(srlFollowCommunity, "FollowCommunityFragment");
                    break;
                case 7:
                    //申请设为精品
                    postWorking();
                    break;
                case 8:
                    //删除动态
                    deletePost();
                    break;
            }
        }
    }

    /**
     * Deletes the post stored in reportEntify. Success requires a JSON body whose return_msg is
     * "OK"; an empty body or any other value counts as failure.
     */
    private void deletePost() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("postID", reportEntify.getTargetId() + "");
        Api.getInstance().service.postDeletePostInfo(ApiUtils.getCallApiHeaders(getActivity(),
                map, "PostData/PostDeletePostInfo", ""), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String body = response.body();
                            if (body == null || "".equals(body)) {
                                ToastTool.normal("删除失败");
                            } else {
                                ResultOkEntify resultOkEntify = JSON.parseObject(body, ResultOkEntify.class);
                                if (resultOkEntify != null && "OK".equals(resultOkEntify.getReturn_msg())) {
                                    ToastTool.normal("删除成功");
                                    // A page-0 load is what removes the deleted post from the list.
                                    pageCount = 0;
                                    initData();
                                } else {
                                    ToastTool.normal("删除失败");
                                }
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
     * Requests featuring for the post stored in reportEntify; only a body of exactly "OK" counts
     * as accepted.
     */
    private void postWorking() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("postID", reportEntify.getTargetId() + "");
        Api.getInstance().service.postInsertPostUseJingPin(ApiUtils.getCallApiHeaders(getActivity(),
                map, "PostData/PostInsertPostUseJingPin", ""), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String body = response.body();
                            if ("OK".equals(body)) {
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
     * Sends a report built from the four fields of reportEntify; appending "" turns each into a
     * string for the form map.
     */
    private void reportOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("targetUserID", reportEntify.getTargetUserID() + "");
        map.put("targetType", reportEntify.getTargetType() + "");
        map.put("targetId", reportEntify.getTargetId() + "");
        map.put("reportDesc", reportEntify.getReportDesc() + "");
        Api.getInstance().service.postInsertUserReport(ApiUtils.getCallApiHeaders(getActivity(),
                map, "PostData/PostInsertUserReport", ""), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String body = response.body();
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

    /**
     * Makes the logged-in user follow the stored post's author, sending data "5", the author as
     * dataID and status true; only an "OK" body counts as success.
     */
    private void followOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", loginData.getUserID() + "");
        map.put("data", "5");
        map.put("dataID", reportEntify.getTargetUserID());
        map.put("status", true);
        Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(getActivity(),
                map, "PostData/PostInsertUserCollect", ""), map)
                .enqueue(new Callback<String>() {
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

}

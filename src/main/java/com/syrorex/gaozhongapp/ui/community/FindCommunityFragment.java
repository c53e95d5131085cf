/*
 * Shows a community feed as one refreshable list: a header with a horizontal topic row and a
 * search entry, followed by post cards the user can open, like, report, follow, promote or delete.
 * Pull-to-refresh and load-more reset or advance pageCount and then call initData, which fills the
 * shared findCommunityEntifies list that the post adapter redraws after every reply. The first
 * page merges pinned posts with the page data, and later pages ask for numbered record ranges
 * anchored on startId. A card's menu click stores a ReportEntify in a field, and the popup's
 * choice comes back as an EventBus event that starts the server call for that stored target.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.syrorex.gaozhongapp.ui.entify.FindCommunityEntify;
import com.syrorex.gaozhongapp.ui.entify.TalkEntify;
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

public class FindCommunityFragment extends BaseFragment {

    /**
     * Last parsed page-zero response; it is read only inside the callback that sets it.
     */
    private FindCommunityEntify findCommunityEntify;
    /**
     * Backing list for the topic row, cleared and refilled on each page-zero reply.
     */
    private List<TalkEntify> findCommunityTopEntifies = new ArrayList<>();
    /**
     * Backing list for the post cards, shared by every request callback and by commentPrise; the
     * adapter gets it through replaceData after each change.
     */
    private List<FindCommunityEntify.PostListBean> findCommunityEntifies = new ArrayList<>();

    private BaseQuickAdapter<TalkEntify, BaseViewHolder> rvFindCommunityTopAdapter;
    private BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder> rvFindCommunityAdapter;

    private SmartRefreshLayout srlFindCommunity;
    private RecyclerView rvFindCommunityTop;
    private RecyclerView rvFindCommunity;
    /**
     * Records per page; with pageCount 2 the range requested is records 21 to 30.
     */
    private int size = 10;
    /**
     * Zero means a fresh load, where initData clears the list and reloads everything; each
     * load-more adds one, and a failed load-more takes it back.
     */
    private int pageCount = 0;
    /**
     * Post ID of the first regular post in the last page-zero reply, sent with every later page;
     * it stays empty until such a reply arrives.
     */
    private String startId = "";
    private LinearLayout llSearchCommunity;
    private LoginEntify loginData;
    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;
    /**
     * Target of the last card menu opened; commentOrPostOperation and the calls it starts read it,
     * so a menu click must set it before any event arrives.
     */
    private ReportEntify reportEntify;


    /**
     * The tag is the same string passed to the popup and checked against fromPage in
     * commentOrPostOperation.
     */
    @Override
    public void setPageTag() {
        pageTag = "FindCommunityFragment";
    }

    /**
     * 查询数据
     */
    private void initData() {
        startProgressDialog("加载中...");
        // Page zero clears the post list first, so the two replies below rebuild it from empty.
        if (pageCount == 0) {
            findCommunityEntifies.clear();
            // Page zero sends two independent requests, one for pinned posts and one for the page
            // data with topics, and both write into findCommunityEntifies.
            Api.getInstance().service.getQzFaXianTopTiezi(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetQzFaXianTopTiezi", "")).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    int code = response.code();
                    if (code == 200) {
                        String body = response.body();
                        List<FindCommunityEntify.PostListBean> postListBeans = JSON.parseArray(body, FindCommunityEntify.PostListBean.class);
                        if (postListBeans != null) {
                            for (int i = 0; i < postListBeans.size(); i++) {
                                // Pinned posts are inserted at indexes 0, 1, and so on, so they
                                // lead the list whichever reply comes first: with 2 pinned and 10
                                // page posts, the page posts end up at indexes 2 to 11 in either
                                // order.
                                findCommunityEntifies.add(i, postListBeans.get(i));
                            }
                        }
                        // The whole list is handed to the adapter, so the screen shows whatever
                        // has arrived so far.
                        rvFindCommunityAdapter.replaceData(findCommunityEntifies);
                        srlFindCommunity.finishRefresh();
                        srlFindCommunity.finishLoadMore();
                    } else {
                        // A non-200 reply on page zero closes only the refresh indicator;
                        // pageCount stays at zero.
                        ToastTool.normal("请求失败,请检查网络");
                        srlFindCommunity.finishRefresh();
                    }
                    stopProgressDialog();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastTool.normal("请求失败，请检查网络");
                    srlFindCommunity.finishRefresh();
                    stopProgressDialog();
                }
            });
            // This reply also fills the topic row, and it is the only place where startId is set.
            Api.getInstance().service.getQzFaXianPageData(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetQzFaXianPageData", "")).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    int code = response.code();
                    if (code == 200) {
                        String body = response.body();
                        findCommunityEntify = JSON.parseObject(body, FindCommunityEntify.class);
                        if (findCommunityEntify != null) {
                            findCommunityTopEntifies.clear();
                            if (findCommunityEntify.getTopicList() != null && findCommunityEntify.getTopicList().size() > 0)
                            {
                                findCommunityTopEntifies.addAll(findCommunityEntify.getTopicList());
                            }
                            rvFindCommunityTopAdapter.replaceData(findCommunityTopEntifies);
                            if (findCommunityEntify.getPostList() != null && findCommunityEntify.getPostList().size() > 0) {
                                findCommunityEntifies.addAll(findCommunityEntify.getPostList());
                                // The first regular post of this reply anchors paging;
                                // concatenating with "" turns the numeric ID into the string the
                                // paging request sends.
                                startId = findCommunityEntify.getPostList().get(0).getPostID() + "";
                            }
                            rvFindCommunityAdapter.replaceData(findCommunityEntifies);
                            srlFindCommunity.finishRefresh();
                            srlFindCommunity.finishLoadMore();
                        }
                    } else {
                        ToastTool.normal("请求失败,请检查网络");
                        srlFindCommunity.finishRefresh();
                    }
                    stopProgressDialog();

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastTool.normal("请求失败，请检查网络");
                    srlFindCommunity.finishRefresh();
                    stopProgressDialog();
                }
            });

        } else {
            // Record indexes are one-based and inclusive: pageCount 1 with size 10 asks for
            // records 11 to 20. The same values appear both as parameters and in the path string
            // given to getCallApiHeaders, so both must change together.
            Api.getInstance().service.getPostInfoListByPaging((pageCount * size + 1) + "", (pageCount + 1) * size + "", startId, "0", "0", ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetPostInfoListByPaging?startRecordIndex=" + (pageCount * size + 1) + "&endRecordIndex=" + (pageCount + 1) * size + "&startID=" + startId + "&topicID=0&userID=0", "")).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    int code = response.code();
                    if (code == 200) {
                        String body = response.body();
                        List<FindCommunityEntify.PostListBean> postList = JSON.parseArray(body, FindCommunityEntify.PostListBean.class);
                        // A null or empty page leaves the list unchanged, but the list is still
                        // redrawn and the load-more indicator is closed.
                        if (postList != null && postList.size() > 0) {
                            findCommunityEntifies.addAll(postList);
                        }
                        rvFindCommunityAdapter.replaceData(findCommunityEntifies);
                        srlFindCommunity.finishRefresh();
                        srlFindCommunity.finishLoadMore();
                    } else {
                        ToastTool.normal("请求失败,请检查网络");
                        // Taking back the increment made in onLoadMore means the next load-more
                        // asks for the same range again.
                        if (pageCount > 0) {
                            pageCount--;
                        }
                        srlFindCommunity.finishLoadMore();
                    }
                    stopProgressDialog();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastTool.normal("请求失败，请检查网络");
                    if (pageCount > 0) {
                        pageCount--;
                    }
                    srlFindCommunity.finishLoadMore();
                    stopProgressDialog();
                }
            });
        }
    }


    /**
     * 初始化fragmentview
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // The stored login JSON is parsed once here; its user ID is read later when a card menu
        // opens and when following a user.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        showCommentOrPostPopuWindow = new ShowCommentOrPostPopuWindow(getActivity());
        srlFindCommunity = rootView.findViewById(R.id.srlFindCommunity);
        rvFindCommunity = rootView.findViewById(R.id.rvFindCommunity);
        // initRefrshlayout must run before initData, because initData's callbacks call replaceData
        // on the adapters it creates.
        initRefrshlayout();
        initData();
    }


    /**
     * 初始化刷新控件
     */
    private void initRefrshlayout() {
        srlFindCommunity.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more advances the page before fetching, so initData takes its paging
                // branch.
                pageCount++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets to page zero, which makes initData clear the list and fetch
                // pinned posts, topics and page data again.
                pageCount = 0;
                initData();
            }
        });
        srlFindCommunity.setRefreshHeader(new ClassicsHeader(context));
        rvFindCommunity.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFindCommunity.setNestedScrollingEnabled(false);
        rvFindCommunity.setHasFixedSize(true);
        rvFindCommunity.setFocusable(false);

        rvFindCommunityAdapter = new BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder>(R.layout.item_find_community) {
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
                // Images arrive as one comma-separated string. An empty string splits into one
                // empty element, so the whole image row is hidden; "a,b" gives two names and shows
                // the left and middle slots; five names show three thumbnails and a count of "+
                // 2".
                String[] imgs = item.getPostImg().split(",");
                int i = 0;
                if (imgs != null) {
                    if (imgs.length < 3) {
                        if (imgs.length == 2) {
                            llImg.setVisibility(View.VISIBLE);
                            rlLeft.setVisibility(View.VISIBLE);
                            tvLeft.setVisibility(View.VISIBLE);
                            rlMiddle.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.GONE);
                            rlRight.setVisibility(View.GONE);
                            tvImgCount.setVisibility(View.GONE);
                        } else if (imgs.length == 1) {
                            if (!"".equals(imgs[0]) && imgs[0] != null) {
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
                        if (imgs.length == 3) {
                            tvImgCount.setVisibility(View.GONE);
                        } else {
                            tvImgCount.setVisibility(View.VISIBLE);
                            tvImgCount.setText("+ " + (imgs.length - 3));
                        }
                    }
                }

                // Only the first three names are loaded into thumbnails; later indexes match no
                // case and are only counted above. Empty names are skipped, so no load is tried
                // for them.
                for (; i < imgs.length; i++) {
                    switch (i) {
                        case 0:
                            if (!"".equals(imgs[0])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), imgs[0], ivLeft, 5);
                            }
                            break;
                        case 1:
                            if (!"".equals(imgs[1])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), imgs[1], ivMiddle, 5);
                            }
                            break;
                        case 2:
                            if (!"".equals(imgs[2])) {
                                GlideDisplayImage.showMySizeCircleImg(getActivity(), imgs[2], ivRight, 5);
                            }
                            break;
                    }

                }
                // User details arrive as a JSON string inside the post; if it parses to null, this
                // card's avatar, name, counts and every click handler are left unset.
                JSONObject jadeiteObject = JSON.parseObject(item.getUserInfo());
                if (jadeiteObject != null) {
                    CircleImageView civHeader = helper.getView(R.id.civHeader);
                    // An avatar value containing "http" is used as a full address; any other value
                    // is treated as a path and prefixed with a fixed image host.
                    if (jadeiteObject.getString("avatar").indexOf("http") != -1)
                        GlideDisplayImage.showImg(getActivity(), jadeiteObject.getString("avatar"), civHeader);
                    else
                        GlideDisplayImage.showImg(getActivity(), "http://img.example" + jadeiteObject.getString("avatar"), civHeader);
                    TextView tvName = helper.getView(R.id.tvName);
                    tvName.setText(jadeiteObject.getString("userName"));

                    // The "T" in the creation time is replaced with a space so the text matches
                    // the pattern handed to DateUtil.
                    helper.setText(R.id.tvLeave, jadeiteObject.getString("level"))
                            .setText(R.id.tvPoastDate, DateUtil.getCountDownDate(item.getCreateTime().replace("T", " "),"yyyy-MM-dd HH:mm:ss"))
                            .setText(R.id.tvPostName, item.getPostName())
                            .setText(R.id.tvClicks, item.getClicks() + "")
                            .setText(R.id.tvCityName, item.getCityName())
                            .setText(R.id.tvPriseCount, item.getPraise() + "")
                            .setText(R.id.tvPlCount, item.getPlCount() + "")
                            .setOnClickListener(R.id.civHeader, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                    intent.putExtra("userID", item.getUserID() + "");
                                    getActivity().startActivity(intent);
                                }
                            }).setOnClickListener(R.id.llGoPostDetails, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            jumpPostDetails(item.getPostID() + "", JSON.toJSONString(item));
                        }
                    })
                            .setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    // The like is refused when the local praise store already
                                    // holds this post, so one device does not like the same post
                                    // twice.
                                    if (PraiseInfoDbUtil.selectPraiseInfo("post", item.getPostID() + "") != null) {
                                        ToastTool.normal("已经赞过了");
                                    } else {
                                        // The count is raised on the item by commentPrise, only
                                        // after an "OK" reply, and then the adapter is redrawn.
                                        commentPrise(item.getPostID() + "");
                                    }
                                }
                            }).setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            // The target is saved in the field before the popup opens, because the
                            // popup's answer comes back later as an event that reads it; "2" is
                            // the target type used for posts.
                            reportEntify = new ReportEntify(item.getUserID() + "", "2", item.getPostID() + "", "");
                            // Posts by the signed-in user get the "My" variant of the menu; the
                            // numeric user ID is turned into a string for the comparison.
                            if (loginData.getUserID().equals(item.getUserID() + "")) {
                                showCommentOrPostPopuWindow.showCommentOrPostPopuWindowMy(llSearchCommunity, "FindCommunityFragment");
                            } else {
                                showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(llSearchCommunity, "FindCommunityFragment");

                            }
                        }
                    }).setOnClickListener(R.id.llComment, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            jumpPostDetails(item.getPostID() + "", JSON.toJSONString(item));

                        }
                    });
                }
            }
        };
        // The header scrolls with the posts as the adapter's first item; the topic row and search
        // entry are looked up inside it, so llSearchCommunity stays null until this runs.
        View header = getLayoutInflater().inflate(R.layout.fragment_find_community_header, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rvFindCommunityAdapter.addHeaderView(header);
        rvFindCommunityTop = header.findViewById(R.id.rvFindCommunityTop);
        llSearchCommunity = header.findViewById(R.id.llSearchCommunity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFindCommunityTop.setLayoutManager(linearLayoutManager);
        rvFindCommunityTop.setNestedScrollingEnabled(false);
        rvFindCommunityTop.setHasFixedSize(true);
        rvFindCommunityTop.setFocusable(false);
        rvFindCommunityTopAdapter = new BaseQuickAdapter<TalkEntify, BaseViewHolder>(R.layout.item_find_community_top) {
            @Override
            protected void convert(BaseViewHolder helper, final TalkEntify item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                GlideDisplayImage.showImg(getActivity(), "http://img.example" + item.getTopicImg(), ivImg);
                // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
                // each topic color must be in a form it accepts, such as #RRGGBB.
                helper.setBackgroundColor(R.id.llBg, Color.parseColor(item.getTopicColor()))
                        .setText(R.id.tvName, item.getTopicName()).setOnClickListener(R.id.llBg, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        // A topic tile opens the topic's page, passing its ID and name as strings.
                        Intent intent = new Intent(getActivity(), CommunityTalkDetailsActivity.class);
                        intent.putExtra("topicID", item.getID() + "");
                        intent.putExtra("topicName", item.getTopicName() + "");
                        getActivity().startActivity(intent);
                    }
                });
            }
        };
        // Both adapters are bound to the current lists at once, so the row and the feed start
        // empty and fill as replies arrive.
        rvFindCommunityTop.setAdapter(rvFindCommunityTopAdapter);
        rvFindCommunityTopAdapter.replaceData(findCommunityTopEntifies);
        rvFindCommunity.setAdapter(rvFindCommunityAdapter);
        rvFindCommunityAdapter.replaceData(findCommunityEntifies);
    }

    /**
     * 点赞
     */
    private void commentPrise(final String postID) {
        // Sends a like for one post and, on an "OK" reply, mirrors it in the local praise store
        // and in the list.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("PostID", postID + "");
        Api.getInstance().service.postInsertPostPraise(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertPostPraise", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {

                    String body = response.body();
                    if ("OK".equals(body)) {
                        // The record is written and the count raised only when no record exists,
                        // so a repeated "OK" for the same post is not counted twice; every list
                        // entry with the matching ID is raised.
                        if (PraiseInfoDbUtil.selectPraiseInfo("post", postID) == null) {
                            PraiseInfoDbUtil.addPraiseInfo("post", postID);
                            for (FindCommunityEntify.PostListBean bean : findCommunityEntifies) {
                                if (postID.equals(bean.getPostID() + "")) {
                                    bean.setPraise(bean.getPraise() + 1);
                                }
                            }
                        }
                        // Redrawing the list shows the raised count. A non-"OK"
                        // reply gives no message and keeps the local record unwritten, so the post
                        // can be liked again.
                        rvFindCommunityAdapter.replaceData(findCommunityEntifies);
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
     * 帖子详情
     */
    private void jumpPostDetails(final String postId, final String postDetails) {
        startProgressDialog("加载中...");
        // Before opening a post, the server is asked whether it was deleted; only the body "NO"
        // opens PostDetailsActivity with the card's serialized data, and any other body is
        // reported as deleted.
        Api.getInstance().service.getCheckDelPostByPostID(postId, ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetCheckDelPostByPostID?PostID=" + postId, "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if ("NO".equals(body)) {
                        Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                        intent.putExtra("postDetails", postDetails);
                        getActivity().startActivity(intent);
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

    /**
     * 设置建立监听
     */
    @Override
    protected void setListener() {
        // Depends on llSearchCommunity, which initRefrshlayout sets from the list header, so this
        // has to run after initView.
        llSearchCommunity.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(getActivity(), SearchCommunityActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Subscribed but empty, so a PlayerEvent has no effect on this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent commentOrPostOperateEvent) {
        // Only events tagged with this page's name are handled, and each one acts on the
        // reportEntify saved by the last menu click.
        if ("FindCommunityFragment".equals(commentOrPostOperateEvent.getFromPage())) {
            switch (commentOrPostOperateEvent.getOperateType()) {
                // Types 1 to 4 are report reasons, and the type itself is sent as reportDesc: type
                // 3 sends "3".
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
                    // Type 6 opens the report-reason popup, whose choice comes back as an event of
                    // type 1 to 4.
                    showCommentOrPostPopuWindow.showReportPopuWindow(llSearchCommunity, "FindCommunityFragment");
                    break;
                case 7:
                    postWorking();
                    break;
                case 8:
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
        Map<String, Object> map = new HashMap<>();
        // The post to delete is the target ID saved when the menu was opened.
        map.put("postID", reportEntify.getTargetId() + "");
        Api.getInstance().service.postDeletePostInfo(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostDeletePostInfo", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (body != null && !"".equals(body)) {
                        // This endpoint answers with JSON read as ResultOkEntify instead of a bare
                        // "OK"; an empty body or any other message is shown as a failed delete.
                        ResultOkEntify resultOkEntify = JSON.parseObject(body, ResultOkEntify.class);
                        if (resultOkEntify != null && "OK".equals(resultOkEntify.getReturn_msg())) {
                            ToastTool.normal("删除成功");
                            // After deleting, the feed is reloaded from page zero, which clears
                            // and rebuilds the list.
                            pageCount = 0;
                            initData();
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
     * 申请加精
     */
    private void postWorking() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        // Asks for the post from the last menu click to be promoted; a bare "OK" body means the
        // request was accepted and awaits review.
        map.put("postID", reportEntify.getTargetId() + "");
        Api.getInstance().service.postInsertPostUseJingPin(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertPostUseJingPin", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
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
     * 举报用户
     */
    private void reportOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        // All four values come from the stored target, and each is turned into a string by
        // concatenating with "".
        map.put("targetUserID", reportEntify.getTargetUserID() + "");
        map.put("targetType", reportEntify.getTargetType() + "");
        map.put("targetId", reportEntify.getTargetId() + "");
        map.put("reportDesc", reportEntify.getReportDesc() + "");
        Api.getInstance().service.postInsertUserReport(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertUserReport",""),map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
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
     * 关注用户
     */
    private void followOtherUser() {
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        // Follows the post's author: userID is the signed-in user and dataID the author saved at
        // the menu click; status goes out as a boolean, unlike the string fields.
        map.put("userID",loginData.getUserID()+"");
        map.put("data", "5");
        map.put("dataID",reportEntify.getTargetUserID() );
        map.put("status", true);
        Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertUserCollect", ""), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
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


    /**
     * 设置fragmentview
     */
    @Override
    protected int getLayoutId() {
        // Layout inflated by the base class as rootView, in which initView looks up the refresh
        // layout and the post list.
        return R.layout.fragment_find_community;
    }
}

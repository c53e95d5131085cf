/*
 * Shows a community search screen that looks up either users or posts by a typed keyword, pages
 * the results through a pull-to-refresh layout and keeps a local search history. Edits to the
 * input set searchKey and switch between the history panel and the result lists. The search
 * button, refresh, load-more and history taps all go to getSearchUserData or getSearchPostData,
 * chosen by selectStatus. Those two share pageCount, size and startId to build record ranges,
 * replace the list on page zero, append on later pages, and save the key to history after a
 * non-empty first page. Choices made in a row's popup come back as CommentOrPostOperateEvent and
 * act on the reportEntify recorded when that popup was opened.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.PraiseInfoDbUtil;
import com.syrorex.gaozhongapp.dbtool.SearchHistoryInfo;
import com.syrorex.gaozhongapp.dbtool.SearchHistoryInfo_Table;
import com.syrorex.gaozhongapp.eventbus.CommentOrPostOperateEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.entify.ReportEntify;
import com.syrorex.gaozhongapp.smartrefreshlayout.SmartRefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.header.ClassicsHeader;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.entify.FollowCommunityFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.ResultOkEntify;
import com.syrorex.gaozhongapp.ui.entify.FollowPeopleEntify;
import com.syrorex.gaozhongapp.ui.entify.FindCommunityEntify;
import com.syrorex.gaozhongapp.ui.im.ChatActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShowCommentOrPostPopuWindow;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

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
 * Relies on context, mLocalStorage, startProgressDialog and stopProgressDialog from BaseActivity.
 * Every network call here opens the progress dialog before it is enqueued and closes it in both
 * onResponse and onFailure, so any new branch added to a callback must also reach
 * stopProgressDialog.
 */
public class SearchCommunityActivity extends BaseActivity {

    /**
     * 1 selects the user search; any other value, which the post tab sets to 2, selects the post
     * search. Load-more, refresh, the search button and history taps all branch on this field, and
     * initData uses it to colour the two tabs.
     */
    private int selectStatus = 1;
    private LoginEntify loginData;
    private LinearLayout llBack, llHistory;
    private EditText etSendComment;
    private TextView tvSelectUser, tvSelectPost, tvClearHistory, tvSearch;
    private RecyclerView rvSearchPost, rvSearchUser, rvHistory;
    private BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder> rvPostAdapter;
    private BaseQuickAdapter<FollowPeopleEntify, BaseViewHolder> rvSearchUserAdapter;
    private BaseQuickAdapter<SearchHistoryInfo, BaseViewHolder> rvHistoryAdapter;
    /**
     * These three lists are the data of the three adapters. Code here changes a list in place and
     * then calls replaceData with that same list to redraw, so a change without the following
     * replaceData is not shown.
     */
    private List<FindCommunityEntify.PostListBean> searchPostEntifies = new ArrayList<>();
    private List<FollowPeopleEntify> searchPeopleEntifies = new ArrayList<>();
    private List<SearchHistoryInfo> searchHistoryInfos = new ArrayList<>();
    /**
     * Comma-separated IDs of followed users, filled by getFollowPeople; it is null until that
     * request answers, and user rows then show the follow button.
     */
    private String followIds;
    /**
     * size is the page length and pageCount the zero-based page index. Each search asks for
     * records pageCount * size + 1 through (pageCount + 1) * size, so pageCount 0 gives 1 to 10
     * and pageCount 2 gives 21 to 30.
     */
    private int size = 10, pageCount = 0;
    /**
     * Reset to empty by refresh, the search button and initData, and set to the ID of the first
     * item of each non-empty search response. The user search sends a fixed fallback value in its
     * place while it is empty; the post search sends it as it stands.
     */
    private String startId = "";
    /**
     * Trimmed text of the input, kept current by the text watcher in setListener; every search
     * path refuses to run while it is empty.
     */
    private String searchKey = "";
    private SmartRefreshLayout srlSearchCommunity;

    private ShowCommentOrPostPopuWindow showCommentOrPostPopuWindow;
    /**
     * Set when a post row's popup is opened and read later by the event handler, deletePost,
     * postWorking, reportOtherUser and followOtherUser. It stays null until a popup has been
     * opened from a row.
     */
    private ReportEntify reportEntify;

    @Override
    protected void changeThemeShow() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Login data is parsed from the JSON stored under "loginData"; its user ID is compared
        // with post authors to choose the popup variant and is sent with follow requests.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        showCommentOrPostPopuWindow = new ShowCommentOrPostPopuWindow(this);
        llBack = (LinearLayout) this.findViewById(R.id.llBack);
        etSendComment = (EditText) this.findViewById(R.id.etSendComment);
        tvSelectUser = (TextView) this.findViewById(R.id.tvSelectUser);
        tvSelectPost = (TextView) this.findViewById(R.id.tvSelectPost);
        rvSearchPost = (RecyclerView) this.findViewById(R.id.rvSearchPost);
        rvSearchUser = (RecyclerView) this.findViewById(R.id.rvSearchUser);
        llHistory = (LinearLayout) this.findViewById(R.id.llHistory);
        tvClearHistory = (TextView) this.findViewById(R.id.tvClearHistory);
        rvHistory = (RecyclerView) this.findViewById(R.id.rvHistory);
        tvSearch = (TextView) this.findViewById(R.id.tvSearch);
        srlSearchCommunity = (SmartRefreshLayout) this.findViewById(R.id.srlSearchCommunity);
        // The adapters are built before getFollowPeople is started because that request's callback
        // calls rvSearchUserAdapter.replaceData.
        initRecycleView();
        getFollowPeople();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_community;
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    /**
     * Resets the input and startId and paints the selected tab white on the theme colour, blue
     * when themeType is true (its default) and pink otherwise, while the other tab turns gray.
     * Clearing the input runs the text watcher, which resets pageCount, empties both result lists
     * and reloads history. It runs on tab switches, at the end of setListener and after a post is
     * deleted.
     */
    private void initData() {
        etSendComment.setText("");
        startId = "";
        if (selectStatus == 1) {
            tvSelectUser.setTextColor(getResources().getColor(R.color.white));
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvSelectUser.setBackgroundResource(R.drawable.bg_blue_round);
            } else {
                tvSelectUser.setBackgroundResource(R.drawable.bg_pink_round);
            }
            tvSelectPost.setTextColor(getResources().getColor(R.color.gray));
            tvSelectPost.setBackgroundResource(R.drawable.bg_round_gray_5);
        } else {
            tvSelectUser.setTextColor(getResources().getColor(R.color.gray));
            tvSelectUser.setBackgroundResource(R.drawable.bg_round_gray_5);
            tvSelectPost.setTextColor(getResources().getColor(R.color.white));
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvSelectPost.setBackgroundResource(R.drawable.bg_blue_round);
            } else {
                tvSelectPost.setBackgroundResource(R.drawable.bg_pink_round);
            }
        }
    }

    /**
     * 初始化该RecycleView
     */
    private void initRecycleView() {
        //初始化刷新，加载更多
        srlSearchCommunity.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request; onSearchFailed steps it back if the
                // request fails, so the same page is asked for again on the next load-more. With
                // an empty key only the indicator is closed.
                pageCount += 1;
                if ("".equals(searchKey)) {
                    ToastTool.normal("请输入搜索内容");
                    srlSearchCommunity.finishLoadMore();
                } else {
                    if (selectStatus == 1) {
                        getSearchUserData();
                    } else {
                        getSearchPostData();
                    }
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts over at page zero with no startId, so the search callback
                // replaces the list instead of appending to it.
                pageCount = 0;
                startId = "";
                if ("".equals(searchKey)) {
                    ToastTool.normal("请输入搜索内容");
                    srlSearchCommunity.finishRefresh();
                } else {
                    if (selectStatus == 1) {
                        getSearchUserData();
                    } else {
                        getSearchPostData();
                    }
                }
            }
        });
        srlSearchCommunity.setRefreshHeader(new ClassicsHeader(context));
        rvSearchPost.setLayoutManager(new LinearLayoutManager(this));
        rvSearchPost.setNestedScrollingEnabled(false);
        rvSearchPost.setHasFixedSize(true);
        rvSearchPost.setFocusable(false);
        // Binds one post row: up to three image cells, the author header taken from the JSON in
        // userInfo, the post stats, and click actions for the profile, details, praise, popup and
        // comment.
        rvPostAdapter = new BaseQuickAdapter<FindCommunityEntify.PostListBean, BaseViewHolder>(R.layout.item_find_community) {
            @Override
            protected void convert(BaseViewHolder helper, FindCommunityEntify.PostListBean item) {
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
                // An empty postImg splits into a single empty string, which is why the one-element
                // case below checks the element before showing the image row.
                String[] imgs = item.getPostImg().split(",");
                if (imgs != null) {
                    if (imgs.length < 3) {
                        // Two URLs show the left and middle cells and hide the right cell and the
                        // count badge.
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
                        // Three or more URLs show all three cells; beyond three the badge shows
                        // the surplus, so five URLs give "+ 2".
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
                // Only the first three URLs are loaded, in order into the left, middle and right
                // cells, and empty entries are skipped so no load starts for them.
                for (int i = 0; i < imgs.length; i++) {
                    switch (i) {
                        case 0:
                            if (!"".equals(imgs[i])) {
                                GlideDisplayImage.showMySizeCircleImg(SearchCommunityActivity.this, imgs[i], ivLeft, 5);
                            }
                            break;
                        case 1:
                            if (!"".equals(imgs[i])) {
                                GlideDisplayImage.showMySizeCircleImg(SearchCommunityActivity.this, imgs[i], ivMiddle, 5);
                            }
                            break;
                        case 2:
                            if (!"".equals(imgs[i])) {
                                GlideDisplayImage.showMySizeCircleImg(SearchCommunityActivity.this, imgs[i], ivRight, 5);
                            }
                            break;
                    }
                }

                // userInfo holds the author as a JSON string inside the post. The header, texts
                // and every click listener of the row are bound only when it parses to a non-null
                // object.
                JSONObject userInfo = JSON.parseObject(item.getUserInfo());
                if (userInfo != null) {
                    CircleImageView civHeader = helper.getView(R.id.civHeader);
                    // An avatar containing "http" is loaded as it is; any other value is treated
                    // as a relative path and appended to a fixed image base address.
                    if (userInfo.getString("avatar").indexOf("http") != -1) {
                        GlideDisplayImage.showImg(SearchCommunityActivity.this, userInfo.getString("avatar"), civHeader);
                    } else {
                        GlideDisplayImage.showImg(SearchCommunityActivity.this, "http://img.media.example" + userInfo.getString("avatar"), civHeader);
                    }
                    TextView tvName = helper.getView(R.id.tvName);
                    tvName.setText(userInfo.getString("userName"));
                    // The "T" in createTime is replaced by a space so the value matches the
                    // yyyy-MM-dd HH:mm:ss pattern that DateUtil.getCountDownDate parses.
                    helper.setText(R.id.tvLeave, userInfo.getString("level"))
                            .setText(R.id.tvPoastDate, DateUtil.getCountDownDate(item.getCreateTime().replace("T", " "), "yyyy-MM-dd HH:mm:ss"))
                            .setText(R.id.tvPostName, item.getPostName())
                            .setText(R.id.tvClicks, "" + item.getClicks())
                            .setText(R.id.tvCityName, item.getCityName())
                            .setText(R.id.tvPriseCount, "" + item.getPraise())
                            .setText(R.id.tvPlCount, "" + item.getPlCount())
                            .setOnClickListener(R.id.civHeader, new OnNoFastClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    Intent intent = new Intent(SearchCommunityActivity.this, AnchorActivity.class);
                                    intent.putExtra("userID", item.getUserID() + "");
                                    startActivity(intent);
                                }
                            }).setOnClickListener(R.id.llGoPostDetails, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            jumpPostDetails(item.getPostID() + "", JSON.toJSONString(item));
                        }
                    }).setOnClickListener(R.id.llPrise, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // A row in the local praise table for type "post" and this post ID
                            // blocks a second praise; that row is written only after the server
                            // answers "OK" in commentPrise.
                            if (PraiseInfoDbUtil.selectPraiseInfo("post", item.getPostID() + "") != null) {
                                ToastTool.normal("已经赞过了");
                            } else {
                                int oldPrise = item.getPraise();
                                // The count on the item is raised here, before the request, and
                                // lowered again in commentPrise if the praise is not recorded. The
                                // row is redrawn with it only when the server answers "OK" in
                                // commentPrise.
                                item.setPraise(oldPrise + 1);
                                commentPrise(item.getPostID() + "");
                            }
                        }
                    }).setOnClickListener(R.id.itvShowPopu, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // The author ID and post ID are captured here so that whichever popup
                            // action follows knows its target. Both popups are anchored at llBack
                            // and tagged with this page's name, which the event handler matches.
                            reportEntify = new ReportEntify(item.getUserID() + "", "2", item.getPostID() + "", "");
                            // Own posts get the "My" popup variant, chosen by comparing the login
                            // user ID with the post author's ID as strings.
                            if (loginData.getUserID().equals(item.getUserID() + "")) {
                                showCommentOrPostPopuWindow.showCommentOrPostPopuWindowMy(llBack, "SearchCommunityActivity");
                            } else {
                                showCommentOrPostPopuWindow.showCommentOrPostPopuWindow(llBack, "SearchCommunityActivity");
                            }
                        }
                    }).setOnClickListener(R.id.llComment, new OnNoFastClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            jumpPostDetails(item.getPostID() + "", JSON.toJSONString(item));
                        }
                    });
                }
            }
        };
        rvSearchPost.setAdapter(rvPostAdapter);
        rvPostAdapter.replaceData(searchPostEntifies);

        rvSearchUser.setLayoutManager(new LinearLayoutManager(this));
        rvSearchUser.setNestedScrollingEnabled(false);
        rvSearchUser.setHasFixedSize(true);
        rvSearchUser.setFocusable(false);
        // Binds one user row: avatar, name, signature, the follow or chat button depending on
        // followIds, and links to the user's profile page.
        rvSearchUserAdapter = new BaseQuickAdapter<FollowPeopleEntify, BaseViewHolder>(R.layout.item_search_user_rv) {
            @Override
            protected void convert(BaseViewHolder helper, FollowPeopleEntify item) {
                CircleImageView civHeaderIcon = helper.getView(R.id.civHeaderIcon);
                TextView tvFollow = helper.getView(R.id.tvFollow);
                TextView tvTalkTo = helper.getView(R.id.tvTalkTo);

                // followIds is split on commas and every ID is compared with this user's ID; with
                // followIds "12,34" a user with ID "34" gets the chat button and any other user
                // the follow button.
                if (followIds != null && !"".equals(followIds)) {
                    String[] ids = followIds.split(",");
                    boolean isHasPeople = false;
                    for (int i = ids.length - 1; i >= 0; i--) {
                        if (item.getUserID().equals(ids[i])) {
                            isHasPeople = true;
                        }
                    }
                    if (isHasPeople) {
                        tvFollow.setVisibility(View.GONE);
                        tvTalkTo.setVisibility(View.VISIBLE);
                    } else {
                        tvFollow.setVisibility(View.VISIBLE);
                        tvTalkTo.setVisibility(View.GONE);
                    }
                } else {
                    tvFollow.setVisibility(View.VISIBLE);
                    tvTalkTo.setVisibility(View.GONE);
                }

                // The same rule as the post avatar: a value containing "http" is used directly,
                // otherwise it is appended to the fixed image base address.
                if (item.getAvatar().indexOf("http") != -1) {
                    GlideDisplayImage.showImg(SearchCommunityActivity.this, item.getAvatar(), civHeaderIcon);
                } else {
                    GlideDisplayImage.showImg(SearchCommunityActivity.this, "http://img.media.example" + item.getAvatar(), civHeaderIcon);
                }

                helper.setText(R.id.tvName, item.getUserName())
                        .setText(R.id.tvSignature, item.getSignature())
                        .setOnClickListener(R.id.tvTalkTo, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // Opens a one-to-one chat with the row's user, using the user's ID
                                // as the chat ID and the user name as its title.
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setType(TIMConversationType.C2C);
                                chatInfo.setId(item.getUserID());
                                chatInfo.setChatName(item.getUserName());
                                chatInfo.setTopChat(false);
                                Intent intent = new Intent(SearchCommunityActivity.this, ChatActivity.class);
                                intent.putExtra("chatInfo", chatInfo);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(SearchCommunityActivity.this, AnchorActivity.class);
                        intent.putExtra("userID", item.getUserID());
                        startActivity(intent);
                    }
                }).setOnClickListener(R.id.civHeaderIcon, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(SearchCommunityActivity.this, AnchorActivity.class);
                        intent.putExtra("userID", item.getUserID());
                        startActivity(intent);
                    }
                }).setOnClickListener(R.id.tvFollow, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // On success postInsertUserCollect fetches the follow list again, whose
                        // callback redraws the rows so this user's follow button becomes the chat
                        // button.
                        postInsertUserCollect(item.getUserID());
                    }
                });
            }
        };
        rvSearchUser.setAdapter(rvSearchUserAdapter);
        rvSearchUserAdapter.replaceData(searchPeopleEntifies);

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setNestedScrollingEnabled(false);
        rvHistory.setHasFixedSize(true);
        rvHistory.setFocusable(false);
        // Binds one history row: tapping the text repeats that search, and the delete button
        // removes the row from the database.
        rvHistoryAdapter = new BaseQuickAdapter<SearchHistoryInfo, BaseViewHolder>(R.layout.item_search_history_rv) {
            @Override
            protected void convert(BaseViewHolder helper, SearchHistoryInfo item) {
                helper.setText(R.id.tvSearchKey, item.searchContent);
                helper.setOnClickListener(R.id.tvDelete, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Deletes the stored row, then clears the input; the text watcher then
                        // reloads history from the database, which redraws the list without the
                        // deleted row.
                        item.delete();
                        etSendComment.setText("");
                    }
                }).setOnClickListener(R.id.tvSearchKey, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // setText runs the text watcher at once, so searchKey already holds this
                        // history text when it is checked below and the history panel is hidden.
                        // startId is not reset on this path.
                        etSendComment.setText(item.searchContent);
                        pageCount = 0;
                        if ("".equals(searchKey)) {
                            ToastTool.normal("请输入搜索内容");
                        } else {
                            if (selectStatus == 1) {
                                getSearchUserData();
                            } else {
                                getSearchPostData();
                            }
                        }
                    }
                });
            }
        };
        rvHistory.setAdapter(rvHistoryAdapter);
        rvHistoryAdapter.replaceData(searchHistoryInfos);
    }

    /**
     * 关注某人
     */
    private void postInsertUserCollect(String dataID) {
        // Follows the given user with the login user ID, the target as dataID, a fixed data value
        // and status true; the same request shape is used by followOtherUser.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("userID", loginData.getUserID() + "");
        params.put("data", "5");
        params.put("dataID", dataID);
        params.put("status", true);
        Call<String> strCall = Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(SearchCommunityActivity.this, params, "PostData/PostInsertUserCollect", ""), params);
        strCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
                        // The follow list is fetched again before the success toast so the user
                        // rows pick up the new follow state.
                        getFollowPeople();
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
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 获取关注的人
     */
    private void getFollowPeople() {
        startProgressDialog("加载中...");
        // The header helper is given no parameters and the bare route, matching this parameterless
        // GET.
        Call<String> strCall = Api.getInstance().service.getQzGuanZhuPageDataV2(ApiUtils.getCallApiHeaders(SearchCommunityActivity.this, null, "GetData/GetQzGuanZhuPageDataV2", ""));
        strCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // Only the userIDs string is kept from the response. The user list is redrawn
                    // even when parsing gives null, which keeps the previous followIds.
                    FollowCommunityFgmtEntify followCommunityFgmtEntify = JSON.parseObject(response.body(), FollowCommunityFgmtEntify.class);
                    if (followCommunityFgmtEntify != null) {
                        followIds = followCommunityFgmtEntify.getUserIDs();
                    }
                    rvSearchUserAdapter.replaceData(searchPeopleEntifies);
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
     * 跳转到详情页面
     *
     * @param postID 帖子ID
     * @param post   帖子JSON
     */
    private void jumpPostDetails(String postID, String post) {
        startProgressDialog("加载中...");
        // Checks that the post still exists before opening it; the post ID appears both as the
        // argument and in the route string given to the header helper.
        Call<String> strCall = Api.getInstance().service.getCheckDelPostByPostID(postID, ApiUtils.getCallApiHeaders(SearchCommunityActivity.this, null, "GetData/GetCheckDelPostByPostID?PostID=" + postID, ""));
        strCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // Only a body of exactly "NO" opens PostDetailsActivity with the post as JSON;
                    // any other body from a 200 response shows the post-deleted toast.
                    if ("NO".equals(response.body())) {
                        Intent intent = new Intent(SearchCommunityActivity.this, PostDetailsActivity.class);
                        intent.putExtra("postDetails", post);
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

    /**
     * 帖子点赞
     */
    private void commentPrise(String postID) {
        // Sends the praise for one post. On "OK" the praise is recorded locally and the list is
        // redrawn with the count that was raised at tap time; every other outcome calls
        // revertPraise.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("PostID", postID + "");
        Call<String> strCall = Api.getInstance().service.postInsertPostPraise(ApiUtils.getCallApiHeaders(SearchCommunityActivity.this, params, "PostData/PostInsertPostPraise", ""), params);
        strCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
                        PraiseInfoDbUtil.addPraiseInfo("post", postID);
                        // Redrawing here is what shows the raised count, since the tap handler
                        // changed the item without redrawing.
                        rvPostAdapter.replaceData(searchPostEntifies);
                        ToastTool.normal("成功点赞");
                    } else {
                        revertPraise(postID);
                    }
                } else {
                    revertPraise(postID);
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                revertPraise(postID);
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * Lowers the praise count of every listed post whose ID matches as a string, undoing the
     * increment made on tap; a post shown at 7 was raised to 8 and is set back to 7.
     */
    private void revertPraise(String postID) {
        for (FindCommunityEntify.PostListBean post : searchPostEntifies) {
            if (postID.equals(post.getPostID() + "")) {
                post.setPraise(post.getPraise() - 1);
            }
        }
    }

    @Override
    protected void setListener() {

        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        // A tap on the tab that is already selected returns at once. Otherwise both result lists
        // are emptied so results of the other type are not left on screen, and initData restyles
        // the tabs and clears the input.
        tvSelectUser.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (selectStatus == 1) {
                    return;
                }
                selectStatus = 1;
                pageCount = 0;
                searchPostEntifies.clear();
                searchPeopleEntifies.clear();
                rvPostAdapter.replaceData(searchPostEntifies);
                rvSearchUserAdapter.replaceData(searchPeopleEntifies);
                initData();
            }
        });

        tvSelectPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (selectStatus == 2) {
                    return;
                }
                selectStatus = 2;
                pageCount = 0;
                searchPostEntifies.clear();
                searchPeopleEntifies.clear();
                rvPostAdapter.replaceData(searchPostEntifies);
                rvSearchUserAdapter.replaceData(searchPeopleEntifies);
                initData();
            }
        });

        tvClearHistory.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Deletes every stored history row, then empties the shown list and sets the count
                // label to zero without a new query.
                SQLite.delete(SearchHistoryInfo.class)
                        .execute();
                searchHistoryInfos.clear();
                rvHistoryAdapter.replaceData(searchHistoryInfos);
                tvClearHistory.setText("清除历史（0）");
            }
        });

        tvSearch.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if ("".equals(searchKey)) {
                    ToastTool.normal("请输入搜索内容");
                } else {
                    // A new search through the button restarts at the first page and drops the
                    // startId of the previous result.
                    pageCount = 0;
                    startId = "";
                    if (selectStatus == 1) {
                        getSearchUserData();
                    } else {
                        getSearchPostData();
                    }
                }
            }
        });

        etSendComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-reads and trims the input and restarts paging at page zero.
                searchKey = etSendComment.getText().toString().trim();
                pageCount = 0;
                // An empty key shows the history panel, empties both result lists and loads every
                // history row; with three stored rows the label reads "清除历史（3）". A non-empty key
                // hides the panel and empties the history list.
                if ("".equals(searchKey)) {
                    llHistory.setVisibility(View.VISIBLE);
                    searchPostEntifies.clear();
                    searchPeopleEntifies.clear();
                    rvPostAdapter.replaceData(searchPostEntifies);
                    rvSearchUserAdapter.replaceData(searchPeopleEntifies);
                    List<SearchHistoryInfo> searchHistoryInfoList = SQLite.select()
                            .from(SearchHistoryInfo.class)
                            .queryList();
                    searchHistoryInfos.clear();
                    if (searchHistoryInfoList != null && searchHistoryInfoList.size() > 0) {
                        searchHistoryInfos.addAll(searchHistoryInfoList);
                    }
                    rvHistoryAdapter.replaceData(searchHistoryInfos);
                    tvClearHistory.setText("清除历史（" + searchHistoryInfos.size() + "）");
                } else {
                    llHistory.setVisibility(View.GONE);
                    searchHistoryInfos.clear();
                    rvHistoryAdapter.replaceData(searchHistoryInfos);
                    tvClearHistory.setText("清除历史（0）");
                }
            }
        });

        // initData runs after the watcher is added, so its clearing of the input goes through the
        // watcher and the history panel is filled when the screen opens.
        initData();
    }

    /**
     * 搜索数据 获得用户数据
     */
    private void getSearchUserData() {
        // The paging values are passed as arguments and also rebuilt into the query string given
        // to the header helper. The two must carry the same values, so a change to one parameter
        // has to be made in both places.
        String startIdStr = "".equals(startId) ? "3" : startId;
        startProgressDialog("加载中...");
        Call<String> strCall = Api.getInstance().service.getSearchUserInfoListByPaging((pageCount * size + 1) + "",
                ((pageCount + 1) * size) + "", startIdStr,
                ApiUtils.string2Unicode(searchKey),
                ApiUtils.getCallApiHeaders(SearchCommunityActivity.this, null, "GetData/GetSearchUserInfoListByPaging" +
                        "?startRecordIndex=" + (pageCount * size + 1) + "&endRecordIndex=" + ((pageCount + 1) * size) + "&startID=" + startIdStr +
                        "&searchKey=" + ApiUtils.string2Unicode(searchKey), ""));
        strCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // A non-empty result takes startId from its first item. On page zero the key
                    // is saved to history if no row with the same text exists, and the list is
                    // replaced; on later pages the items are appended.
                    List<FollowPeopleEntify> searchPeopleEntifyList = JSON.parseArray(response.body(), FollowPeopleEntify.class);
                    if (searchPeopleEntifyList != null && searchPeopleEntifyList.size() > 0) {
                        startId = searchPeopleEntifyList.get(0).getUserID() + "";
                        if (pageCount == 0) {
                            SearchHistoryInfo searchHistoryInfo = SQLite.select()
                                    .from(SearchHistoryInfo.class)
                                    .where(SearchHistoryInfo_Table.searchContent.eq(searchKey))
                                    .querySingle();
                            if (searchHistoryInfo == null) {
                                SearchHistoryInfo searchHistoryInfoSave = new SearchHistoryInfo();
                                searchHistoryInfoSave.searchContent = searchKey;
                                searchHistoryInfoSave.save();
                            }
                            // Replacing on page zero keeps a refresh or a new search from stacking
                            // on the previous results.
                            searchPeopleEntifies.clear();
                            searchPeopleEntifies.addAll(searchPeopleEntifyList);
                        } else {
                            searchPeopleEntifies.addAll(searchPeopleEntifyList);
                        }
                        rvSearchUserAdapter.replaceData(searchPeopleEntifies);
                    } else {
                        // An empty result on page zero reports that no users were found; on a
                        // later page it reports that there are no more.
                        if (pageCount == 0) {
                            ToastTool.normal("没有搜索到用户");
                        } else {
                            ToastTool.normal("没有更多用户了");
                        }
                    }
                    // The refresh and load-more indicators are closed here and on every failure
                    // path.
                    srlSearchCommunity.finishRefresh();
                    srlSearchCommunity.finishLoadMore();
                } else {
                    onSearchFailed();
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                onSearchFailed();
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 搜索数据 获得帖子
     */
    private void getSearchPostData() {
        startProgressDialog("加载中...");
        // Builds the same record range as the user search, but passes startId as it stands, so the
        // first search sends an empty startID.
        Call<String> strCall = Api.getInstance().service.getSearchPostInfoListByPaging((pageCount * size + 1) + "",
                ((pageCount + 1) * size) + "", startId,
                ApiUtils.string2Unicode(searchKey),
                ApiUtils.getCallApiHeaders(SearchCommunityActivity.this, null, "GetData/GetSearchPostInfoListByPaging" +
                        "?startRecordIndex=" + (pageCount * size + 1) + "&endRecordIndex=" + ((pageCount + 1) * size) + "&startID=" + startId +
                        "&searchKey=" + ApiUtils.string2Unicode(searchKey), ""));
        strCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    List<FindCommunityEntify.PostListBean> searchPostEntifyList = JSON.parseArray(response.body(), FindCommunityEntify.PostListBean.class);
                    if (searchPostEntifyList != null && searchPostEntifyList.size() > 0) {
                        // As in the user search, startId becomes the ID of the first post
                        // returned, and the key is saved to history only on page zero and only
                        // once per text.
                        startId = searchPostEntifyList.get(0).getPostID() + "";
                        if (pageCount == 0) {
                            SearchHistoryInfo searchHistoryInfo = SQLite.select()
                                    .from(SearchHistoryInfo.class)
                                    .where(SearchHistoryInfo_Table.searchContent.eq(searchKey))
                                    .querySingle();
                            if (searchHistoryInfo == null) {
                                SearchHistoryInfo searchHistoryInfoSave = new SearchHistoryInfo();
                                searchHistoryInfoSave.searchContent = searchKey;
                                searchHistoryInfoSave.save();
                            }
                            searchPostEntifies.clear();
                            searchPostEntifies.addAll(searchPostEntifyList);
                        } else {
                            searchPostEntifies.addAll(searchPostEntifyList);
                        }
                        rvPostAdapter.replaceData(searchPostEntifies);
                    } else {
                        if (pageCount == 0) {
                            ToastTool.normal("没有搜索到帖子");
                        } else {
                            ToastTool.normal("没有更多帖子了");
                        }
                    }
                    srlSearchCommunity.finishRefresh();
                    srlSearchCommunity.finishLoadMore();
                } else {
                    onSearchFailed();
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                onSearchFailed();
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * Steps a failed load-more back to the previous page and closes both indicators; on page zero
     * pageCount stays at 0.
     */
    private void onSearchFailed() {
        if (pageCount > 0) {
            pageCount -= 1;
        }
        srlSearchCommunity.finishRefresh();
        srlSearchCommunity.finishLoadMore();
    }

    /**
     * EventBus接收信息
     *
     * @param commentOrPostOperateEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentOrPostOperation(CommentOrPostOperateEvent commentOrPostOperateEvent) {
        // Only events tagged with this page's name are handled. Types 1 to 4 set the report
        // description to the same digit as a string and send a report; 5 follows the author, 6
        // opens the report popup, 7 calls postWorking and 8 deletes the post. Any other type is
        // ignored.
        if ("SearchCommunityActivity".equals(commentOrPostOperateEvent.getFromPage())) {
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
                    showCommentOrPostPopuWindow.showReportPopuWindow(llBack, "SearchCommunityActivity");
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
     * 删除该贴
     */
    private void deletePost() {
        // Deletes the post recorded in reportEntify. The body is parsed as ResultOkEntify and only
        // a return_msg of "OK" counts as success; an empty body counts as failure.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("postID", reportEntify.getTargetId() + "");
        Call<String> strCall = Api.getInstance().service.postDeletePostInfo(ApiUtils.getCallApiHeaders(SearchCommunityActivity.this, params, "PostData/PostDeletePostInfo", ""), params);
        strCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String resultStr = response.body();
                    if (resultStr != null && !"".equals(resultStr)) {
                        ResultOkEntify resultOkEntify = JSON.parseObject(resultStr, ResultOkEntify.class);
                        if (resultOkEntify != null && "OK".equals(resultOkEntify.getReturn_msg())) {
                            ToastTool.normal("删除成功");
                            // After a delete initData clears the input, and through the text
                            // watcher that empties the result lists and shows the history panel.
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
     * 申请精品
     */
    private void postWorking() {
        // Sends the post ID recorded in reportEntify; only a body of exactly "OK" counts as an
        // accepted application.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("postID", reportEntify.getTargetId() + "");
        Call<String> strCall = Api.getInstance().service.postInsertPostUseJingPin(ApiUtils.getCallApiHeaders(SearchCommunityActivity.this, params, "PostData/PostInsertPostUseJingPin", ""), params);
        strCall.enqueue(new Callback<String>() {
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
     * 举报该用户
     */
    private void reportOtherUser() {
        // Sends the four reportEntify fields as strings; the description was set by the event
        // handler just before this call.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserID", reportEntify.getTargetUserID() + "");
        params.put("targetType", reportEntify.getTargetType() + "");
        params.put("targetId", reportEntify.getTargetId() + "");
        params.put("reportDesc", reportEntify.getReportDesc() + "");
        Call<String> strCall = Api.getInstance().service.postInsertUserReport(ApiUtils.getCallApiHeaders(SearchCommunityActivity.this, params, "PostData/PostInsertUserReport", ""), params);
        strCall.enqueue(new Callback<String>() {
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
     * 关注该用户
     */
    private void followOtherUser() {
        // Follows the author recorded in reportEntify with the same parameters as
        // postInsertUserCollect, but does not fetch the follow list again afterwards.
        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("userID", loginData.getUserID() + "");
        params.put("data", "5");
        params.put("dataID", reportEntify.getTargetUserID());
        params.put("status", true);
        Call<String> strCall = Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(SearchCommunityActivity.this, params, "PostData/PostInsertUserCollect", ""), params);
        strCall.enqueue(new Callback<String>() {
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

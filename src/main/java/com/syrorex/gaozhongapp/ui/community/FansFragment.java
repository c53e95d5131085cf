/*
 * Shows a paged list of the users whose ids were passed to setIds, and lets the viewer follow them
 * or open a chat. Every resume first fetches the viewer's followed ids into followIds. getPageData
 * then sends the next ten ids of nowIdsArray to the user-list endpoint and appends the parsed
 * users to followPeopleEntifies, which the adapter shows. The adapter's convert compares each
 * row's user id with followIds to choose between the follow button and the chat button. A follow
 * tap posts to the server, then refetches followIds and rebinds the loaded rows without paging
 * again; pageCount is shared by refresh, load-more and the response handlers.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.smartrefreshlayout.SmartRefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.api.RefreshLayout;
import com.syrorex.gaozhongapp.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.syrorex.gaozhongapp.ui.entify.FollowCommunityFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.FollowPeopleEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.im.ChatActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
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
 * @describe 粉丝列表
 */
public class FansFragment extends BaseFragment {
    private RecyclerView rvFans;
    private SmartRefreshLayout srlFansFgmt;

    /**
     * Rows loaded so far across all pages. A page-0 response clears them, so a refresh replaces
     * the rows and a load-more appends to them.
     */
    private List<FollowPeopleEntify> followPeopleEntifies = new ArrayList<>();
    private BaseQuickAdapter<FollowPeopleEntify, BaseViewHolder> rvFansAdapter;
    /**
     * Filled by initData and getQzGuanZhuPageDataV2. It stays null until the first successful
     * response, and while it is null convert shows the follow button on every row.
     */
    private String followIds;//关注的ids，用逗号分隔
    /**
     * Full id list split from setIds, from which getPageData cuts one pageSize window per request.
     * It stays null until setIds receives a non-empty string.
     */
    private String[] nowIdsArray;
    /**
     * Its user id is sent as the follower in postInsertUserCollect.
     */
    private LoginEntify loginData;
    /**
     * Zero-based page index. Page n covers ids n*pageSize through n*pageSize+pageSize-1, so page 1
     * covers ids 10 to 19.
     */
    private int pageCount = 0;
    private int pageSize = 10;

    public FansFragment() {
    }

    /**
     * Null or empty input leaves nowIdsArray as it was instead of clearing it. Only the split
     * array is stored here, and no request is made. Pages are cut from it on each getPageData
     * call, so "a,b,c" gives three ids.
     */
    public void setIds(String ids) {
        if (null != ids && !"".equals(ids)) {
            nowIdsArray = ids.split(",");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the followed ids and then reloads the list from the first page.
        // This way follow or unfollow changes made on other screens reach the buttons.
        pageCount = 0;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before the list is built so that postInsertUserCollect has the current user at
        // hand.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);

        rvFans = rootView.findViewById(R.id.rvFans);
        srlFansFgmt = rootView.findViewById(R.id.srlFansFgmt);
        initRecyclerView();
    }

    /**
     * description ：初始化页面标识
     */
    public void setPageTag() {
        pageTag = "FansFragment";
    }

    @Override
    protected void setListener() {

    }

    /**
     * Wires refresh and load-more to getPageData and builds the adapter. The adapter starts out
     * bound to the still empty row list.
     */
    private void initRecyclerView() {
        //智能刷新
        srlFansFgmt.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request. On failure the response handlers step it back, so
                // if page 2 fails pageCount returns to 1 and the next pull asks for page 2 again.
                pageCount++;
                getPageData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reuses the followIds already held and only reloads rows; the page-0
                // response clears the old rows.
                pageCount = 0;
                getPageData();
            }
        });

        rvFans.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFans.setNestedScrollingEnabled(false);
        rvFans.setHasFixedSize(true);
        rvFans.setFocusable(false);

        rvFansAdapter = new BaseQuickAdapter<FollowPeopleEntify, BaseViewHolder>(R.layout.item_fans_fgmt) {
            @Override
            protected void convert(BaseViewHolder helper, final FollowPeopleEntify item) {
                CircleImageView civHeaderIcon = helper.getView(R.id.civHeaderIcon);

                TextView tvFollow = helper.getView(R.id.tvFollow);
                TextView tvTalkTo = helper.getView(R.id.tvTalkTo);

                // When no followed ids are known, every row offers the follow button and hides the
                // chat button.
                if (null == followIds || "".equals(followIds)) {
                    tvFollow.setVisibility(View.VISIBLE);
                    tvTalkTo.setVisibility(View.GONE);
                } else {
                    boolean isFollow = false;
                    // A row counts as followed when its user id equals any entry exactly. For
                    // example, followIds "7,12" marks user "12" as followed but not user "1".
                    String[] strings = followIds.split(",");
                    for (int i = strings.length - 1; i >= 0; i--) {
                        if (item.getUserID().equals(strings[i])) {
                            isFollow = true;
                        }
                    }
                    if (isFollow) {
                        tvFollow.setVisibility(View.GONE);
                        tvTalkTo.setVisibility(View.VISIBLE);
                    } else {
                        tvFollow.setVisibility(View.VISIBLE);
                        tvTalkTo.setVisibility(View.GONE);
                    }
                }

                // An avatar containing "http" anywhere is loaded as given; any other value is
                // treated as a path and gets the image host prepended.
                if (item.getAvatar().indexOf("http") != -1) {
                    GlideDisplayImage.showImg(getActivity(), item.getAvatar(), civHeaderIcon);
                } else {
                    GlideDisplayImage.showImg(getActivity(), "http://img.app.example" + item.getAvatar(), civHeaderIcon);
                }

                helper.setText(R.id.tvName, item.getUserName())
                        .setText(R.id.tvLeavel, item.getLevel())
                        .setText(R.id.tvSchool, item.getSchool())
                        .setOnClickListener(R.id.tvTalkTo, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // Opens a one-to-one chat keyed by the row's user id, titled with
                                // the user name and not pinned.
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setType(TIMConversationType.C2C);//单聊
                                chatInfo.setId(item.getUserID());
                                chatInfo.setChatName(item.getUserName());
                                chatInfo.setTopChat(false);

                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("chatInfo", chatInfo);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // Tapping the row body or the avatar opens AnchorActivity for the
                                // row's user id.
                                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                intent.putExtra("userID", item.getUserID());
                                getActivity().startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.civHeaderIcon, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                intent.putExtra("userID", item.getUserID());
                                getActivity().startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.tvFollow, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // The button is not hidden at this point. It switches only after
                                // the follow succeeds and getQzGuanZhuPageDataV2 rebinds the rows.
                                postInsertUserCollect(item.getUserID());
                            }
                        });
            }
        };
        rvFans.setAdapter(rvFansAdapter);

        // Binds the adapter to the row list before any data arrives, so the list stays empty until
        // getPageData returns.
        rvFansAdapter.replaceData(followPeopleEntifies);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans;
    }

    private void initData() {
        // Opens the progress dialog that getPageData later closes. followIds is loaded before any
        // rows so the first bind can already pick the right button. On a non-200 reply or a
        // failure the rows are not reloaded, and the dialog is closed here.
        startProgressDialog("加载中...");
        Api.getInstance().service.getQzGuanZhuPageDataV2(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetQzGuanZhuPageDataV2", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            FollowCommunityFgmtEntify followCommunityFgmtEntify = JSON.parseObject(response.body(), FollowCommunityFgmtEntify.class);
                            // A null parse result keeps the previous followIds.
                            if (null != followCommunityFgmtEntify) {
                                followIds = followCommunityFgmtEntify.getUserIDs();
                            }
                            getPageData();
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

    /**
     * description ：关注人，提交到服务器
     */
    private void postInsertUserCollect(String dataId) {
        // Posts a follow of dataId by the logged-in user, giving the same map to getCallApiHeaders
        // and as the request body. If the body is "OK", the followed ids are refetched so the row
        // switches from the follow button to the chat button. Any other body, status or failure
        // only shows a toast and closes the dialog.
        startProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", loginData.getUserID() + "");
        map.put("data", "5");
        map.put("dataID", dataId);
        map.put("status", true);
        Api.getInstance().service.postInsertUserCollect(ApiUtils.getCallApiHeaders(getActivity(), map, "PostData/PostInsertUserCollect", ""), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String status = response.body();
                            if ("OK".equals(status)) {
                                getQzGuanZhuPageDataV2();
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
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    /**
     * description ：重新获取关注的用户id，刷新列表
     */
    private void getQzGuanZhuPageDataV2() {
        // Makes the same request as initData but rebinds the rows already loaded instead of
        // calling getPageData. The loaded rows and pageCount therefore stay as they are.
        startProgressDialog("加载中...");
        Api.getInstance().service.getQzGuanZhuPageDataV2(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetQzGuanZhuPageDataV2", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            FollowCommunityFgmtEntify followCommunityFgmtEntify = JSON.parseObject(response.body(), FollowCommunityFgmtEntify.class);
                            if (null != followCommunityFgmtEntify) {
                                followIds = followCommunityFgmtEntify.getUserIDs();
                            }
                            // Rebinding reruns convert on each row with the new followIds, which
                            // replaces the follow button with the chat button for newly followed
                            // users.
                            rvFansAdapter.replaceData(followPeopleEntifies);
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
     * Builds a comma-joined list of the ids in the current page window and asks the server for
     * those users. It never opens the progress dialog itself; it only closes it.
     */
    private void getPageData() {
        String idList = "";
        int idsCount = 0;
        if (null != nowIdsArray) {
            idsCount = nowIdsArray.length;
        }
        // Example with 23 ids: page 2 covers i = 20 to 29, and the idsCount check keeps only 20,
        // 21 and 22, giving "id20,id21,id22". Page 3 would start at 30, which is not below 23, so
        // idList stays empty.
        if (null != nowIdsArray && idsCount > 0 && idsCount > pageCount * pageSize) {
            for (int i = pageCount * pageSize; i < pageCount * pageSize + pageSize; i++) {
                if (idsCount > i) {
                    // The first id of the window gets no leading comma.
                    if (i == pageCount * pageSize) {
                        idList += nowIdsArray[i];
                    } else {
                        idList += "," + nowIdsArray[i];
                    }
                }
            }
        }
        // An empty window means there is nothing to fetch. Page 0 shows the no-fans toast and
        // later pages show the no-more toast. Both spinners are stopped so the refresh layout does
        // not stay busy.
        if ("".equals(idList)) {
            if (0 == pageCount) {
                ToastTool.normal("还没有粉丝");
            } else {
                ToastTool.normal("没有更多粉丝了");
            }
            stopProgressDialog();
            srlFansFgmt.finishRefresh();
            srlFansFgmt.finishLoadMore();
            return;
        }

        // The encoded id list is passed both as the query argument and inside the path string
        // given to getCallApiHeaders, built by the same call each time.
        Api.getInstance().service.getQzGuanZhuUserList(ApiUtils.string2Unicode(idList), ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetQzGuanZhuUserList?userIds=" + ApiUtils.string2Unicode(idList), ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            List<FollowPeopleEntify> tempfollowPeopleEntifies = JSON.parseArray(response.body(), FollowPeopleEntify.class);
                            if (null != tempfollowPeopleEntifies) {
                                // Only a page-0 result clears the old rows; later pages append. A
                                // null parse result leaves the rows untouched but still rebinds.
                                if (0 == pageCount) {
                                    followPeopleEntifies.clear();
                                }
                                followPeopleEntifies.addAll(tempfollowPeopleEntifies);
                            }
                            rvFansAdapter.replaceData(followPeopleEntifies);
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                            // Steps back the page that onLoadMore advanced so the failed page is
                            // retried; page 0 stays at 0.
                            if (pageCount > 0) {
                                pageCount--;
                            }
                        }
                        // Stops both the refresh indicator and the load-more indicator, since this
                        // handler does not know which gesture started the request.
                        stopProgressDialog();
                        srlFansFgmt.finishRefresh();
                        srlFansFgmt.finishLoadMore();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        if (pageCount > 0) {
                            pageCount--;
                        }
                        stopProgressDialog();
                        srlFansFgmt.finishRefresh();
                        srlFansFgmt.finishLoadMore();
                    }
                });
    }
}

/*
 * Shows a paged list of the users whose ids were passed to setIds, with buttons to chat with a
 * user or open their AnchorActivity page. initView builds the adapter and loads page 0 at once, so
 * setIds has to run before the view is created for the first load to have ids; a later call shows
 * up only on a refresh. getPageData takes ten ids of nowIdsArray per request. Refresh resets
 * pageCount to 0 and load-more advances it, and responses append to followPeopleEntifies, which
 * the adapter shows.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.syrorex.gaozhongapp.ui.entify.FollowPeopleEntify;
import com.syrorex.gaozhongapp.ui.im.ChatActivity;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @describe 我关注的人
 */
public class FollowFragment extends BaseFragment {
    private RecyclerView rvFollow;
    private SmartRefreshLayout srlFollowFgmt;

    /**
     * Rows loaded across all pages. A page-0 response clears them and later pages append.
     */
    private List<FollowPeopleEntify> followPeopleEntifies = new ArrayList<>();
    private BaseQuickAdapter<FollowPeopleEntify, BaseViewHolder> rvFollowAdapter;
    /**
     * Null until setIds receives non-empty input; getPageData then cuts pageSize-wide windows from
     * it.
     */
    private String[] nowIdsArray;
    /**
     * Zero-based page index, shared by the refresh listener and the response handlers.
     */
    private int pageCount = 0;
    private int pageSize = 10;

    public FollowFragment() {
    }

    /**
     * Null or empty input keeps the earlier array. Only the split ids are stored, and no request
     * is made here.
     */
    public void setIds(String ids) {
        if (null != ids && !"".equals(ids)) {
            nowIdsArray = ids.split(",");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rvFollow = rootView.findViewById(R.id.rvFollow);
        srlFollowFgmt = rootView.findViewById(R.id.srlFollowFgmt);

        initRecyclerView();
        // Loads page 0 once when the view is created. Later reloads come only from the refresh and
        // load-more gestures.
        getPageData();
    }

    /**
     * description ：初始化页面标识
     */
    public void setPageTag() {
        pageTag = "FollowFragment";
    }

    @Override
    protected void setListener() {

    }

    private void initRecyclerView() {
        //智能刷新
        srlFollowFgmt.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request and stepped back by the handlers on failure.
                pageCount++;
                getPageData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to the first window, and the page-0 response replaces the old rows.
                pageCount = 0;
                getPageData();
            }
        });

        rvFollow.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFollow.setNestedScrollingEnabled(false);
        rvFollow.setHasFixedSize(true);
        rvFollow.setFocusable(false);

        rvFollowAdapter = new BaseQuickAdapter<FollowPeopleEntify, BaseViewHolder>(R.layout.item_follow_people) {
            @Override
            protected void convert(BaseViewHolder helper, final FollowPeopleEntify item) {
                CircleImageView civHeaderIcon = helper.getView(R.id.civHeaderIcon);

                // An avatar containing "http" anywhere is loaded as given; any other value gets
                // the image host prepended.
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
                                // its user name and not pinned.
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setType(TIMConversationType.C2C);//单聊
                                chatInfo.setId(item.getUserID());
                                chatInfo.setChatName(item.getUserName());
                                chatInfo.setTopChat(false);

                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("chatInfo",chatInfo);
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
                        });
            }
        };
        rvFollow.setAdapter(rvFollowAdapter);

        // Bound to the still empty row list; rows appear once getPageData returns.
        rvFollowAdapter.replaceData(followPeopleEntifies);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    /**
     * Collects the current window of ids and requests those users. It closes the progress dialog
     * and both spinners on every path but never opens the dialog itself.
     */
    private void getPageData() {
        String idList = "";
        int idsCount = 0;
        if (null != nowIdsArray) {
            idsCount = nowIdsArray.length;
        }
        // When nowIdsArray is null, idsCount is 0, so this check also keeps the loop away from the
        // null array.
        if (idsCount > pageCount * pageSize) {
            // The loop ends at whichever is smaller, the window end or idsCount. Example with 13
            // ids: page 1 starts at 10, and 13 is below 20, so the loop ends at 13 and idList
            // becomes ",id10,id11,id12".
            for (int i = pageCount * pageSize; i < (idsCount >= pageCount * pageSize + pageSize ? pageCount * pageSize + pageSize : idsCount); i++) {
                idList += "," + nowIdsArray[i];
            }
        }
        if ("".equals(idList)) {
            // An empty first page shows no toast; only a later empty page reports that no more
            // users are left.
            if (0 != pageCount) {
                ToastTool.normal("没有更多关注的人了");
            }
            stopProgressDialog();
            srlFollowFgmt.finishRefresh();
            srlFollowFgmt.finishLoadMore();
            return;
        }
        // 去掉开头的逗号
        idList = idList.substring(1, idList.length());

        // The encoded id list is passed both as the query argument and in the path string given to
        // getCallApiHeaders.
        Api.getInstance().service.getQzGuanZhuUserList(ApiUtils.string2Unicode(idList), ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetQzGuanZhuUserList?userIds=" + ApiUtils.string2Unicode(idList), ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            List<FollowPeopleEntify> tempfollowPeopleEntifies = JSON.parseArray(response.body(), FollowPeopleEntify.class);
                            if (null != tempfollowPeopleEntifies) {
                                // Only page 0 clears the rows. A null parse result leaves them as
                                // they are and still rebinds.
                                if (0 == pageCount) {
                                    followPeopleEntifies.clear();
                                }
                                followPeopleEntifies.addAll(tempfollowPeopleEntifies);
                            }
                            rvFollowAdapter.replaceData(followPeopleEntifies);
                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                            // Steps pageCount back so the next load-more asks for the failed page
                            // again; page 0 stays at 0.
                            if (pageCount > 0) {
                                pageCount--;
                            }
                        }
                        stopProgressDialog();
                        srlFollowFgmt.finishRefresh();
                        srlFollowFgmt.finishLoadMore();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastTool.normal("请求失败，请检查网络");
                        if (pageCount > 0) {
                            pageCount--;
                        }
                        stopProgressDialog();
                        srlFollowFgmt.finishRefresh();
                        srlFollowFgmt.finishLoadMore();
                    }
                });
    }
}

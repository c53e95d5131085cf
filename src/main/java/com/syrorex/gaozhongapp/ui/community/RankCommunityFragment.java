/*
 * Shows three switchable community leaderboards that all arrive in one network response. initView
 * binds the views, builds the list adapter and sends the request. On success the parsed response
 * is kept in rankCommunityFgmtEntify, and setRankData draws the list chosen by titleSelectFlag:
 * the first three entries fill the podium views, the rest go to the RecyclerView, and the
 * logged-in user's position is looked up. Tab clicks change titleSelectFlag and redraw from the
 * stored response with no new request, while changeTitleShow restyles the tabs for the stored
 * theme. Podium, row and own-info clicks open AnchorActivity with the chosen user's ID as a string
 * extra.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.RankCommunityFgmtEntify;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 排行
 */

public class RankCommunityFragment extends BaseFragment {
    //标题选择 0：活跃榜=     1:赞   2：富豪榜
    private int titleSelectFlag = 1;
    /**
     * Tab headers for the three lists. changeTitleShow sets their colors, and their clicks switch
     * titleSelectFlag and redraw.
     */
    private TextView tvActiveRank;
    private TextView tvPraiseRank;
    private TextView tvRichRank;
    /**
     * Holds entries from rank four onward; the first three are shown in the podium views instead.
     */
    private RecyclerView rvRankCommunityFgmt;
    /**
     * Second-place podium views. setRankData fills them from index 1 of the selected list, and a
     * click on llSecondClick opens that user's page.
     */
    private CircleImageView ivSecondHeader;
    private TextView tvSecondCount;
    private TextView tvSecondName;
    private LinearLayout llSecondClick;
    /**
     * First-place podium views, filled from index 0 of the selected list; rlFirstClick opens that
     * user's page.
     */
    private CircleImageView ivFirstHeader;
    private TextView tvFirstCount;
    private TextView tvFirstName;
    private RelativeLayout rlFirstClick;
    /**
     * Third-place podium views, filled from index 2 of the selected list; llThirdClick opens that
     * user's page.
     */
    private CircleImageView ivThirdHeader;
    private TextView tvThirdCount;
    private TextView tvThirdName;
    private LinearLayout llThirdClick;
    /**
     * Logged-in user's avatar and rank text. They are filled only when loginData is not null, and
     * llMyInfo opens the user's own page.
     */
    private CircleImageView ivMyHeader;
    private TextView tvMyRankNum;
    private LinearLayout llMyInfo;

    /**
     * Last parsed response. It stays null until a request returns status 200. setRankData and
     * every podium click read it, which is why switching tabs needs no refetch.
     */
    private RankCommunityFgmtEntify rankCommunityFgmtEntify;
    /**
     * Login record parsed in initView. It may be null; then the own-rank views are not filled and
     * the llMyInfo click does nothing.
     */
    private LoginEntify loginData;
    /**
     * Header background, tinted blue or pink by changeTitleShow according to the stored theme
     * flag.
     */
    private LinearLayout llBgTop;
    /**
     * Adapter for ranks four and up. It must exist before the response arrives, because
     * setRankData calls replaceData on it.
     */
    private BaseQuickAdapter<RankCommunityFgmtEntify.ListBean, BaseViewHolder> rvRankCommunityFgmtAdapter;
    /**
     * Backing list reused by every render. setRankData clears it, refills it with entries from
     * index 3 onward of the selected list, and hands it to the adapter.
     */
    private List<RankCommunityFgmtEntify.ListBean> listBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_community;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads the saved login JSON under the key loginData; the result can be null, and every
        // later use checks for that.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        tvActiveRank = (TextView) rootView.findViewById(R.id.tvActiveRank);
        tvPraiseRank = (TextView) rootView.findViewById(R.id.tvPraiseRank);
        tvRichRank = (TextView) rootView.findViewById(R.id.tvRichRank);
        rvRankCommunityFgmt = (RecyclerView) rootView.findViewById(R.id.rvRankCommunityFgmt);

        ivSecondHeader = (CircleImageView) rootView.findViewById(R.id.ivSecondHeader);
        tvSecondCount = (TextView) rootView.findViewById(R.id.tvSecondCount);
        tvSecondName = (TextView) rootView.findViewById(R.id.tvSecondName);
        llSecondClick = (LinearLayout) rootView.findViewById(R.id.llSecondClick);

        ivFirstHeader = (CircleImageView) rootView.findViewById(R.id.ivFirstHeader);
        tvFirstCount = (TextView) rootView.findViewById(R.id.tvFirstCount);
        tvFirstName = (TextView) rootView.findViewById(R.id.tvFirstName);
        rlFirstClick = (RelativeLayout) rootView.findViewById(R.id.rlFirstClick);

        ivThirdHeader = (CircleImageView) rootView.findViewById(R.id.ivThirdHeader);
        tvThirdCount = (TextView) rootView.findViewById(R.id.tvThirdCount);
        tvThirdName = (TextView) rootView.findViewById(R.id.tvThirdName);
        llThirdClick = (LinearLayout) rootView.findViewById(R.id.llThirdClick);

        ivMyHeader = (CircleImageView) rootView.findViewById(R.id.ivMyHeader);
        tvMyRankNum = (TextView) rootView.findViewById(R.id.tvMyRankNum);
        llMyInfo = (LinearLayout) rootView.findViewById(R.id.llMyInfo);
        llBgTop = (LinearLayout) rootView.findViewById(R.id.llBgTop);

        initRecycleView();

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        changeTitleShow();
    }

    @Override
    public void setPageTag() {
        pageTag = "RankCommunityFragment";
    }

    /**
     * One request returns all three lists, so later tab switches only redraw from the stored
     * response.
     */
    private void initData() {
        // The dialog opened here is closed on both the response path and the failure path.
        startProgressDialog("加载中...");

        // Headers are built by ApiUtils for this endpoint name. The body comes back as a raw
        // String and is parsed with fastjson in the callback.
        Api.getInstance()
                .service
                .getQzUserRankingsList(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetQzUserRankingsList", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only status 200 counts as success. Any other status shows a toast and
                        // keeps the previous response and display as they were.
                        if (response.code() == 200) {
                            // 获取返回结果Json,并解析成需要的结构
                            String jsonString = response.body();
                            // Replaces the stored response. If parsing gives null, setRankData
                            // draws nothing and the old views stay.
                            rankCommunityFgmtEntify = JSON.parseObject(jsonString, RankCommunityFgmtEntify.class);
                            //刷新控件
                            setRankData();
                        } else {
                            // Non-200 status; the message asks the user to check the network.
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // Closes the dialog after rendering, so it covers the whole parse and
                        // draw.
                        stopProgressDialog();

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Transport failure, for example no connection. The stored response is
                        // left as it was and only the dialog is closed.
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    /**
     * 刷新控件数据
     */
    private void setRankData() {
        // With no response yet, nothing is cleared or drawn, so the views keep their current
        // content.
        if (rankCommunityFgmtEntify != null) {
            // Resetting first keeps a shorter list from showing stale entries. For example, moving
            // from a five-entry tab to a two-entry tab leaves third place blank instead of showing
            // the old name.
            listBeans.clear();
            ivFirstHeader.setImageDrawable(null);
            tvFirstCount.setText("");
            tvFirstName.setText("");
            ivSecondHeader.setImageDrawable(null);
            tvSecondCount.setText("");
            tvSecondName.setText("");
            ivThirdHeader.setImageDrawable(null);
            tvThirdCount.setText("");
            tvThirdName.setText("");
            // //标题选择 0：活跃榜=     1:赞   2：富豪榜
            if (titleSelectFlag == 0) {
                //活跃榜
                if (rankCommunityFgmtEntify.getHuoyueList() != null) {
                    // Each podium slot is filled only if the list is long enough. With five
                    // entries, indices 0–2 go to the podium and indices 3–4 go to listBeans.
                    if (rankCommunityFgmtEntify.getHuoyueList().size() > 0) {
                        // An avatar that contains "http" anywhere is used as is; any other value
                        // is prefixed with the fixed image host.
                        if (rankCommunityFgmtEntify.getHuoyueList().get(0).getAvatar().indexOf("http") != -1)
                            GlideDisplayImage.showImg(getActivity(), rankCommunityFgmtEntify.getHuoyueList().get(0).getAvatar(), ivFirstHeader);
                        else
                            GlideDisplayImage.showImg(getActivity(), "http://img.example" + rankCommunityFgmtEntify.getHuoyueList().get(0).getAvatar(), ivFirstHeader);
                        // Prepending "" turns the count into text, because TextView.setText(int)
                        // would treat a bare int as a string resource ID.
                        tvFirstCount.setText("" + rankCommunityFgmtEntify.getHuoyueList().get(0).getQty());
                        tvFirstName.setText(rankCommunityFgmtEntify.getHuoyueList().get(0).getUserName());
                    }

                    if (rankCommunityFgmtEntify.getHuoyueList().size() > 1) {
                        if (rankCommunityFgmtEntify.getHuoyueList().get(1).getAvatar().indexOf("http") != -1)
                            GlideDisplayImage.showImg(getActivity(), rankCommunityFgmtEntify.getHuoyueList().get(1).getAvatar(), ivSecondHeader);
                        else
                            GlideDisplayImage.showImg(getActivity(), "http://img.example" + rankCommunityFgmtEntify.getHuoyueList().get(1).getAvatar(), ivSecondHeader);
                        tvSecondCount.setText("" + rankCommunityFgmtEntify.getHuoyueList().get(1).getQty());
                        tvSecondName.setText(rankCommunityFgmtEntify.getHuoyueList().get(1).getUserName());
                    }

                    if (rankCommunityFgmtEntify.getHuoyueList().size() > 2) {
                        if (rankCommunityFgmtEntify.getHuoyueList().get(2).getAvatar().indexOf("http") != -1)
                            GlideDisplayImage.showImg(getActivity(), rankCommunityFgmtEntify.getHuoyueList().get(2).getAvatar(), ivThirdHeader);
                        else
                            GlideDisplayImage.showImg(getActivity(), "http://img.example" + rankCommunityFgmtEntify.getHuoyueList().get(2).getAvatar(), ivThirdHeader);
                        tvThirdCount.setText("" + rankCommunityFgmtEntify.getHuoyueList().get(2).getQty());
                        tvThirdName.setText(rankCommunityFgmtEntify.getHuoyueList().get(2).getUserName());
                    }
                    // Copies ranks four onward into the adapter's list in server order, so list
                    // position 0 is overall rank 4.
                    if (rankCommunityFgmtEntify.getHuoyueList().size() > 3)
                        for (int i = 3; i < rankCommunityFgmtEntify.getHuoyueList().size(); i++) {
                            listBeans.add(rankCommunityFgmtEntify.getHuoyueList().get(i));
                        }
                }

                //我的排名
                if (loginData != null) {
                    // Rank is 1-based: a match at index 4 shows "5". The loop does not break, so
                    // if an ID repeats, the last match wins. The list entry's ID is turned into a
                    // String to compare it with loginData.getUserID().
                    int index = -1;
                    for (int i = 0; rankCommunityFgmtEntify.getHuoyueList() != null && i < rankCommunityFgmtEntify.getHuoyueList().size(); i++) {
                        //如果找到
                        if (loginData.getUserID().equals("" + rankCommunityFgmtEntify.getHuoyueList().get(i).getUserID())) {
                            index = i + 1;
                        }
                    }
                    // When the user is not in the selected list, the text reads "未上榜".
                    if (index != -1)
                        tvMyRankNum.setText("" + index);
                    else
                        tvMyRankNum.setText("未上榜");

                    // A null avatar is passed straight to GlideDisplayImage; only non-null values
                    // without "http" get the host prefix.
                    if (loginData.getAvatar() == null || loginData.getAvatar().indexOf("http") != -1)
                        GlideDisplayImage.showImg(getActivity(), loginData.getAvatar(), ivMyHeader);
                    else
                        GlideDisplayImage.showImg(getActivity(), "http://img.example" + loginData.getAvatar(), ivMyHeader);
                }
            } else if (titleSelectFlag == 1) {
                //赞
                if (rankCommunityFgmtEntify.getZanList() != null) {
                    // Same podium and list split as the active-list branch, but it reads
                    // getZanList, the list shown by default since titleSelectFlag starts at 1.
                    if (rankCommunityFgmtEntify.getZanList().size() > 0) {
                        if (rankCommunityFgmtEntify.getZanList().get(0).getAvatar().indexOf("http") != -1)
                            GlideDisplayImage.showImg(getActivity(), rankCommunityFgmtEntify.getZanList().get(0).getAvatar(), ivFirstHeader);
                        else
                            GlideDisplayImage.showImg(getActivity(), "http://img.example" + rankCommunityFgmtEntify.getZanList().get(0).getAvatar(), ivFirstHeader);
                        tvFirstCount.setText("" + rankCommunityFgmtEntify.getZanList().get(0).getQty());
                        tvFirstName.setText(rankCommunityFgmtEntify.getZanList().get(0).getUserName());
                    }

                    if (rankCommunityFgmtEntify.getZanList().size() > 1) {
                        if (rankCommunityFgmtEntify.getZanList().get(1).getAvatar().indexOf("http") != -1)
                            GlideDisplayImage.showImg(getActivity(), rankCommunityFgmtEntify.getZanList().get(1).getAvatar(), ivSecondHeader);
                        else
                            GlideDisplayImage.showImg(getActivity(), "http://img.example" + rankCommunityFgmtEntify.getZanList().get(1).getAvatar(), ivSecondHeader);
                        tvSecondCount.setText("" + rankCommunityFgmtEntify.getZanList().get(1).getQty());
                        tvSecondName.setText(rankCommunityFgmtEntify.getZanList().get(1).getUserName());
                    }

                    if (rankCommunityFgmtEntify.getZanList().size() > 2) {
                        if (rankCommunityFgmtEntify.getZanList().get(2).getAvatar().indexOf("http") != -1)
                            GlideDisplayImage.showImg(getActivity(), rankCommunityFgmtEntify.getZanList().get(2).getAvatar(), ivThirdHeader);
                        else
                            GlideDisplayImage.showImg(getActivity(), "http://img.example" + rankCommunityFgmtEntify.getZanList().get(2).getAvatar(), ivThirdHeader);
                        tvThirdCount.setText("" + rankCommunityFgmtEntify.getZanList().get(2).getQty());
                        tvThirdName.setText(rankCommunityFgmtEntify.getZanList().get(2).getUserName());
                    }

                    if (rankCommunityFgmtEntify.getZanList().size() > 3)
                        for (int i = 3; i < rankCommunityFgmtEntify.getZanList().size(); i++) {
                            listBeans.add(rankCommunityFgmtEntify.getZanList().get(i));
                        }
                }

                //我的排名
                if (loginData != null) {
                    int index = -1;
                    // Same last-match, 1-based lookup as in the active branch, run against the
                    // praise list.
                    for (int i = 0; rankCommunityFgmtEntify.getZanList() != null && i < rankCommunityFgmtEntify.getZanList().size(); i++) {
                        //如果找到
                        if (loginData.getUserID().equals("" + rankCommunityFgmtEntify.getZanList().get(i).getUserID())) {
                            index = i + 1;
                        }
                    }
                    if (index != -1)
                        tvMyRankNum.setText("" + index);
                    else
                        tvMyRankNum.setText("未上榜");

                    if (loginData.getAvatar() == null || loginData.getAvatar().indexOf("http") != -1)
                        GlideDisplayImage.showImg(getActivity(), loginData.getAvatar(), ivMyHeader);
                    else
                        GlideDisplayImage.showImg(getActivity(), "http://img.example" + loginData.getAvatar(), ivMyHeader);
                }
            } else {
                //富豪榜
                if (rankCommunityFgmtEntify.getTuhaoList() != null) {
                    // Any flag other than 0 or 1 lands in this branch, so it reads getTuhaoList
                    // with the same podium and list split.
                    if (rankCommunityFgmtEntify.getTuhaoList().size() > 0) {
                        if (rankCommunityFgmtEntify.getTuhaoList().get(0).getAvatar().indexOf("http") != -1)
                            GlideDisplayImage.showImg(getActivity(), rankCommunityFgmtEntify.getTuhaoList().get(0).getAvatar(), ivFirstHeader);
                        else
                            GlideDisplayImage.showImg(getActivity(), "http://img.example" + rankCommunityFgmtEntify.getTuhaoList().get(0).getAvatar(), ivFirstHeader);
                        tvFirstCount.setText("" + rankCommunityFgmtEntify.getTuhaoList().get(0).getQty());
                        tvFirstName.setText(rankCommunityFgmtEntify.getTuhaoList().get(0).getUserName());
                    }

                    if (rankCommunityFgmtEntify.getTuhaoList().size() > 1) {
                        if (rankCommunityFgmtEntify.getTuhaoList().get(1).getAvatar().indexOf("http") != -1)
                            GlideDisplayImage.showImg(getActivity(), rankCommunityFgmtEntify.getTuhaoList().get(1).getAvatar(), ivSecondHeader);
                        else
                            GlideDisplayImage.showImg(getActivity(), "http://img.example" + rankCommunityFgmtEntify.getTuhaoList().get(1).getAvatar(), ivSecondHeader);
                        tvSecondCount.setText("" + rankCommunityFgmtEntify.getTuhaoList().get(1).getQty());
                        tvSecondName.setText(rankCommunityFgmtEntify.getTuhaoList().get(1).getUserName());
                    }

                    if (rankCommunityFgmtEntify.getTuhaoList().size() > 2) {
                        if (rankCommunityFgmtEntify.getTuhaoList().get(2).getAvatar().indexOf("http") != -1)
                            GlideDisplayImage.showImg(getActivity(), rankCommunityFgmtEntify.getTuhaoList().get(2).getAvatar(), ivThirdHeader);
                        else
                            GlideDisplayImage.showImg(getActivity(), "http://img.example" + rankCommunityFgmtEntify.getTuhaoList().get(2).getAvatar(), ivThirdHeader);

                        tvThirdCount.setText("" + rankCommunityFgmtEntify.getTuhaoList().get(2).getQty());
                        tvThirdName.setText(rankCommunityFgmtEntify.getTuhaoList().get(2).getUserName());
                    }
                    if (rankCommunityFgmtEntify.getTuhaoList().size() > 3)
                        for (int i = 3; i < rankCommunityFgmtEntify.getTuhaoList().size(); i++) {
                            listBeans.add(rankCommunityFgmtEntify.getTuhaoList().get(i));
                        }
                }

                //我的排名
                if (loginData != null) {
                    int index = -1;
                    // Same last-match, 1-based lookup, run against the rich list.
                    for (int i = 0; rankCommunityFgmtEntify.getTuhaoList() != null && i < rankCommunityFgmtEntify.getTuhaoList().size(); i++) {
                        //如果找到
                        if (loginData.getUserID().equals("" + rankCommunityFgmtEntify.getTuhaoList().get(i).getUserID())) {
                            index = i + 1;
                        }
                    }
                    if (index != -1)
                        tvMyRankNum.setText("" + index);
                    else
                        tvMyRankNum.setText("未上榜");

                    if (loginData.getAvatar() == null || loginData.getAvatar().indexOf("http") != -1)
                        GlideDisplayImage.showImg(getActivity(), loginData.getAvatar(), ivMyHeader);
                    else
                        GlideDisplayImage.showImg(getActivity(), "http://img.example" + loginData.getAvatar(), ivMyHeader);
                }
            }
            // Runs even when the selected list was null. In that case listBeans is empty and the
            // RecyclerView is cleared.
            rvRankCommunityFgmtAdapter.replaceData(listBeans);
        }
    }

    private void initRecycleView() {
        // Vertical list, with nested scrolling turned off and focus disabled for the RecyclerView.
        rvRankCommunityFgmt.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRankCommunityFgmt.setNestedScrollingEnabled(false);
        rvRankCommunityFgmt.setHasFixedSize(true);
        rvRankCommunityFgmt.setFocusable(false);
        // Each row is bound from a ListBean. The rank label comes from the adapter position, not
        // from any field of the item.
        rvRankCommunityFgmtAdapter = new BaseQuickAdapter<RankCommunityFgmtEntify.ListBean, BaseViewHolder>(R.layout.item_rank_community_fgmt) {
            @Override
            protected void convert(BaseViewHolder helper, final RankCommunityFgmtEntify.ListBean item) {
                // Position 0 in this adapter is overall rank 4, because the first three entries
                // are kept out of listBeans.
                int position = helper.getPosition();

                // Ranks below 10 get a leading zero. Position 0 shows "04", position 5 shows "09",
                // and position 6 shows "10".
                if (position < 6)
                    helper.setText(R.id.tvRankNum, "0" + (position + 4));
                else
                    helper.setText(R.id.tvRankNum, "" + (position + 4));

                CircleImageView ivHeader = helper.getView(R.id.civHeader);
                // Same avatar rule as the podium: use the value as is if it contains "http",
                // otherwise prefix the image host.
                if (item.getAvatar().indexOf("http") != -1)
                    GlideDisplayImage.showImg(getActivity(), item.getAvatar(), ivHeader);
                else
                    GlideDisplayImage.showImg(getActivity(), "http://img.example" + item.getAvatar(), ivHeader);

                // Shows the name and count (as text, for the same reason as the podium). A row
                // click opens AnchorActivity for the item captured by this binding.
                helper.setText(R.id.tvName, item.getUserName())
                        .setText(R.id.tvQtv, "" + item.getQty())
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                                // The user ID is sent as a String extra under userID, the same key
                                // used by the podium and own-info clicks.
                                intent.putExtra("userID", "" + item.getUserID());
                                getActivity().startActivity(intent);
                            }
                        });
            }
        };
        rvRankCommunityFgmt.setAdapter(rvRankCommunityFgmtAdapter);

        // Binds the still-empty list so the adapter starts attached; real rows arrive through
        // replaceData in setRankData.
        rvRankCommunityFgmtAdapter.replaceData(listBeans);
    }

    /**
     * Every handler reads titleSelectFlag and rankCommunityFgmtEntify at click time, so each acts
     * on the tab and data shown at that moment.
     */
    @Override
    protected void setListener() {
        //监听事件
        tvActiveRank.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //0：活跃榜
                if (titleSelectFlag == 0) return;
                // The flag is set before restyling and redrawing, because both changeTitleShow and
                // setRankData branch on it. Clicking the current tab returns early and changes
                // nothing.
                titleSelectFlag = 0;
                changeTitleShow();
                setRankData();
            }
        });
        tvPraiseRank.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //1:赞
                if (titleSelectFlag == 1) return;
                // Selects the praise list, the default tab, and redraws from the stored response.
                titleSelectFlag = 1;
                changeTitleShow();
                setRankData();
            }
        });
        tvRichRank.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //2：富豪榜
                if (titleSelectFlag == 2) return;
                // Selects the rich list; setRankData's else branch handles this value.
                titleSelectFlag = 2;
                changeTitleShow();
                setRankData();
            }
        });
        //第二个用户
        llSecondClick.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //去主播中心
                if (rankCommunityFgmtEntify != null) {
                    // //标题选择 0：活跃榜=     1:赞   2：富豪榜
                    if (titleSelectFlag == 0) {

                        // The size check ensures index 1 exists. A click before data arrives, or
                        // on a list with fewer than two entries, does nothing.
                        if (rankCommunityFgmtEntify != null && rankCommunityFgmtEntify.getHuoyueList() != null && rankCommunityFgmtEntify.getHuoyueList().size() > 1) {
                            Intent intent = new Intent(getActivity(), AnchorActivity.class);
                            intent.putExtra("userID", "" + rankCommunityFgmtEntify.getHuoyueList().get(1).getUserID());
                            getActivity().startActivity(intent);
                        }
                    } else if (titleSelectFlag == 1) {
                        // Praise-list second place; same guard on size greater than 1.
                        if (rankCommunityFgmtEntify != null && rankCommunityFgmtEntify.getZanList() != null && rankCommunityFgmtEntify.getZanList().size() > 1) {
                            Intent intent = new Intent(getActivity(), AnchorActivity.class);
                            intent.putExtra("userID", "" + rankCommunityFgmtEntify.getZanList().get(1).getUserID());
                            getActivity().startActivity(intent);
                        }

                    } else {
                        // Rich-list second place, reached for any flag other than 0 or 1.
                        if (rankCommunityFgmtEntify != null && rankCommunityFgmtEntify.getTuhaoList() != null && rankCommunityFgmtEntify.getTuhaoList().size() > 1) {
                            Intent intent = new Intent(getActivity(), AnchorActivity.class);
                            intent.putExtra("userID", "" + rankCommunityFgmtEntify.getTuhaoList().get(1).getUserID());
                            getActivity().startActivity(intent);
                        }
                    }
                }
            }
        });
        //第一个用户
        rlFirstClick.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //去主播中心
                if (titleSelectFlag == 0) {
                    // Needs at least one entry before opening the first-place user's page.
                    if (rankCommunityFgmtEntify != null && rankCommunityFgmtEntify.getHuoyueList() != null && rankCommunityFgmtEntify.getHuoyueList().size() > 0) {
                        Intent intent = new Intent(getActivity(), AnchorActivity.class);
                        intent.putExtra("userID", "" + rankCommunityFgmtEntify.getHuoyueList().get(0).getUserID());
                        getActivity().startActivity(intent);
                    }
                } else if (titleSelectFlag == 1) {
                    if (rankCommunityFgmtEntify != null && rankCommunityFgmtEntify.getZanList() != null && rankCommunityFgmtEntify.getZanList().size() > 0) {
                        Intent intent = new Intent(getActivity(), AnchorActivity.class);
                        intent.putExtra("userID", "" + rankCommunityFgmtEntify.getZanList().get(0).getUserID());
                        getActivity().startActivity(intent);
                    }
                } else {
                    if (rankCommunityFgmtEntify != null && rankCommunityFgmtEntify.getTuhaoList() != null && rankCommunityFgmtEntify.getTuhaoList().size() > 0) {
                        Intent intent = new Intent(getActivity(), AnchorActivity.class);
                        intent.putExtra("userID", "" + rankCommunityFgmtEntify.getTuhaoList().get(0).getUserID());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        //第三个用户
        llThirdClick.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //去主播中心
                if (titleSelectFlag == 0) {
                    // Needs at least three entries so index 2 exists before opening the
                    // third-place user's page.
                    if (rankCommunityFgmtEntify != null && rankCommunityFgmtEntify.getHuoyueList() != null && rankCommunityFgmtEntify.getHuoyueList().size() > 2) {
                        Intent intent = new Intent(getActivity(), AnchorActivity.class);
                        intent.putExtra("userID", "" + rankCommunityFgmtEntify.getHuoyueList().get(2).getUserID());
                        getActivity().startActivity(intent);
                    }
                } else if (titleSelectFlag == 1) {
                    if (rankCommunityFgmtEntify != null && rankCommunityFgmtEntify.getZanList() != null && rankCommunityFgmtEntify.getZanList().size() > 2) {
                        Intent intent = new Intent(getActivity(), AnchorActivity.class);
                        intent.putExtra("userID", "" + rankCommunityFgmtEntify.getZanList().get(2).getUserID());
                        getActivity().startActivity(intent);
                    }
                } else {
                    if (rankCommunityFgmtEntify != null && rankCommunityFgmtEntify.getTuhaoList() != null && rankCommunityFgmtEntify.getTuhaoList().size() > 2) {
                        Intent intent = new Intent(getActivity(), AnchorActivity.class);
                        intent.putExtra("userID", "" + rankCommunityFgmtEntify.getTuhaoList().get(2).getUserID());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        //我的排名
        llMyInfo.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //未登录时没有个人信息
                if (loginData == null) return;
                //去主播中心
                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                // Opens the logged-in user's own page, whether or not they appear in the selected
                // list.
                intent.putExtra("userID", "" + loginData.getUserID());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The theme flag defaults to true, which means blue; false means pink. The selected tab gets a
     * white rounded background with theme-colored text, and the other two get a theme-colored
     * background with white text, so the selected tab looks inverted against the header.
     */
    private void changeTitleShow() {
        //标题选择 0：活跃榜=     1:赞   2：富豪榜
        //颜色设置
        if (mLocalStorage.getBoolean("themeType", true)) {
            // The header takes the same theme color, so the unselected tabs blend into it.
            llBgTop.setBackgroundResource(R.color.blue);
        } else {
            llBgTop.setBackgroundResource(R.color.pink);
        }

        // Active tab: highlighted only when the flag is 0.
        if (titleSelectFlag == 0) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvActiveRank.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvActiveRank.setTextColor(getResources().getColor(R.color.pink));
            }
            tvActiveRank.setBackgroundResource(R.drawable.bg_round_white);
        } else {
            tvActiveRank.setTextColor(getResources().getColor(R.color.white));
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvActiveRank.setBackgroundResource(R.color.blue);
            } else {
                tvActiveRank.setBackgroundResource(R.color.pink);
            }
        }

        // Praise tab: highlighted only when the flag is 1.
        if (titleSelectFlag == 1) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvPraiseRank.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvPraiseRank.setTextColor(getResources().getColor(R.color.pink));
            }
            tvPraiseRank.setBackgroundResource(R.drawable.bg_round_white);
        } else {
            tvPraiseRank.setTextColor(getResources().getColor(R.color.white));

            if (mLocalStorage.getBoolean("themeType", true)) {
                tvPraiseRank.setBackgroundResource(R.color.blue);
            } else {
                tvPraiseRank.setBackgroundResource(R.color.pink);
            }
        }

        // Rich tab: highlighted only when the flag is 2. Exactly one tab is highlighted for values
        // 0–2.
        if (titleSelectFlag == 2) {
            if (mLocalStorage.getBoolean("themeType", true)) {
                tvRichRank.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tvRichRank.setTextColor(getResources().getColor(R.color.pink));
            }
            tvRichRank.setBackgroundResource(R.drawable.bg_round_white);
        } else {
            tvRichRank.setTextColor(getResources().getColor(R.color.white));

            if (mLocalStorage.getBoolean("themeType", true)) {
                tvRichRank.setBackgroundResource(R.color.blue);
            } else {
                tvRichRank.setBackgroundResource(R.color.pink);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
    }

}

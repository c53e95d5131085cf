/*
 * Loads the topic-community page from the server each time the fragment resumes and shows it in
 * four lists: topic categories, recommended topics, topics the user follows, and recently browsed
 * topics read from a local database. initView finds the views and builds one adapter per list.
 * initData then fetches the page, rebuilds the four backing lists and passes each to its adapter.
 * The followed-topics list is shared state: the recommended and recently-browsed adapters read it
 * to decide whether each row shows a follow or an unfollow control. Follow and unfollow requests
 * call initData again when they succeed, so every list redraws from fresh server data.
 */
package com.syrorex.gaozhongapp.ui.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.TopicsBrowsedInfoDbUtil;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.TalkCommunityFgmtEntify;
import com.syrorex.gaozhongapp.ui.entify.TalkEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TalkCommunityFragment extends BaseFragment
{

    //顶部布局
    private RecyclerView rvTalkCommunityTop;
    /**
     * Adapter for the two-column category grid. After a load it holds at most four tiles: the
     * first three server categories, plus a synthetic "更多" tile that opens the full category list.
     */
    private BaseQuickAdapter<TalkCommunityFgmtEntify.TopicTypeListBean, BaseViewHolder> rvTalkCommunityTopAdapter;
    /**
     * Backing list for the category grid. It is cleared and rebuilt on every successful response,
     * so it never keeps tiles from an earlier load.
     */
    private List<TalkCommunityFgmtEntify.TopicTypeListBean> talkCommunityTopEntifies = new ArrayList<>();
    /**
     * Last parsed page response. It is kept as a field so the "更多" tile's click handler can pass
     * on every category, not just the three shown in the grid.
     */
    private TalkCommunityFgmtEntify talkCommunityFgmtEntify;
    /**
     * Login record read once in initView. The follow and unfollow requests take the userID from
     * it.
     */
    private LoginEntify loginData;

    //推荐话题
    private RecyclerView rvRecommendTalk;
    private LinearLayout llRecommendTalkMore;
    /**
     * Container for the recommended section. It is hidden when the response has no recommended
     * topics, so no empty header is shown.
     */
    private LinearLayout llTjTalk;
    private BaseQuickAdapter<TalkEntify, BaseViewHolder> rvRecommendTalkAdapter;
    private List<TalkEntify> recommendTalkEntifies = new ArrayList<>();

    //我的话题
    private RecyclerView rvMyTalk;
    private LinearLayout llMyTalkMore;
    /**
     * Container for the followed-topics section. It is shown only when the response lists at least
     * one followed topic.
     */
    private LinearLayout llMyTalk;
    private BaseQuickAdapter<TalkEntify, BaseViewHolder> rvMyTalkAdapter;
    /**
     * Topics the user follows. Besides feeding its own adapter, it is the lookup the recommended
     * and recently-browsed adapters use to decide follow state, matching on both ID and topic
     * name.
     */
    private List<TalkEntify> myTalkEntifies = new ArrayList<>();

    //最近浏览
    private RecyclerView rvNearestTalk;
    private LinearLayout llNearestTalkMore;
    /**
     * Container for the recently-browsed section. It is shown only when the local database returns
     * at least one browsed topic.
     */
    private LinearLayout llNearTalk;
    private BaseQuickAdapter<TalkEntify, BaseViewHolder> rvNearestTalkAdapter;
    /**
     * Recently browsed topics. After a load it holds at most the first three records returned by
     * the local database query.
     */
    private List<TalkEntify> nearestTalkEntifies = new ArrayList<>();

    @Override
    public void initView(Bundle mSavedInstanceState) {
        // Parses the stored login JSON, with an empty string as the default when nothing is
        // stored. postInsertUserCollect checks this field for null before reading the user ID.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""),
                LoginEntify.class);
        rvTalkCommunityTop = rootView.findViewById(R.id.rvTalkCommunityTop);
        rvRecommendTalk = rootView.findViewById(R.id.rvRecommendTalk);
        rvMyTalk = rootView.findViewById(R.id.rvMyTalk);
        rvNearestTalk = rootView.findViewById(R.id.rvNearestTalk);

        llTjTalk = rootView.findViewById(R.id.llTjTalk);
        llMyTalk = rootView.findViewById(R.id.llMyTalk);
        llNearTalk = rootView.findViewById(R.id.llNearTalk);

        llRecommendTalkMore = rootView.findViewById(R.id.llRecommendTalkMore);
        llMyTalkMore = rootView.findViewById(R.id.llMyTalkMore);
        llNearestTalkMore = rootView.findViewById(R.id.llNearestTalkMore);

        // The adapters must exist before any initData response arrives, because onResponse calls
        // replaceData on all four of them without a null check.
        initRecycleView();

    }

    @Override
    public void setPageTag() {
        // Tag that identifies this page to BaseFragment.
        pageTag = "TalkCommunityFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only once. Follow changes and newly browsed topics made on
        // other screens therefore appear when the user comes back.
        initData();
    }

    private void initData() {
        // Both callbacks below close this dialog, whether the request succeeds, returns a non-200
        // code, or fails outright.
        startProgressDialog("加载中...");


        // Sends the page request asynchronously with headers built for the
        // "GetData/GetQzHuaTiPageData" path. Retrofit on Android delivers the callbacks on the
        // main thread, so they may touch views directly.
        Api.getInstance().service
                .getQzHuaTiPageData(ApiUtils.getCallApiHeaders(getActivity(),
                        null, "GetData/GetQzHuaTiPageData", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 counts as success. Any other code leaves all four lists
                        // unchanged and shows a network-error toast.
                        if (response.code() == 200) {
                            String resultJson = response.body();
                            // If the body parses to null, every list keeps its previous contents,
                            // but the adapters are still refreshed further down.
                            talkCommunityFgmtEntify = JSON.parseObject(resultJson,
                                    TalkCommunityFgmtEntify.class);

                            if (talkCommunityFgmtEntify != null) {
                                talkCommunityTopEntifies.clear();
                                if (talkCommunityFgmtEntify.getTopicTypeList() != null) {
                                    // Copies only indices 0 to 2. For example, with five
                                    // categories, items 0, 1 and 2 are copied; the "更多" tile then
                                    // makes four tiles, filling two rows of the two-column grid.
                                    for (int i = 0; i < talkCommunityFgmtEntify.getTopicTypeList()
                                            .size(); i++) {
                                        if (i < 3) {
                                            talkCommunityTopEntifies.add(
                                                    talkCommunityFgmtEntify.getTopicTypeList().get(i));
                                        }
                                    }
                                    // The "更多" tile is added only when at least three categories
                                    // exist. With exactly two categories the grid shows those two
                                    // and no more tile, since the full list would add nothing.
                                    if (talkCommunityTopEntifies.size() == 3) {
                                        TalkCommunityFgmtEntify.TopicTypeListBean talkCommunityTopEntify =
                                                new TalkCommunityFgmtEntify.TopicTypeListBean();
                                        // convert and the click handler both test this exact name
                                        // to treat the tile as the more tile. A real category with
                                        // the same name would be handled the same way.
                                        talkCommunityTopEntify.setTopiccategoryName("更多");
                                        // Hex color string that convert passes to Color.parseColor
                                        // for the tile background.
                                        talkCommunityTopEntify.setTopiccategoryColor("#dc6dd8");
                                        talkCommunityTopEntify.setTopiccategoryDesc("显示更多话题");
                                        talkCommunityTopEntifies.add(talkCommunityTopEntify);
                                    }

                                }

                                // Cleared even when the new response has no recommended topics, so
                                // stale cards disappear and the section is hidden.
                                recommendTalkEntifies.clear();
                                if (talkCommunityFgmtEntify.getTuiJianTopicList() != null &&
                                        talkCommunityFgmtEntify.getTuiJianTopicList().size() > 0) {
                                    recommendTalkEntifies.addAll(talkCommunityFgmtEntify.getTuiJianTopicList());
                                    llTjTalk.setVisibility(View.VISIBLE);
                                } else {
                                    llTjTalk.setVisibility(View.GONE);
                                }

                                // Rebuilt before any adapter redraws. Binding happens after this
                                // callback returns, so the follow checks in the other adapters see
                                // the new list.
                                myTalkEntifies.clear();
                                if (talkCommunityFgmtEntify.getMeDeTopicList() != null &&
                                        talkCommunityFgmtEntify.getMeDeTopicList().size() > 0) {
                                    myTalkEntifies.addAll(talkCommunityFgmtEntify.getMeDeTopicList());
                                    llMyTalk.setVisibility(View.VISIBLE);
                                } else {
                                    llMyTalk.setVisibility(View.GONE);
                                }

                                nearestTalkEntifies.clear();
                                // Browsed topics come from the local database, not from the
                                // response. They are still read only after a successful server
                                // reply, because the follow state of each row depends on the
                                // followed list it brought.
                                List<TalkEntify> talkEntifies= TopicsBrowsedInfoDbUtil.selectAllTopics();
                                if (talkEntifies != null &&
                                        talkEntifies.size() > 0) {
                                    // Keeps the first three records in query order. For example,
                                    // ten stored records give three rows.
                                    for (int i = 0; i < talkEntifies.size(); i++) {
                                        if (i < 3) {
                                            nearestTalkEntifies.add(  talkEntifies.get(i));
                                        }
                                    }

                                    llNearTalk.setVisibility(View.VISIBLE);
                                } else {
                                    llNearTalk.setVisibility(View.GONE);
                                }

                            }

                            // All four adapters get their lists even when parsing gave null; in
                            // that case they simply redisplay the previous data.
                            rvTalkCommunityTopAdapter.replaceData(talkCommunityTopEntifies);
                            rvRecommendTalkAdapter.replaceData(recommendTalkEntifies);
                            rvMyTalkAdapter.replaceData(myTalkEntifies);
                            rvNearestTalkAdapter.replaceData(nearestTalkEntifies);


                        } else {
                            ToastTool.normal("请求失败,请检查网络");
                        }
                        // Closes the loading dialog for both the success and the non-200 branch.
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Transport failures, such as no connection or a timeout, land here; the
                        // lists are left as they were.
                        ToastTool.normal("请求失败，请检查网络");
                        stopProgressDialog();
                    }
                });
    }

    private void initRecycleView() {

        // Two columns, so the four tiles a normal load produces form a two-by-two grid.
        rvTalkCommunityTop.setLayoutManager(new GridLayoutManager(getActivity(),
                2));
        // Nested scrolling is turned off so this list scrolls with the page. Fixed size and no
        // focus stop it from resizing or taking focus on each data change.
        rvTalkCommunityTop.setNestedScrollingEnabled(false);
        rvTalkCommunityTop.setHasFixedSize(true);
        rvTalkCommunityTop.setFocusable(false);
        rvTalkCommunityTopAdapter = new BaseQuickAdapter<TalkCommunityFgmtEntify.TopicTypeListBean, BaseViewHolder>(R.layout.item_talk_community_top) {
            @Override
            protected void convert(BaseViewHolder helper, final TalkCommunityFgmtEntify.TopicTypeListBean item) {
                LinearLayout llBg = helper.getView(R.id.llBg);
                // The category color must be a string Color.parseColor accepts, such as "#dc6dd8";
                // otherwise parseColor throws IllegalArgumentException.
                llBg.setBackgroundColor(Color.parseColor(item.getTopiccategoryColor()));

                ImageView ivIcon = helper.getView(R.id.ivIcon);

                // The more tile uses a bundled drawable. Real categories load their image with
                // Glide from the image host prefix joined with the relative path from the server.
                if ("更多".equals(item.getTopiccategoryName())) {
                    ivIcon.setImageResource(R.drawable.more_talk_icon);
                } else {
                    GlideDisplayImage.showImg(getActivity(),
                            "http://img.example" + item.getTopiccategoryImg(), ivIcon);
                }


                helper.setText(R.id.tvName, item.getTopiccategoryName())
                        .setText(R.id.tvDesc, item.getTopiccategoryDesc())
                        .setOnClickListener(R.id.llBg, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                if ("更多".equals(item.getTopiccategoryName())) {
                                    Intent intent = new Intent(getActivity(), TalkClassActivity.class);
                                    // Sends the full category list from the last response,
                                    // serialized as JSON, not the truncated tile list.
                                    intent.putExtra("talkClassList", JSON.toJSONString(talkCommunityFgmtEntify.getTopicTypeList()));
                                    getActivity().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(),
                                            TalkClassDetailsActivity.class);
                                    // The category ID goes as a string. Type 1 marks a
                                    // single-category listing; the more buttons in setListener use
                                    // types 0, 2 and 3.
                                    intent.putExtra("categoryID", item.getID() + "");
                                    intent.putExtra("categoryName", item.getTopiccategoryName());

                                    intent.putExtra("type", 1);
                                    getActivity().startActivity(intent);
                                }
                            }
                        });

            }
        };
        rvTalkCommunityTop.setAdapter(rvTalkCommunityTopAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Recommended topics scroll horizontally as a row of cards.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecommendTalk.setLayoutManager(linearLayoutManager);
        rvRecommendTalk.setNestedScrollingEnabled(false);
        rvRecommendTalk.setHasFixedSize(true);
        rvRecommendTalk.setFocusable(false);
        rvRecommendTalkAdapter = new BaseQuickAdapter<TalkEntify, BaseViewHolder>(R.layout.item_recommend_talk) {
            @Override
            protected void convert(BaseViewHolder helper, final TalkEntify item) {
                ImageView ivBgTop = helper.getView(R.id.ivBgTop);
                // Each topic card's top band takes the topic's own color string, parsed the same
                // way as the category tiles.
                ivBgTop.setBackgroundColor(Color.parseColor(item.getTopicColor()));

                ImageView ivIcon = helper.getView(R.id.ivIcon);
                GlideDisplayImage.showImg(getActivity(),
                        "http://img.example" + item.getTopicImg(), ivIcon);
                TextView tvAddFollow = helper.getView(R.id.tvAddFollow);
                // With no followed topics, every recommended card offers follow. Otherwise the
                // button is hidden only for a topic whose ID and name both match a followed entry.
                if (myTalkEntifies == null || myTalkEntifies.size() == 0) {
                    tvAddFollow.setVisibility(View.VISIBLE);
                } else {
                    boolean isFollow = false;
                    for (int i = 0; i < myTalkEntifies.size(); i++) {
                        if (myTalkEntifies.get(i).getID() == item.getID() &&
                                myTalkEntifies.get(i).getTopicName().equals(item.getTopicName())) {
                            isFollow = true;
                        }
                    }
                    if (isFollow) {
                        tvAddFollow.setVisibility(View.GONE);

                    } else {
                        tvAddFollow.setVisibility(View.VISIBLE);
                    }
                }
                // The follower count is shown as the fans number followed by "关注".
                helper.setText(R.id.tvName, item.getTopicName())
                        .setText(R.id.tvFollowCount, item.getFans() + "关注")
                        .setOnClickListener(R.id.tvAddFollow, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // Follows using the recommended item's ID. On success the whole
                                // page reloads, and this card then loses its follow button.
                                postInsertUserCollect(item.getID() + "");
                            }
                        })
                        .setOnClickListener(R.id.ivIcon, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // Tapping the icon opens the topic details, passing the ID and
                                // name as strings.
                                Intent intent = new Intent(getActivity(),
                                        CommunityTalkDetailsActivity.class);
                                intent.putExtra("topicID", item.getID() + "");
                                intent.putExtra("topicName", item.getTopicName() +"");
                                getActivity().startActivity(intent);
                            }
                        });

            }
        };
        rvRecommendTalk.setAdapter(rvRecommendTalkAdapter);


        LinearLayoutManager linearLayoutManag = new LinearLayoutManager(getActivity());
        // Followed topics also scroll horizontally. They need their own layout manager because a
        // LinearLayoutManager cannot serve two RecyclerViews.
        linearLayoutManag.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMyTalk.setLayoutManager(linearLayoutManag);
        rvMyTalk.setNestedScrollingEnabled(false);
        rvMyTalk.setHasFixedSize(true);
        rvMyTalk.setFocusable(false);
        rvMyTalkAdapter = new BaseQuickAdapter<TalkEntify, BaseViewHolder>(R.layout.item_my_talk) {
            @Override
            protected void convert(BaseViewHolder helper, final TalkEntify item) {
                // Followed-topic cards show no follow control; they only link to the topic
                // details.
                ImageView ivBgTop = helper.getView(R.id.ivBgTop);
                ivBgTop.setBackgroundColor(Color.parseColor(item.getTopicColor()));

                ImageView ivIcon = helper.getView(R.id.ivIcon);
                GlideDisplayImage.showImg(getActivity(),
                        "http://img.example" + item.getTopicImg(), ivIcon);

                helper.setText(R.id.tvName, item.getTopicName())
                        .setText(R.id.tvFollowCount, item.getFans() + "关注")
                        .setOnClickListener(R.id.ivIcon, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(),
                                        CommunityTalkDetailsActivity.class);
                                intent.putExtra("topicID", item.getID() + "");
                                intent.putExtra("topicName", item.getTopicName() +"");
                                getActivity().startActivity(intent);
                            }
                        });

            }
        };
        rvMyTalk.setAdapter(rvMyTalkAdapter);

        for (int i = 0; i < 9; i++) {
            nearestTalkEntifies.add(new TalkEntify());
        }

        // Recently browsed topics are listed vertically, one row each.
        rvNearestTalk.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNearestTalk.setNestedScrollingEnabled(false);
        rvNearestTalk.setHasFixedSize(true);
        rvNearestTalk.setFocusable(false);
        rvNearestTalkAdapter = new BaseQuickAdapter<TalkEntify, BaseViewHolder>(R.layout.item_nearest_talk) {
            @Override
            protected void convert(BaseViewHolder helper, final TalkEntify item) {
                ImageView ivIcon = helper.getView(R.id.ivIcon);

                LinearLayout llNoFollow = helper.getView(R.id.llNoFollow);

                LinearLayout llAlreadyFollow = helper.getView(R.id.llAlreadyFollow);
                // Loads the topic image with rounded corners, using 5 as the size argument.
                GlideDisplayImage.showMySizeCircleImg(getActivity(),
                        "http://img.example" + item.getTopicImg(), ivIcon, 5);

                // Browsed records are matched by getTopicID, while followed topics are matched by
                // getID; the topic name must also be equal.
                boolean isFollow = false;
                for (int i = 0; i < myTalkEntifies.size(); i++) {
                    if (item.getTopicID() == myTalkEntifies.get(i).getID() &&
                            myTalkEntifies.get(i).getTopicName().equals(item.getTopicName())) {
                        isFollow = true;
                    }
                }

                // Exactly one of the two controls is visible. llNoFollow sends a follow request
                // and llAlreadyFollow sends an unfollow request, so a tap always requests the
                // opposite of the current state.
                if (isFollow) {
                    llNoFollow.setVisibility(View.GONE);
                    llAlreadyFollow.setVisibility(View.VISIBLE);
                } else {
                    llNoFollow.setVisibility(View.VISIBLE);
                    llAlreadyFollow.setVisibility(View.GONE);
                }

                helper.setText(R.id.tvName, item.getTopicName())
                        .setText(R.id.tvFans, item.getFans() + "")
                        .setOnClickListener(R.id.llNoFollow, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                postInsertUserCollect(item.getTopicID() + "");
                            }
                        }).setOnClickListener(R.id.llAlreadyFollow, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        putUserCollect(item.getTopicID() + "");
                    }
                })
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(),
                                        CommunityTalkDetailsActivity.class);
                                intent.putExtra("topicID", item.getTopicID() + "");
                                intent.putExtra("topicName", item.getTopicName()+"");
                                getActivity().startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.ivIcon, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(getActivity(),
                                        CommunityTalkDetailsActivity.class);
                                intent.putExtra("topicID", item.getTopicID() + "");
                                intent.putExtra("topicName", item.getTopicName() +"");
                                getActivity().startActivity(intent);
                            }
                        });

            }
        };
        rvNearestTalk.setAdapter(rvNearestTalkAdapter);
        rvNearestTalkAdapter.replaceData(nearestTalkEntifies);
    }

    @Override
    protected void setListener() {
        // The more link of each section opens the same listing screen, told apart by the type
        // extra: 0 for recommended, 2 for followed, 3 for recently browsed.
        llRecommendTalkMore.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), TalkClassDetailsActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("categoryName", "推荐话题");
                getActivity().startActivity(intent);
            }
        });
        llMyTalkMore.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), TalkClassDetailsActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("categoryName", "我的话题");

                // Reads the login record again at click time, not from the loginData field. If
                // there is no record or no user ID, it sends an empty userId.
                LoginEntify loginEntify = JSON.parseObject(new LocalStorage(context).getString("loginData", ""),
                        LoginEntify.class);
                intent.putExtra("userId", loginEntify != null && loginEntify.getUserID() != null ?
                        loginEntify.getUserID() : "");
                getActivity().startActivity(intent);
            }
        });
        llNearestTalkMore.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), TalkClassDetailsActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("categoryName", "最近浏览");
                getActivity().startActivity(intent);
            }
        });
    }

    //关注
    private void postInsertUserCollect(String dataID) {
        startProgressDialog("加载中...");

        Map<String, Object> data = new HashMap<>();
        // Falls back to an empty user ID when no login record was parsed.
        data.put("userID", loginData != null ? loginData.getUserID() + "" : "");
        data.put("data", "6");
        data.put("dataID", dataID);
        data.put("status", true);

        // POST to "PostData/PostInsertUserCollect". The headers are built from the same map sent
        // as the body.
        Api.getInstance().service
                .postInsertUserCollect(
                        ApiUtils.getCallApiHeaders(getActivity(), data,
                                "PostData/PostInsertUserCollect", ""),
                        data)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String resultJson = response.body();
                            // Success requires the body to be exactly "OK". Any other 200 body
                            // counts as a refused follow and does not reload the page.
                            if ("OK".equals(resultJson)) {
                                // Reloading refreshes the followed list, which in turn flips the
                                // follow controls in the recommended and recently-browsed rows.
                                initData();
                                ToastTool.normal("关注成功");
                            } else {
                                ToastTool.normal("关注失败");
                            }


                        } else {
                            // Non-200 replies get the same network toast as transport failures.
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

    //取消关注
    private void putUserCollect(String dataID) {
        startProgressDialog("加载中...");

        Map<String, Object> data = new HashMap<>();
        // The user ID is turned into a string by concatenation, as in the follow request.
        data.put("userID", loginData.getUserID() + "");
        data.put("data", "6");
        data.put("dataID", dataID);
        data.put("status", false);

        Api.getInstance().service
                .putUserCollect(
                        ApiUtils.getCallApiHeaders(getActivity(), data,
                                "PutData/PutUserCollect", ""),
                        data)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            String resultJson = response.body();
                            // Only an exact "OK" body reloads the page and reports the unfollow as
                            // done.
                            if ("OK".equals(resultJson)) {
                                initData();
                                ToastTool.normal("取关成功");
                            } else {
                                ToastTool.normal("取关失败");
                            }


                        } else {
                            // Any non-200 code reports a network problem, and the follow state on
                            // screen stays unchanged.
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

    @Override
    protected int getLayoutId() {
        // Layout that holds the four lists, their section containers and the three more links
        // looked up in initView.
        return R.layout.fragment_talk_community;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent cartEvent) {
    }
}

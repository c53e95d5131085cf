/*
 * Shows the locally stored "recently played" lists in a RecyclerView, each row summarising how
 * many episodes it holds and how many were played to completion, and lets the user remove one row
 * or all rows after a confirm dialog. initView binds the views, builds the adapter, then calls
 * initData, which reads every NearListenListInfo row, refills the adapter and the count label, and
 * reports the count through myStationInterface. The delete handlers only change the database; the
 * list is reloaded when a PlayerEvent carrying "updateUiNearListenList" arrives on the main
 * thread. Row taps open an album, anchor or self-built album screen depending on the row's type.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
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
import com.syrorex.gaozhongapp.dbtool.NearListenListDbUtil;
import com.syrorex.gaozhongapp.dbtool.NearListenListInfo;
import com.syrorex.gaozhongapp.dbtool.NearListenShowListInfo;
import com.syrorex.gaozhongapp.dbtool.NearListenShowListInfo_Table;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo;
import com.syrorex.gaozhongapp.dbtool.PlayProgressInfo_Table;
import com.syrorex.gaozhongapp.eventbus.MyStationInterface;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.album.SelfBuildAlbumActivity;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentlyPlayedFragment extends BaseFragment {

    private TextView tvRecentlyPlayedCount;
    private RecyclerView rvRecentlyPlayedList;
    private LinearLayout llClearAll;

    /**
     * Receives the row count from initData; setInterface must be called before initView, because
     * initData dereferences this field without a null check.
     */
    private MyStationInterface myStationInterface;
    private BaseQuickAdapter<NearListenListInfo, BaseViewHolder> rvRecentlyPlayedListAdapter;
    /**
     * Backing list for the adapter, cleared and refilled by each initData call.
     */
    private List<NearListenListInfo> recentlyPlayedEntifies = new ArrayList<>();

    public void setInterface(MyStationInterface myStationInterface) {
        this.myStationInterface = myStationInterface;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recently_played;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvRecentlyPlayedCount = rootView.findViewById(R.id.tvRecentlyPlayedCount);
        rvRecentlyPlayedList = rootView.findViewById(R.id.rvRecentlyPlayedList);
        llClearAll = rootView.findViewById(R.id.llClearAll);
        // The adapter has to exist before initData runs, since initData calls replaceData on it.
        initRecyclerView();
        initData();
    }

    @Override
    protected void setListener() {
        llClearAll.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                deleteAllNearListenList();
            }
        });
    }

    @Override
    public void setPageTag() {
        pageTag = "RecentlyPlayedFragment";
    }

    private void initRecyclerView() {
        rvRecentlyPlayedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRecentlyPlayedList.setNestedScrollingEnabled(false);
        rvRecentlyPlayedList.setHasFixedSize(true);
        rvRecentlyPlayedList.setFocusable(false);
        // Each bound row runs one query for its episodes plus one more query per episode, so
        // binding cost grows with the episode count.
        rvRecentlyPlayedListAdapter = new BaseQuickAdapter<NearListenListInfo, BaseViewHolder>(R.layout.item_recently_played_list) {
            @Override
            protected void convert(BaseViewHolder helper, NearListenListInfo item) {
                ImageView ivImg = helper.getView(R.id.ivImg);
                // Types 1 to 5, 8 and 9 get a fixed drawable, while 6 and 7 load a rounded image
                // from the image host with the stored picture path appended.
                switch (item.type) {
                    case 1:
                        ivImg.setImageResource(R.drawable.download_listening_list);
                        break;
                    case 2:
                        ivImg.setImageResource(R.drawable.recommend_listening_list);
                        break;
                    case 3:
                        ivImg.setImageResource(R.drawable.top_ten_listening_list);
                        break;
                    case 4:
                        ivImg.setImageResource(R.drawable.new_listening_list);
                        break;
                    case 5:
                        ivImg.setImageResource(R.drawable.hot_listening_list);
                        break;
                    case 6:  //主播
                        GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + item.picture, ivImg, 5);
                        break;
                    case 7:  //专辑
                        GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.example" + item.picture, ivImg, 5);
                        break;
                    case 8:
                        ivImg.setImageResource(R.drawable.like_listening_list);
                        break;
                    case 9:
                        ivImg.setImageResource(R.drawable.user_add_listening_list);
                        break;
                }

                // Episodes belong to a row when both their type and typeName match the row's type
                // and name.
                OperatorGroup operatorGroup = OperatorGroup.clause()
                        .and(NearListenShowListInfo_Table.type.eq(item.type))
                        .and(NearListenShowListInfo_Table.typeName.eq(item.name));
                List<NearListenShowListInfo> nearListenShowListInfos = SQLite.select().from(NearListenShowListInfo.class).where(operatorGroup).queryList();
                // Counts episodes that have a progress record with playComplete equal to 1; for 3
                // episodes of which 2 are complete, tvCount reads "共 3 节  已听2节".
                int i1 = 0;
                for (int i = 0; i < nearListenShowListInfos.size(); i++) {
                    OperatorGroup operatorGroup1 = OperatorGroup.clause().and(PlayProgressInfo_Table.audioUrl.eq(nearListenShowListInfos.get(i).audioUrl)).
                            and(PlayProgressInfo_Table.playComplete.eq(1));
                    PlayProgressInfo playProgressInfo = SQLite.select().from(PlayProgressInfo.class).where(operatorGroup1).querySingle();
                    if (null != playProgressInfo) {
                        i1++;
                    }
                }
                // Pads the episode count to at least three digits: 7 becomes "007", while 1234
                // stays "1234".
                DecimalFormat df = new DecimalFormat("000");
                // tvShowName takes the title of the last episode in query order, or an empty
                // string when the row has no episodes.
                helper.setText(R.id.tvName, item.name).setText(R.id.tvNumber, df.format(nearListenShowListInfos.size()))
                        .setText(R.id.tvShowName, nearListenShowListInfos.isEmpty() ? "" : nearListenShowListInfos.get(nearListenShowListInfos.size() - 1).title)
                        .setText(R.id.tvCount, "共 " + nearListenShowListInfos.size() + " 节  已听" + i1 + "节")
                        .setText(R.id.tvUpdateTime, DateUtil.getCountDownDateLong(item.upDateTime))
                        .setOnClickListener(R.id.llRemove, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                // The type and name captured here are the same pair that
                                // identifies the row's episodes in the query above.
                                deleteSingleNearListenList(item.type, item.name);
                            }
                        }).setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        jumpToSelfBuildAlbum(item);
                    }
                });
            }
        };
        rvRecentlyPlayedList.setAdapter(rvRecentlyPlayedListAdapter);
        rvRecentlyPlayedListAdapter.replaceData(recentlyPlayedEntifies);
    }

    private void deleteSingleNearListenList(final int type, final String name) {
        // The left button confirms and is the only one with a listener; the right button just
        // cancels, and cancelable lets a back press dismiss the dialog.
        creatDialogBuilder().setDialog_message("确定清除本条播放记录？").setDialog_Left("确定").setDialog_Right("取消").setCancelable(true)
            //确认事件
            .setLeftlistener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the database row is removed here; the visible list updates once the update
                // event triggers initData.
                NearListenListDbUtil.deleteSingleNearListenList(type, name);
            }
        }).builder().show();
    }

    private void jumpToSelfBuildAlbum(final NearListenListInfo nearListenListInfo) {
        // Re-runs the episode query at click time, so the decision uses the current database
        // contents rather than what was bound.
        OperatorGroup operatorGroup = OperatorGroup.clause().and(NearListenShowListInfo_Table.type.eq(nearListenListInfo.type))
                .and(NearListenShowListInfo_Table.typeName.eq(nearListenListInfo.name));
        List<NearListenShowListInfo> nearListenShowListInfos = SQLite.select().from(NearListenShowListInfo.class).where(operatorGroup).queryList();
        // A row with no episodes opens nothing and only shows a toast.
        if (null != nearListenShowListInfos && nearListenShowListInfos.size() > 0) {
            if (7 == nearListenListInfo.type) {
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                // albumId is converted to a String by concatenation before being passed as
                // radioID.
                intent.putExtra("radioID", nearListenListInfo.albumId + "");
                intent.putExtra("radioType", "ZJ");
                getActivity().startActivity(intent);
            } else if (6 == nearListenListInfo.type) {
                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                intent.putExtra("userID", nearListenListInfo.anchorId);
                getActivity().startActivity(intent);
            } else {
                // Every type other than 6 and 7 goes to the self-built album screen with AlbumType
                // 2, passing the row and its episode list as JSON strings.
                Intent intent = new Intent(getActivity(), SelfBuildAlbumActivity.class);
                intent.putExtra("AlbumType", 2);
                intent.putExtra("NearListenListInfo", JSON.toJSONString(nearListenListInfo));
                intent.putExtra("NearListenShowListInfo", JSON.toJSONString(nearListenShowListInfos));
                getActivity().startActivity(intent);
            }
        } else {
            ToastTool.normal("空专辑");
        }
    }

    private void initData() {
        recentlyPlayedEntifies.clear();
        // No ordering clause is applied, so rows appear in the order the database returns them.
        List<NearListenListInfo> nearListenListInfos = SQLite.select().from(NearListenListInfo.class).queryList();
        // On a null or empty result the list simply stays cleared, and the label and interface
        // both receive "0".
        if (null != nearListenListInfos && nearListenListInfos.size() > 0) {
            recentlyPlayedEntifies.addAll(nearListenListInfos);
        }
        rvRecentlyPlayedListAdapter.replaceData(recentlyPlayedEntifies);
        tvRecentlyPlayedCount.setText(recentlyPlayedEntifies.size() + "");
        // The count is handed over as a String to match what tvRecentlyPlayedCount displays.
        myStationInterface.setNearListCount(recentlyPlayedEntifies.size() + "");
    }


    public void deleteAllNearListenList() {
        // Same confirm pattern as the single delete: the left button confirms and triggers the
        // bulk database delete.
        creatDialogBuilder().setDialog_message("确定清除所有播放记录？").setDialog_Left("确定").setDialog_Right("取消").setCancelable(true)
            //确认事件
            .setLeftlistener(new View.OnClickListener() {
            public void onClick(View v) {
                NearListenListDbUtil.deleteAllNearListenList();
            }
        }).builder().show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        // Any other PlayerEvent message is ignored; this message reloads the whole list from the
        // database.
        if ("updateUiNearListenList".equals(playerEvent.getMsg())) {
            initData();
        }
    }
}

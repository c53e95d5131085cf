/*
 * Shows the current month's sign-in calendar and records today's check-in. On open, it looks for a
 * local record for today's date string. If there is none, it posts a check-in to the server,
 * stores the returned record after deleting records from other months, and then fills the
 * calendar. If there is one, it fills the calendar straight from local records. The seven-column
 * grid is padded with hidden cells so day 1 lands in its weekday column, and today's streak count
 * drives four milestone images, while a header button mirrors the app-wide playback state.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.SignInInfo;
import com.syrorex.gaozhongapp.dbtool.SignInInfo_Table;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.entify.SignInEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends BaseActivity {
    private LinearLayout llBack;
    private LinearLayout llPlayer;
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private TextView tvNowDate;
    private TextView tvSignInDaysCount;
    private RecyclerView rvSignIn;
    private ImageView ivOneWeekArrive;
    private ImageView ivTwoWeekArrive;
    private ImageView ivThreeWeekArrive;
    private ImageView ivOneMonthArrive;

    /**
     * Date parts captured once in initView; later methods compare stored records against these, so
     * the page does not roll over if it stays open past midnight.
     */
    private int nowYear;
    private int nowMonth;
    private int nowDay;
    /**
     * Number of day cells built by setPageData, also the streak needed for the month badge.
     */
    private int daysOfMonthCount;
    /**
     * Weekday code for the 1st of the month, read by setPageData to decide how many blank cells
     * lead the grid.
     */
    private int weekDayFirstDayOfMonth;
    private String nowDayString;

    /**
     * Cells backing the calendar grid, shared by setPageData and the adapter; each map holds
     * "name" (the day number, or -1 for a blank) and "status" (1 signed, 0 past and unsigned, 2
     * otherwise).
     */
    private List<Map<String, Integer>> rvSignInList = new ArrayList<>();
    private BaseQuickAdapter<Map<String, Integer>, BaseViewHolder> rvSignInAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void setTranslucentFlag() {

    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);
        tvNowDate = findViewById(R.id.tvNowDate);
        tvSignInDaysCount = findViewById(R.id.tvSignInDaysCount);
        rvSignIn = findViewById(R.id.rvSignIn);
        ivOneWeekArrive = findViewById(R.id.ivOneWeekArrive);
        ivTwoWeekArrive = findViewById(R.id.ivTwoWeekArrive);
        ivThreeWeekArrive = findViewById(R.id.ivThreeWeekArrive);
        ivOneMonthArrive = findViewById(R.id.ivOneMonthArrive);

        // These values must be set before setPageData runs below, because it builds the grid from
        // them.
        nowYear = DateUtil.getYear();
        nowMonth = DateUtil.getMonth();
        nowDay = DateUtil.getNowDay();
        daysOfMonthCount = DateUtil.getDays(nowYear, nowMonth);
        nowDayString = DateUtil.getNowDate();

        tvNowDate.setText(nowDayString);
        weekDayFirstDayOfMonth = DateUtil.getWeek(nowYear + "-" + nowMonth + "-1");
        // The streak line is set to a fixed text here, and nothing else on this page changes it.
        tvSignInDaysCount.setText("您已连续签到2天了");

        // The adapter must exist before either branch below runs, since setPageData hands the list
        // to it; initRecycleView therefore comes first.
        upDatePlayStatusUi();
        initRecycleView();

        //在当前页面先查询本地数据库，如果已经有了则显示。没有则去网络请求。
        SignInInfo signInInfo = SQLite.select().from(SignInInfo.class)
                .where(SignInInfo_Table.checkInDate.eq(nowDayString)).querySingle();
        if (signInInfo == null) {
            initData();
        } else {
            setPageData();
        }


    }

    private void initRecycleView() {
        // Seven columns give one row per week, which is what the blank leading cells in
        // setPageData line up against.
        rvSignIn.setLayoutManager(new GridLayoutManager(this, 7));
        rvSignIn.setNestedScrollingEnabled(false);
        rvSignIn.setHasFixedSize(true);
        rvSignIn.setFocusable(false);
        rvSignInAdapter = new BaseQuickAdapter<Map<String, Integer>, BaseViewHolder>(R.layout.item_sign_in_day) {
            @Override
            protected void convert(BaseViewHolder helper, Map<String, Integer> item) {
                TextView tvItem = helper.getView(R.id.tvItem);
                tvItem.setText("" + item.get("name") + "");
                // The map value is unboxed for the comparison; blank padding cells carry -1 and
                // are hidden instead of showing the number.
                if (item.get("name") == -1) {
                    tvItem.setVisibility(View.GONE);
                } else {
                    tvItem.setVisibility(View.VISIBLE);
                    // Status 0 (a past day without a record), 1 (signed) and anything else (today
                    // or later, unsigned) each get their own text color and hexagon background.
                    if (item.get("status") == 0) {
                        tvItem.setTextColor(Color.parseColor("#FB62D8"));
                        tvItem.setBackgroundResource(R.drawable.hexagon_white);
                    } else if (item.get("status") == 1) {
                        tvItem.setTextColor(getResources().getColor(R.color.white));
                        tvItem.setBackgroundResource(R.drawable.hexagon_green);
                    } else {
                        tvItem.setTextColor(Color.parseColor("#B2A8AF"));
                        tvItem.setBackgroundResource(R.drawable.hexagon_gray);
                    }
                }
            }
        };
        rvSignIn.setAdapter(rvSignInAdapter);

        // The list is still empty at this point; the cells are filled later by setPageData.
        rvSignInAdapter.replaceData(rvSignInList);
    }

    private void upDatePlayStatusUi() {
        // When there is no current playlist, neither view's visibility is touched and the layout
        // defaults stay.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0) {
            // Play type 1 swaps the static icon for the animated image; the stored theme flag,
            // defaulting to true, picks which drawable variant it shows.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                if (mLocalStorage.getBoolean("themeType", true)) {
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                } else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }
            } else {
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        // The server receives only today's year, month and day; the same map is passed to ApiUtils
        // to build the request headers for this URL.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("nowYear", nowYear);
        dataMap.put("nowMonth", nowMonth);
        dataMap.put("nowDay", nowDay);
        String url = "PostData/PostInsertUserCheckIn";
        Call<String> call = Api.getInstance().service.postInsertUserCheckIn(ApiUtils.getCallApiHeaders(SignInActivity.this, dataMap, url, ""), dataMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 counts as success; any other code shows the failure toast and
                // stores nothing.
                if (response.code() == 200) {
                    SignInEntify signInEntify = JSON.parseObject(response.body(), SignInEntify.class);
                    SignInInfo signInInfo = new SignInInfo();
                    // The streak count and sign value come from the server's JSON body, while the
                    // date fields come from this page's own date values, so the record matches the
                    // lookup in initView.
                    signInInfo.checkContinuous = signInEntify.getCheckContinuous();
                    signInInfo.checkInDate = nowDayString;
                    signInInfo.nowDay = nowDay;
                    signInInfo.nowMonth = nowMonth;
                    signInInfo.nowYear = nowYear;
                    signInInfo.sign = signInEntify.getSign();
                    //查询数据库是否存在非本月的签到数据，如果有就删除。
                    OperatorGroup operatorGroup = OperatorGroup.clause()
                            .or(SignInInfo_Table.nowYear.isNot(nowYear))
                            .or(SignInInfo_Table.nowMonth.isNot(nowMonth));
                    List<SignInInfo> signInInfos = SQLite.select().from(SignInInfo.class).where(operatorGroup).queryList();
                    // Removing old-month rows keeps the table to the current month, which is all
                    // setPageData ever reads.
                    if (signInInfos != null && signInInfos.size() > 0) {
                        for (int i = 0; i < signInInfos.size(); i++) {
                            SignInInfo signInInfoTemp = signInInfos.get(i);
                            signInInfoTemp.delete();
                        }
                    }
                    // Saving before setPageData matters: setPageData reads this row back both to
                    // mark today and to set the milestone images.
                    signInInfo.save();
                    //设置页面数据
                    setPageData();
                    ToastTool.normal("签到成功");
                } else {
                    ToastTool.normal("签到失败");
                }
                // The progress dialog is stopped on both success and failure paths, including the
                // network-failure callback below.
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });

    }

    private void setPageData() {

        //首先去本地数据库查询本月的签到数据，然后设置签到
        OperatorGroup operatorGroup = OperatorGroup.clause()
                .and(SignInInfo_Table.nowYear.is(nowYear))
                .and(SignInInfo_Table.nowMonth.is(nowMonth));
        List<SignInInfo> signInInfos = SQLite.select().from(SignInInfo.class).where(operatorGroup).queryList();
        // The list is rebuilt from scratch on each call, so a repeat call does not duplicate
        // cells.
        rvSignInList.clear();
        for (int i = 0; i < daysOfMonthCount; i++) {
            Map<String, Integer> itemDataMap = new HashMap<>();
            itemDataMap.put("name", i + 1);
            boolean isSign = false;
            // A day counts as signed if any stored record for this month has that day number.
            // Duplicates have the same effect as one record.
            if (signInInfos != null && signInInfos.size() > 0) {
                for (int j = 0; j < signInInfos.size(); j++) {
                    //查询到当天有签到数据
                    if (signInInfos.get(j).nowDay == i + 1) {
                        isSign = true;
                    }
                }
            }

            // Example with nowDay 10: an unsigned day 9 gets status 0, an unsigned day 10 or 11
            // gets status 2, and any signed day gets status 1.
            if (isSign) {
                itemDataMap.put("status", 1);
            } else if (nowDay > (i + 1)) {
                itemDataMap.put("status", 0);
            } else {
                itemDataMap.put("status", 2);
            }
            rvSignInList.add(itemDataMap);
        }

        //月初前几天是空着的，按本月第一天是星期几计算空格数
        int position = 0;
        // Codes 2 to 7 give 1 to 6 blanks, one less than the code; any other value, 1 included,
        // gives none. For example, a code of 4 puts three blanks before day 1, so day 1 sits in
        // the fourth column.
        switch (weekDayFirstDayOfMonth) {
            case 2:
                position = 1;
                break;
            case 3:
                position = 2;
                break;
            case 4:
                position = 3;
                break;
            case 5:
                position = 4;
                break;
            case 6:
                position = 5;
                break;
            case 7:
                position = 6;
                break;
            default:
                position = 0;
                break;
        }

        //开头添加空格
        for (int i = 0; i < position; i++) {
            Map<String, Integer> itemDataMap = new HashMap<>();
            itemDataMap.put("name", -1);
            itemDataMap.put("status", 2);
            // Each blank is inserted at index 0, ahead of day 1; because all blanks are identical,
            // their order does not matter.
            rvSignInList.add(0, itemDataMap);
        }


        SignInInfo signInInfo = SQLite.select().from(SignInInfo.class)
                .where(SignInInfo_Table.checkInDate.eq(nowDayString)).querySingle();
        // The milestone images are only updated when today's record exists; otherwise they keep
        // whatever the layout shows.
        if (signInInfo != null) {
            // The strict comparisons mean the one-, two- and three-week images need streaks of at
            // least 7, 14 and 21.
            if (signInInfo.checkContinuous > 6) {
                ivOneWeekArrive.setImageResource(R.drawable.select_pick);
            } else {
                ivOneWeekArrive.setImageResource(R.drawable.select_default);
            }

            if (signInInfo.checkContinuous > 13) {
                ivTwoWeekArrive.setImageResource(R.drawable.select_pick);
            } else {
                ivTwoWeekArrive.setImageResource(R.drawable.select_default);
            }

            if (signInInfo.checkContinuous > 20) {
                ivThreeWeekArrive.setImageResource(R.drawable.select_pick);
            } else {
                ivThreeWeekArrive.setImageResource(R.drawable.select_default);
            }

            // The month badge needs the streak to reach at least the month length. For example, it
            // takes 31 in a 31-day month, and any lower value shows the default image.
            if (signInInfo.checkContinuous >= daysOfMonthCount) {
                ivOneMonthArrive.setImageResource(R.drawable.select_pick);
            } else {
                ivOneMonthArrive.setImageResource(R.drawable.select_default);
            }
        }

        // Pushing the rebuilt list to the adapter is what redraws the grid after the data changes.
        rvSignInAdapter.replaceData(rvSignInList);
    }

    @Override
    protected void setListener() {
        // The back row closes this screen; the player row opens the full player screen.
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });


        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SignInActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        // Only the "updateUi" message is handled, and the subscription runs on the main thread, so
        // the views can be changed directly.
        if ("updateUi".equals(playerEvent.getMsg())) {
            //刷新播放按钮Ui
            upDatePlayStatusUi();
        }
    }
}

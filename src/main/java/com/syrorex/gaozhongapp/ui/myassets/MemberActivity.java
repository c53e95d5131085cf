/*
 * Shows when the membership expires, or an open/renew prompt when no days remain. Each onResume
 * fetches the user's page data and stores its user info under the "loginData" key in
 * mLocalStorage. Only after that does it call initData, which reads the stored JSON back as a
 * LoginEntify and fills the date views. The mini-player indicator is set once in initView and
 * again on each "updateUi" PlayerEvent. The buy button opens BuyMemberActivity and finishes this
 * screen.
 */
package com.syrorex.gaozhongapp.ui.myassets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberActivity extends BaseActivity {
    private LinearLayout llBack, llPlayer;
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;
    private TextView tvBuyMember,tvDate,tvDateStatus;

    @Override
    public void initView(Bundle savedInstanceState) {
        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);
        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);
        tvBuyMember=findViewById(R.id.tvBuyMember);
        tvDate=findViewById(R.id.tvDate);
        tvDateStatus=findViewById(R.id.tvDateStatus);
        // The indicator is set here, once at creation, and afterwards only by player events, not
        // on resume.
        upDatePlayStatusUi();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not just at creation, refreshes the expiry shown whenever the
        // user comes back to this screen.
        getMineDataUpdate();
    }
    private void getMineDataUpdate() {
        startProgressDialog("加载中...");
        Call<String> call = Api.getInstance().service.getMyInfoPageData(ApiUtils.getCallApiHeaders(MemberActivity.this, null, "GetData/GetMyInfoPageData", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    MineEntify mineEntify = JSON.parseObject(response.body(), MineEntify.class);
                    // The user info is saved before initData runs because initData reads it from
                    // local storage, not from this response.
                    mLocalStorage.putString("loginData", JSON.toJSONString(mineEntify.getUserInfo()));
                    initData();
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
    private void initData() {
        // The values come from the stored "loginData" JSON, so the screen shows whatever the last
        // successful fetch saved.
        LoginEntify loginData=JSON.parseObject(mLocalStorage.getString("loginData", ""), LoginEntify.class);
        if (null!=loginData.getFinishTime()&&!"".equals(loginData.getFinishTime())) {
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date=null;
            try {
                // Slashes in the server value become dashes so the yyyy-MM-dd HH:mm:ss pattern can
                // parse it. A parse failure is only printed, and execution continues to the day
                // count.
                date=simpleDateFormat.parse(loginData.getFinishTime().replace("/","-"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A positive day count between now and the finish time, as DateUtil computes it, shows
            // the dashed date followed by the expiry suffix. Zero or a negative count clears the
            // date and shows the open/renew text instead.
            int daysBetweenTwoDate=DateUtil.getDaysBetweenTwoDate(new Date(),date);
            if (daysBetweenTwoDate>0){
                tvDate.setText(loginData.getFinishTime().replace("/","-"));
                tvDateStatus.setText(" 到期");
            }else {
                tvDate.setText("");
                tvDateStatus.setText("开通/续费");
            }
        }else {
            // With no finish time, only the date is cleared; tvDateStatus keeps whatever text it
            // already had.
            tvDate.setText("");
        }

    }

    private void upDatePlayStatusUi() {
        if (null != App.nowSongInfoEntifies) {
            if (App.nowSongInfoEntifies.size() > 0) {
                // A playType of 1 on the song at nowPlayPosition means playing; that shows the
                // themed GIF and hides the static icon.
                if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {//播放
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
    }


    @Override
    protected void setTranslucentFlag() {
        // Unlike the two list screens, this screen sets the inherited translucent flag to true.
        translucent = true;
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MemberActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        tvBuyMember.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MemberActivity.this, BuyMemberActivity.class);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so going back from the
                // purchase screen does not return to it.
                finish();
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        if ("updateUi".equals(event.getMsg())) {
            upDatePlayStatusUi();
        }
    }

    @Override
    protected void changeThemeShow() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }
}

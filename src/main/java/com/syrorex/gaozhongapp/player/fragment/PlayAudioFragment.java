/*
 * Shows the now-playing screen for the track at App.nowPlayPosition in App.nowSongInfoEntifies,
 * the shared list that every method reads from. initView binds the views and starts a
 * purchased-albums request. Only a successful response calls initData, which works out membership,
 * wires the circular seek bar, colours the download and listen-list icons and starts
 * CompressImgTask to load the cover and fill in the times. After that, PlayerEvent messages
 * refresh the screen, and the listen-list and download buttons act only for members, buyers of the
 * album or free albums.
 */
package com.syrorex.gaozhongapp.player.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.CircleSeekBar.CircleSeekBar;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfoDbUtil;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo_Table;
import com.syrorex.gaozhongapp.dbtool.ListenListShowDbUtil;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.downaudio.DownloadService;
import com.syrorex.gaozhongapp.player.util.PlayerUtil;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.entify.BuyListEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.radiostation.AnchorActivity;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.LocalStorage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.ShadowImageView;
import com.syrorex.gaozhongapp.util.ShowSharePopuWindow;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Describe:播放中心
 */
public class PlayAudioFragment extends BaseFragment {
    private ShadowImageView sivPlayer;//原形图片
    private CircleSeekBar csbPlayer;//seekBar
    private TextView tvCurrentTime, tvDurationTime, tvAlbum, tvAnchor;//当前时间 总时间  专辑 主播
    private IconTextView itvAddListenList, itvDownload, itvComment, itvShare;//加入听单  下载 评论 分享
    private ShowSharePopuWindow showSharePopuWindow;
    /**
     * Written by CompressImgTask on its background thread and read in onPostExecute. A null value
     * shows the default player drawable instead.
     */
    private Bitmap bitmap = null;
    /**
     * Picture path of the most recent cover load. upDateUi compares it with the current track's
     * picture to choose between a light refresh and a full cover reload.
     */
    private String imgRodeUrl = "";
    /**
     * Set only by getBuyAlbumDetails. If the request fails or returns a code other than 200, it
     * keeps its false default.
     */
    private boolean hasBuyAlbumStatus = false;//是否已购买该专辑
    private LoginEntify loginData;
    /**
     * Computed in initData from the finish time in the stored login record.
     */
    private boolean isMember = false;
    /**
     * Together with albumIsFree, captured once in initView from the track playing when the
     * fragment is built. The purchase check is made against this value, not against later tracks.
     */
    private String radioID = "";
    private boolean albumIsFree = false;//是否免费
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_audio;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With an empty or null list, radioID stays empty and albumIsFree stays false, so the
        // purchase check matches nothing.
        if(App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0){
            radioID = App.nowSongInfoEntifies.get(App.nowPlayPosition).getRadioID();
            albumIsFree = App.nowSongInfoEntifies.get(App.nowPlayPosition).isFree();
        }
        showSharePopuWindow = new ShowSharePopuWindow(getActivity());
        sivPlayer = (ShadowImageView) rootView.findViewById(R.id.sivPlayer);
        csbPlayer = (CircleSeekBar) rootView.findViewById(R.id.csbPlayer);
        tvCurrentTime = (TextView) rootView.findViewById(R.id.tvCurrentTime);
        tvDurationTime = (TextView) rootView.findViewById(R.id.tvDurationTime);
        tvAlbum = (TextView) rootView.findViewById(R.id.tvAlbum);
        tvAnchor = (TextView) rootView.findViewById(R.id.tvAnchor);
        itvAddListenList = (IconTextView) rootView.findViewById(R.id.itvAddListenList);
        itvDownload = (IconTextView) rootView.findViewById(R.id.itvDownload);
        itvComment = (IconTextView) rootView.findViewById(R.id.itvComment);
        itvShare = (IconTextView) rootView.findViewById(R.id.itvShare);
        // Starts the setup chain. initData and the cover load run only from this request's
        // successful callback.
        getBuyAlbumDetails();
    }

    @Override
    public void setPageTag() {
        pageTag = "PlayAudioFragment";
    }
    /**
     * 初始化Fragment
     */
    private void initData() {
        // When parsing gives null, or the record has no finish time, the user falls through to the
        // non-member branch below.
        loginData = JSON.parseObject(new LocalStorage(context).getString("loginData", ""), LoginEntify.class);
        if(loginData != null && loginData.getFinishTime() != null && !"".equals(loginData.getFinishTime())){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date entificationEndDate = null;
            try {
                // Finish times stored with slashes are turned into dashes so that the single dash
                // pattern above can parse them.
                entificationEndDate = format.parse(loginData.getFinishTime().replace("/", "-"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date nowDate = new Date();
            // Day count from now to the membership finish time; its sign decides the branch below.
            int day = DateUtil.getDaysBetweenTwoDate(nowDate, entificationEndDate);
            // Membership counts while the finish time is still ahead of now (DateUtil counts a day
            // begun as a day). Zero or negative means expired.
            if (day > 0) {
                isMember = true;//会员未过期
            } else {
                isMember = false;//不是会员 过期
            }
        }else{
            isMember = false;//不是会员
        }
        // Each change posts seekBegin, writes the new position onto the current track, then posts
        // seekStop, so an event subscriber can read the updated progress in between. The loading
        // dialog opened here is closed in playerEvent when an "updateUi" message arrives.
        csbPlayer.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                EventBus.getDefault().post(new PlayerEvent("seekBegin"));
                App.nowSongInfoEntifies.get(App.nowPlayPosition).setCurrentProgress(csbPlayer.getCurProcess());
                EventBus.getDefault().post(new PlayerEvent("seekStop"));
                startProgressDialog("加载中...");
            }
        });
        // Download icon turns orange when the database holds a completed download for this audio
        // URL, and gray otherwise. upDateUi repeats this check.
        if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl())) {
            itvDownload.setText(Html.fromHtml("&#xe6a5;"));
            itvDownload.setTextColor(getResources().getColor(R.color.orange));
        } else {
            itvDownload.setText(Html.fromHtml("&#xe65c;"));
            itvDownload.setTextColor(getResources().getColor(R.color.gray));
        }
        // Listen-list icon turns orange when this audio URL is already in the listen list, and
        // gray otherwise.
        if (ListenListShowDbUtil.selectListenListShow(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl())) {
            itvAddListenList.setText(Html.fromHtml("&#xe6a7;"));
            itvAddListenList.setTextColor(getResources().getColor(R.color.orange));
        } else {
            itvAddListenList.setText(Html.fromHtml("&#xe658;"));
            itvAddListenList.setTextColor(getResources().getColor(R.color.gray));
        }
        // This dialog is closed in CompressImgTask.onPostExecute once the cover and times are
        // shown.
        startProgressDialog("正在加载...");
        new CompressImgTask().execute();
    }
    /**
     *
     * Describe:刷新界面
     */
    private void upDateUi() {
        if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl())) {
            itvDownload.setText(Html.fromHtml("&#xe6a5;"));
            itvDownload.setTextColor(getResources().getColor(R.color.orange));
        } else {
            itvDownload.setText(Html.fromHtml("&#xe65c;"));
            itvDownload.setTextColor(getResources().getColor(R.color.gray));
        }
        if (ListenListShowDbUtil.selectListenListShow(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl())) {
            itvAddListenList.setText(Html.fromHtml("&#xe6a7;"));
            itvAddListenList.setTextColor(getResources().getColor(R.color.orange));
        } else {
            itvAddListenList.setText(Html.fromHtml("&#xe658;"));
            itvAddListenList.setTextColor(getResources().getColor(R.color.gray));
        }
        // If the cover already shown belongs to the current track, only rotation, times and seek
        // bar are refreshed. For example, when playback moves to a track with a different picture,
        // the comparison fails and the else branch reloads the whole cover.
        if (imgRodeUrl.equals(App.nowSongInfoEntifies.get(App.nowPlayPosition).getPicture())) {
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                sivPlayer.startRotateAnimation();
            } else {
                sivPlayer.cancelRotateAnimation();
            }
            // The duration string is parsed to an int and used as the seek bar maximum. Current
            // progress is formatted and set on the same scale.
            int duration = Integer.parseInt(App.nowSongInfoEntifies.get(App.nowPlayPosition).getDuration());
            tvDurationTime.setText(DateUtil.getTime(duration));
            tvCurrentTime.setText(DateUtil.getTime(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress()));
            csbPlayer.setMaxProcess(duration);
            csbPlayer.setCurProcess(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress());
        } else {
            new CompressImgTask().execute();
        }
    }
    /**
     *
     * Describe:点击事件
     */
    @Override
    protected void setListener() {
        tvAlbum.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                // Reads the radio ID from the track current at click time, not from the radioID
                // field. Appending an empty string makes the extra a String.
                intent.putExtra("radioID",App.nowSongInfoEntifies.get(App.nowPlayPosition).getRadioID()+"");
                intent.putExtra("radioType","ZJ");
                startActivity(intent);
            }
        });
        tvAnchor.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), AnchorActivity.class);
                intent.putExtra("userID",App.nowSongInfoEntifies.get(App.nowPlayPosition).getAuchorID()+"");
                startActivity(intent);
            }
        });
        itvAddListenList.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Any one of member, buyer or free album is enough. The branch then toggles: it
                // removes the track if it is already listed, otherwise it adds it.
                if(isMember || hasBuyAlbumStatus || albumIsFree){//是不是会员或者是否购买了该专辑
                    if (ListenListShowDbUtil.selectListenListShow(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl())) {
                        List songInfoEntifySongsList = new ArrayList<>();
                        songInfoEntifySongsList.add(App.nowSongInfoEntifies.get(App.nowPlayPosition));
                        ListenListShowDbUtil.deleteListenListShow(songInfoEntifySongsList);
                        ToastTool.normal("取消加入听单");
                    }else{
                        List songInfoEntifySongsList = new ArrayList<>();
                        songInfoEntifySongsList.add(App.nowSongInfoEntifies.get(App.nowPlayPosition));
                        // Passes the app-wide album type, album type id, title and current list
                        // size along with the one-track list. A false result shows the "select
                        // programmes" toast.
                        if(ListenListShowDbUtil.addListenListShow(songInfoEntifySongsList,App.albumType,App.albumTypeId,App.nowSongsTitle,App.nowSongInfoEntifies.size())){
                            ToastTool.normal("已加入听单");
                        }else{
                            ToastTool.normal("请选择要加入听单的节目");
                        }
                    }
                }else{
                    ToastTool.normal("成为会员或购买专辑后才能加入听单");
                }
            }
        });
        itvDownload.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(isMember || hasBuyAlbumStatus || albumIsFree){
                    // Looks up a download row by audio URL. Any existing row, finished or not,
                    // stops a second download from starting.
                    DownAudioInfo downAudioInfo = SQLite.select()
                            .from(DownAudioInfo.class)
                            .where(DownAudioInfo_Table.audioUrl.is(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl()))
                            .querySingle();
                    if (downAudioInfo != null) {
                        if (downAudioInfo.downloadComplete) {
                            ToastTool.normal("已下载过了");
                        } else {
                            ToastTool.normal("正在下载中...");
                        }
                    } else {
                        List songInfoEntifySongsList = new ArrayList<>();
                        songInfoEntifySongsList.add(App.nowSongInfoEntifies.get(App.nowPlayPosition));
                        // The row is saved before the service starts, so a repeated tap finds it
                        // and shows the in-progress toast instead of starting another download.
                        DownAudioInfoDbUtil.saveDownAudioInfoList(songInfoEntifySongsList);
                        // The list holds one track here. Each item is sent to DownloadService as
                        // JSON in the "audioInfo" extra.
                        for (int i = 0;i < songInfoEntifySongsList.size(); i++) {
                            Intent intent = new Intent(getActivity(), DownloadService.class);
                            intent.putExtra("audioInfo", JSON.toJSONString(songInfoEntifySongsList.get(i)));
                            getActivity().startService(intent);
                        }
                        ToastTool.normal("开始下载...");
                    }
                }else{
                    ToastTool.normal("成为会员或购买专辑后才能下载");
                }
            }
        });
        itvComment.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens no screen itself; it posts an event so that another subscriber switches to
                // the comment fragment.
                EventBus.getDefault().post(new PlayerEvent("changePlayerCommentFgmt"));
            }
        });
        itvShare.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showSharePopuWindow.showSelectSexPopuWidow(itvShare, 5, "PlayAudioFragment");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it may touch views directly. "updateUi" does a full refresh and
     * closes the seek dialog. "palyTime", matched exactly as written, only moves the time text and
     * seek bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent playerEvent) {
        String msg = playerEvent.getMsg();
        if ("updateUi".equals(msg)) {
            upDateUi();
            stopProgressDialog();
        } else if ("palyTime".equals(msg)) {
            tvCurrentTime.setText(DateUtil.getTime(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress()));
            csbPlayer.setCurProcess(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress());
        }
    }

    /**
     * Describe:获取已购专辑列表，判断当前专辑是否已购买
     */
    private void getBuyAlbumDetails() {
        startProgressDialog("加载中...");
        // On HTTP 200 the body is parsed as a list of purchased albums. On any other code, or on
        // failure, the handlers only show a toast and close the dialog, so initData is not
        // reached.
        Api.getInstance().service.getYgRadioList(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetYgRadioList", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            List<BuyListEntify> ygRadioList = JSON.parseArray(response.body(), BuyListEntify.class);
                            if(ygRadioList != null && ygRadioList.size()>0){
                                for (int i = 0; i < ygRadioList.size(); i++) {
                                    // Every entry is checked. Any match sets the flag, and a
                                    // repeated match leaves it true.
                                    if(radioID.equals(ygRadioList.get(i).getRadioID())){
                                        hasBuyAlbumStatus = true;
                                    }
                                }
                            }
                            stopProgressDialog();
                            // The dialog is closed before initData, because initData opens its own
                            // loading dialog for the cover load.
                            initData();
                        }else {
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
     * Loads the current track's cover off the main thread, then on the main thread sets the image,
     * rotation, times and seek bar.
     */
    class CompressImgTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The picture path is stored before downloading, so a later upDateUi for the same
            // track takes the light-refresh branch.
            imgRodeUrl = App.nowSongInfoEntifies.get(App.nowPlayPosition).getPicture();
            // The track's picture path is appended to a fixed host prefix to form the image
            // address.
            bitmap = PlayerUtil.netPicToBmp("http://img.example" + App.nowSongInfoEntifies.get(App.nowPlayPosition).getPicture());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (bitmap == null) {
                sivPlayer.setImageResource(R.drawable.player_siv);
            } else {
                // A downloaded bitmap is shown after PlayerUtil.getCroppedBitmap crops it.
                sivPlayer.setImageBitmap(PlayerUtil.getCroppedBitmap(bitmap));
            }
            // The cover rotates only while the track's play type is 1; any other value stops the
            // rotation.
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
                sivPlayer.startRotateAnimation();
            } else {
                sivPlayer.cancelRotateAnimation();
            }
            int duration = Integer.parseInt(App.nowSongInfoEntifies.get(App.nowPlayPosition).getDuration());
            tvDurationTime.setText(DateUtil.getTime(duration));
            tvCurrentTime.setText(DateUtil.getTime(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress()));
            csbPlayer.setMaxProcess(duration);
            csbPlayer.setCurProcess(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress());
            // Closes the dialog opened by initData. When the task was started from upDateUi, it
            // closes whichever dialog is still showing.
            stopProgressDialog();
        }
    }
}

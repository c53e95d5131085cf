/*
 * Shows a translucent full-screen card for the track at App.nowPlayPosition in the shared App
 * list: title, duration, a blurred cover and a round cover icon, plus previous, play and next
 * controls. The controls only move App.nowPlayPosition according to the stored palyerPlayType mode
 * and post a "play" PlayerEvent, usually behind a progress dialog. The screen is redrawn when an
 * "updateUi" event comes back, which also closes the dialog, and "palyTime" events update the
 * elapsed time. Back is ignored, so the close icon and the slide toggle are the ways out.
 */
package com.syrorex.gaozhongapp.ui.main;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.widget.slidetoggleview.SlideToggleView;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放界面
 */

public class LockPlayVideoActivity extends BaseActivity {

    private IconTextView itvClose;
    private IconTextView itvUpOne;
    private IconTextView itvIsPay;
    private IconTextView itvNextOne;
    private TextView tvCurrentTime;
    private TextView tvDurationTime;
    private TextView tvTitle;
    private SlideToggleView slideToggleView;
    private ImageView ivImg;
    private ImageView ivIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_play_video;
    }

    /**
     * Binds all views before upDateUi reads the current track, which needs a non-empty list and a
     * valid App.nowPlayPosition when the activity opens.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        itvClose = (IconTextView) findViewById(R.id.itvClose);
        itvUpOne = (IconTextView) findViewById(R.id.itvUpOne);
        itvIsPay = (IconTextView) findViewById(R.id.itvIsPay);
        itvNextOne = (IconTextView) findViewById(R.id.itvNextOne);
        tvCurrentTime = (TextView) findViewById(R.id.tvCurrentTime);
        tvDurationTime = (TextView) findViewById(R.id.tvDurationTime);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivImg = (ImageView) findViewById(R.id.ivImg);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        slideToggleView = (SlideToggleView) findViewById(R.id.slideToggleView);
        initData();
    }

    private void initData() {
        upDateUi();
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = true;
    }

    /**
     * Left empty so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void setListener() {
        itvClose.setOnClickListener(new OnNoFastClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        itvUpOne.setOnClickListener(new OnNoFastClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                // Mode defaults to "0". Modes 0 and 1 stop at the start of the list, 2 wraps to
                // the end, 3 picks a random other track; any other value does nothing on this
                // button.
                String palyerPlayType = mLocalStorage.getString("palyerPlayType", "0");
                if ("0".equals(palyerPlayType) || "1".equals(palyerPlayType)) {
                    // At the first track only a toast is shown and the position stays at 0; no
                    // play event is posted.
                    if (App.nowPlayPosition == 0) {
                        ToastTool.normal("\u5df2\u7ed3\u662f\u7b2c\u4e00\u9996\u4e86");
                        stopProgressDialog();
                    } else {
                        startProgressDialog("\u52a0\u8f7d\u4e2d...");
                        App.nowPlayPosition--;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    }
                } else if ("2".equals(palyerPlayType)) {
                    //到头后回到列表末尾
                    startProgressDialog("\u52a0\u8f7d\u4e2d...");
                    // Wrap example: with 5 tracks at position 0, the position becomes 4.
                    if (App.nowPlayPosition == 0) {
                        App.nowPlayPosition = App.nowSongInfoEntifies.size() - 1;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    } else {
                        App.nowPlayPosition--;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    }
                } else if ("3".equals(palyerPlayType)) {
                    //随机播放
                    startProgressDialog("\u52a0\u8f7d\u4e2d...");
                    Random random = new Random();
                    boolean noSame = true;
                    // Draws again until the index differs from the current one, so a list of 3 at
                    // position 1 ends on 0 or 2. With one track or none the loop is skipped, the
                    // position stays put and play is still posted.
                    while (noSame && App.nowSongInfoEntifies.size() > 1) {
                        int refPosition = random.nextInt(App.nowSongInfoEntifies.size());
                        if (App.nowPlayPosition != refPosition) {
                            App.nowPlayPosition = refPosition;
                            noSame = false;
                        }
                    }
                    EventBus.getDefault().post(new PlayerEvent("play"));
                }
            }
        });
        itvIsPay.setOnClickListener(new OnNoFastClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                //播放/暂停
                startProgressDialog("\u52a0\u8f7d\u4e2d...");
                // Leaves App.nowPlayPosition unchanged and posts play for the current index.
                EventBus.getDefault().post(new PlayerEvent("play"));
            }
        });
        itvNextOne.setOnClickListener(new OnNoFastClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                startProgressDialog("\u52a0\u8f7d\u4e2d...");
                String palyerPlayType = mLocalStorage.getString("palyerPlayType", "0");
                // Mirrors the previous button: modes 0 and 1 stop at the last track, closing the
                // dialog and showing a toast instead of posting play.
                if ("0".equals(palyerPlayType) || "1".equals(palyerPlayType)) {
                    if (App.nowPlayPosition < App.nowSongInfoEntifies.size() - 1) {
                        startProgressDialog("\u52a0\u8f7d\u4e2d...");
                        App.nowPlayPosition++;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    } else {
                        stopProgressDialog();
                        ToastTool.normal("\u5df2\u7ed3\u662f\u6700\u540e\u4e00\u9996\u4e86");
                    }
                } else if ("2".equals(palyerPlayType)) {
                    //到末尾后回到列表开头
                    startProgressDialog("\u52a0\u8f7d\u4e2d...");
                    if (App.nowPlayPosition < App.nowSongInfoEntifies.size() - 1) {
                        App.nowPlayPosition++;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    } else {
                        // Wrap example: with 5 tracks at position 4, next goes back to 0.
                        App.nowPlayPosition = 0;
                        EventBus.getDefault().post(new PlayerEvent("play"));
                    }
                } else if ("3".equals(palyerPlayType)) {
                    //随机播放
                    Random random = new Random();
                    boolean noSame = true;
                    while (noSame && App.nowSongInfoEntifies.size() > 1) {
                        int refPosition = random.nextInt(App.nowSongInfoEntifies.size());
                        if (App.nowPlayPosition != refPosition) {
                            App.nowPlayPosition = refPosition;
                            noSame = false;
                        }
                    }
                    EventBus.getDefault().post(new PlayerEvent("play"));
                }
            }
        });
        // Completing the slide closes the screen just as the close icon does; block position
        // updates are ignored.
        slideToggleView.setSlideToggleListener(new SlideToggleView.SlideToggleListener() {
            @Override
            public void onSlideOpen(SlideToggleView slideToggleView) {
                finish();
            }

            @Override
            public void onBlockPositionChanged(SlideToggleView slideToggleView, int leftBlock, int middleBlock, int rightBlock) {

            }
        });
    }

    private void upDateUi() {
        // Play type 1 and any other value pick different glyphs for the play button.
        if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1) {
            itvIsPay.setText(Html.fromHtml("&#xe696;"));
        } else {
            itvIsPay.setText(Html.fromHtml("&#xe695;"));
        }
        //标题
        tvTitle.setText(App.nowSongInfoEntifies.get(App.nowPlayPosition).getTitle());
        //总时长
        int dTime = Integer.parseInt(App.nowSongInfoEntifies.get(App.nowPlayPosition).getDuration());
        tvDurationTime.setText(DateUtil.getTime(dTime));

        // The track's picture path is appended to a fixed image host prefix; the same URL feeds
        // both the blurred background and the round icon.
        GlideDisplayImage.showVagueImg(this,
                "http://img.media.example" + App.nowSongInfoEntifies.get(App.nowPlayPosition).getPicture(), ivImg);
        GlideDisplayImage.showMySizeCircleImg(this,
                "http://img.media.example" + App.nowSongInfoEntifies.get(App.nowPlayPosition).getPicture(), ivIcon, 10);

    }

    /**
     * Runs on the main thread. updateUi redraws from the current App.nowPlayPosition and dismisses
     * the dialog the buttons opened; palyTime writes the track's current progress into the
     * elapsed-time text.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerEvent(PlayerEvent event) {
        String msg = event.getMsg();
        if ("updateUi".equals(msg)) {
            upDateUi();
            stopProgressDialog();
        } else if ("palyTime".equals(msg)) {
            //播放时间回调
            tvCurrentTime.setText(DateUtil.getTime(App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress()));
        }
    }

    /**
     * Empty, so a theme change leaves this screen's colours as they are.
     */
    @Override
    protected void changeThemeShow() {

    }
}

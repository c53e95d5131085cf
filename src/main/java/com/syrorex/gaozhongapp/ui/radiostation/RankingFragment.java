/*
 * Shows a ranking page with an image banner and three top-three rows for albums, shows and
 * anchors, filled from one network request. initView binds every view, sets up the banner, then
 * starts the request; on HTTP 200 the body is parsed into rankingEntify and setData copies the
 * first three entries of each list into its row. Every click handler reads that shared
 * rankingEntify by index, so the item rows do nothing useful until the response has arrived. Show
 * rows copy the show list into the app-wide playlist held on App and open the player; the row
 * headers open full ranking screens.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.banner.views.BannerViewPager;
import com.syrorex.gaozhongapp.base.BaseFragment;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.ui.album.AlbumActivity;
import com.syrorex.gaozhongapp.ui.changetheme.widget.ColorTextView;
import com.syrorex.gaozhongapp.ui.entify.RankingEntify;
import com.syrorex.gaozhongapp.ui.entify.RecommendRadioEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankingFragment extends BaseFragment {
	
	private BannerViewPager bvpRanking;
	private ImageView ivAlbumFirst,ivAlbumSecond,ivAlbumThird;
	private TextView tvAlbumFirst,tvAlbumSecond,tvAlbumThird;
	private ColorTextView ctvAlbumFirst,ctvAlbumSecond,ctvAlbumThird;
	
	private ImageView ivShowFirst,ivShowSecond,ivShowThird;
	private TextView tvShowFirst,tvShowSecond,tvShowThird;
	private ColorTextView ctvShowFirst,ctvShowSecond,ctvShowThird;
	
	private CircleImageView ivAnchorFirst,ivAnchorSecond,ivAnchorThird;
	private TextView tvAnchorFirst,tvAnchorSecond,tvAnchorThird;
	private ColorTextView ctvAnchorFirst,ctvAnchorSecond,ctvAnchorThird;
	
	private LinearLayout llAlbumRank,llShowRank,llAnchorRank;
	
	private LinearLayout llAlbumFirst,llAlbumSecond,llAlbumThird;
	private LinearLayout llShowFirst,llShowSecond,llShowThird;
	private LinearLayout llAnchorFirst,llAnchorSecond,llAnchorThird;
	
	/**
	 * Null until the first successful response parses to a non-null object; setData, the item
	 * click handlers and openPlayerSetData all read it, and each checks it or its lists before
	 * indexing.
	 */
	private RankingEntify rankingEntify;
	/**
	 * Drawable resource IDs for the three banner pages; their order fixes which banner position
	 * each onBannerClick case handles.
	 */
	private List<Integer> imgList;


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_ranking;
	}

	/**
	 * Every view must be bound before initData, because its response callback calls setData, which
	 * writes into these fields. The request is asynchronous, so initView returns before any
	 * ranking data exists.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		bvpRanking = (BannerViewPager) rootView.findViewById(R.id.bvpRanking);
		ivAlbumFirst = (ImageView) rootView.findViewById(R.id.ivAlbumFirst);
		tvAlbumFirst = (TextView) rootView.findViewById(R.id.tvAlbumFirst);
		ctvAlbumFirst = (ColorTextView) rootView.findViewById(R.id.ctvAlbumFirst);
		ivAlbumSecond = (ImageView) rootView.findViewById(R.id.ivAlbumSecond);
		tvAlbumSecond = (TextView) rootView.findViewById(R.id.tvAlbumSecond);
		ctvAlbumSecond = (ColorTextView) rootView.findViewById(R.id.ctvAlbumSecond);
		ivAlbumThird = (ImageView) rootView.findViewById(R.id.ivAlbumThird);
		tvAlbumThird = (TextView) rootView.findViewById(R.id.tvAlbumThird);
		ctvAlbumThird = (ColorTextView) rootView.findViewById(R.id.ctvAlbumThird);
		
		ivShowFirst = (ImageView) rootView.findViewById(R.id.ivShowFirst);
        tvShowFirst = (TextView) rootView.findViewById(R.id.tvShowFirst);
        ctvShowFirst = (ColorTextView) rootView.findViewById(R.id.ctvShowFirst);
        ivShowSecond = (ImageView) rootView.findViewById(R.id.ivShowSecond);
        tvShowSecond = (TextView) rootView.findViewById(R.id.tvShowSecond);
        ctvShowSecond = (ColorTextView) rootView.findViewById(R.id.ctvShowSecond);
        ivShowThird = (ImageView) rootView.findViewById(R.id.ivShowThird);
        tvShowThird = (TextView) rootView.findViewById(R.id.tvShowThird);
        ctvShowThird = (ColorTextView) rootView.findViewById(R.id.ctvShowThird);
        
        ivAnchorFirst = (CircleImageView) rootView.findViewById(R.id.ivAnchorFirst);
        tvAnchorFirst = (TextView) rootView.findViewById(R.id.tvAnchorFirst);
        ctvAnchorFirst = (ColorTextView) rootView.findViewById(R.id.ctvAnchorFirst);
        ivAnchorSecond = (CircleImageView) rootView.findViewById(R.id.ivAnchorSecond);
        tvAnchorSecond = (TextView) rootView.findViewById(R.id.tvAnchorSecond);
        ctvAnchorSecond = (ColorTextView) rootView.findViewById(R.id.ctvAnchorSecond);
        ivAnchorThird = (CircleImageView) rootView.findViewById(R.id.ivAnchorThird);
        tvAnchorThird = (TextView) rootView.findViewById(R.id.tvAnchorThird);
        ctvAnchorThird = (ColorTextView) rootView.findViewById(R.id.ctvAnchorThird);
        
        llAlbumRank = (LinearLayout) rootView.findViewById(R.id.llAlbumRank);
        llShowRank = (LinearLayout) rootView.findViewById(R.id.llShowRank);
        llAnchorRank = (LinearLayout) rootView.findViewById(R.id.llAnchorRank);
		
		llAlbumFirst = (LinearLayout) rootView.findViewById(R.id.llAlbumFirst);
		llAlbumSecond = (LinearLayout) rootView.findViewById(R.id.llAlbumSecond);
		llAlbumThird = (LinearLayout) rootView.findViewById(R.id.llAlbumThird);
		llShowFirst = (LinearLayout) rootView.findViewById(R.id.llShowFirst);
		llShowSecond = (LinearLayout) rootView.findViewById(R.id.llShowSecond);
		llShowThird = (LinearLayout) rootView.findViewById(R.id.llShowThird);
		llAnchorFirst = (LinearLayout) rootView.findViewById(R.id.llAnchorFirst);
		llAnchorSecond = (LinearLayout) rootView.findViewById(R.id.llAnchorSecond);
		llAnchorThird = (LinearLayout) rootView.findViewById(R.id.llAnchorThird);
		initBanner();

		initData();
	}

	@Override
	public void setPageTag() {
		pageTag="RankingFragment";
	}
	
	/**
	 * A progress dialog stays up for the whole request, and every outcome closes it: after a 200
	 * response, after a non-200 code, and in onFailure.
	 */
	private void initData() {
		startProgressDialog("加载中...");
		Api.getInstance().service
				.getRadioPaihangData(ApiUtils.getCallApiHeaders(getActivity(), null, "GetData/GetRadioPaihangData", ""))
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						// Only code 200 is parsed; any other code shows a failure toast and leaves
						// rankingEntify as it was.
						if (response.code() == 200) {
							String arrayJson = response.body();
							
							// If parsing yields null, setData is skipped and the rows keep
							// whatever they showed before.
							rankingEntify = JSON.parseObject(arrayJson,RankingEntify.class);
							if (rankingEntify!=null) {
								setData();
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
	 * Each of the three lists is handled on its own: a list that is null or has fewer than three
	 * entries (for example size 2, where size()>2 is false) leaves its row untouched while the
	 * other rows still fill. Entries beyond the third are not shown here.
	 */
	private void setData() {
		
		if (rankingEntify.getZjTopList()!=null && rankingEntify.getZjTopList().size()>2) {
			// Pictures are stored as paths, so each one is appended to a fixed image host before
			// loading. Names and click counts are joined onto an empty string, so a null value
			// shows as the text "null".
			GlideDisplayImage.showImg(getActivity(), "http://img.radio.example"+rankingEntify.getZjTopList().get(0).getPicture(), ivAlbumFirst);
			tvAlbumFirst.setText(""+rankingEntify.getZjTopList().get(0).getRadioName());
			ctvAlbumFirst.setText(""+rankingEntify.getZjTopList().get(0).getClicks());
			
			GlideDisplayImage.showImg(getActivity(), "http://img.radio.example"+rankingEntify.getZjTopList().get(1).getPicture(), ivAlbumSecond);
			tvAlbumSecond.setText(""+rankingEntify.getZjTopList().get(1).getRadioName());
			ctvAlbumSecond.setText(""+rankingEntify.getZjTopList().get(1).getClicks());
			
			GlideDisplayImage.showImg(getActivity(), "http://img.radio.example"+rankingEntify.getZjTopList().get(2).getPicture(), ivAlbumThird);
			tvAlbumThird.setText(""+rankingEntify.getZjTopList().get(2).getRadioName());
			ctvAlbumThird.setText(""+rankingEntify.getZjTopList().get(2).getClicks());
		}
		
		if (rankingEntify.getJmTopList()!=null && rankingEntify.getJmTopList().size()>2) {
			GlideDisplayImage.showImg(getActivity(), "http://img.radio.example"+rankingEntify.getJmTopList().get(0).getPicture(), ivShowFirst);
			tvShowFirst.setText(""+rankingEntify.getJmTopList().get(0).getTitle());
			ctvShowFirst.setText(""+rankingEntify.getJmTopList().get(0).getClicks());
			
			GlideDisplayImage.showImg(getActivity(), "http://img.radio.example"+rankingEntify.getJmTopList().get(1).getPicture(), ivShowSecond);
			tvShowSecond.setText(""+rankingEntify.getJmTopList().get(1).getTitle());
			ctvShowSecond.setText(""+rankingEntify.getJmTopList().get(1).getClicks());
			
			GlideDisplayImage.showImg(getActivity(), "http://img.radio.example"+rankingEntify.getJmTopList().get(2).getPicture(), ivShowThird);
			tvShowThird.setText(""+rankingEntify.getJmTopList().get(2).getTitle());
			ctvShowThird.setText(""+rankingEntify.getJmTopList().get(2).getClicks());
		}
		
		if (rankingEntify.getZbTopList()!=null && rankingEntify.getZbTopList().size()>2) {
			// Anchor avatars use the circular loader with an extra argument of 5, unlike the album
			// and show images.
			GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.radio.example"+rankingEntify.getZbTopList().get(0).getPicture(), ivAnchorFirst, 5);
			tvAnchorFirst.setText(""+rankingEntify.getZbTopList().get(0).getRadioName());
			ctvAnchorFirst.setText(""+rankingEntify.getZbTopList().get(0).getClicks());
			
			GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.radio.example"+rankingEntify.getZbTopList().get(1).getPicture(), ivAnchorSecond, 5);
			tvAnchorSecond.setText(""+rankingEntify.getZbTopList().get(1).getRadioName());
			ctvAnchorSecond.setText(""+rankingEntify.getZbTopList().get(1).getClicks());
			
			GlideDisplayImage.showMySizeCircleImg(getActivity(), "http://img.radio.example"+rankingEntify.getZbTopList().get(2).getPicture(), ivAnchorThird, 5);
			tvAnchorThird.setText(""+rankingEntify.getZbTopList().get(2).getRadioName());
			ctvAnchorThird.setText(""+rankingEntify.getZbTopList().get(2).getClicks());
		}
	}
	
	/**
	 * The three row headers only open their full ranking screens and need no data. The nine item
	 * rows read rankingEntify when tapped, so they must tolerate taps that arrive before or
	 * without a successful response.
	 */
	@Override
	protected void setListener() {
		
		llAlbumRank.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				Intent intent = new Intent(getActivity(), AlbumRankActivity.class);
				startActivity(intent);
			}
		});
		llShowRank.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				Intent intent = new Intent(getActivity(), ShowRankActivity.class);
				startActivity(intent);
			}
		});
		llAnchorRank.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				Intent intent = new Intent(getActivity(), AnchorRankActivity.class);
				startActivity(intent);
			}
		});
		
		llAlbumFirst.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				Intent intent = new Intent(getActivity(), AlbumActivity.class);
				// These handlers read the album list by index and do nothing until the ranking
				// response has arrived with at least three album entries.
				if (!topThreeLoaded(true)) return;
				// radioID and radioType are sent as strings by joining them onto an empty string,
				// whatever their types in the entity.
				intent.putExtra("radioID", ""+rankingEntify.getZjTopList().get(0).getRadioID());
				intent.putExtra("radioType", ""+rankingEntify.getZjTopList().get(0).getRadioType());
				startActivity(intent);
			}
		});
		llAlbumSecond.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				Intent intent = new Intent(getActivity(), AlbumActivity.class);
				if (!topThreeLoaded(true)) return;
				intent.putExtra("radioID", ""+rankingEntify.getZjTopList().get(1).getRadioID());
				intent.putExtra("radioType", ""+rankingEntify.getZjTopList().get(1).getRadioType());
				startActivity(intent);
			}
		});
		llAlbumThird.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				Intent intent = new Intent(getActivity(), AlbumActivity.class);
				if (!topThreeLoaded(true)) return;
				intent.putExtra("radioID", ""+rankingEntify.getZjTopList().get(2).getRadioID());
				intent.putExtra("radioType", ""+rankingEntify.getZjTopList().get(2).getRadioType());
				startActivity(intent);
			}
		});
		// Show rows pass their index (0, 1 or 2) as the position to play within the copied show
		// list.
		llShowFirst.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				openPlayerSetData(0);
			}
		});
		llShowSecond.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				openPlayerSetData(1);
			}
		});
		llShowThird.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				openPlayerSetData(2);
			}
		});
		llAnchorFirst.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				
				Intent intent = new Intent(getActivity(), AnchorActivity.class);
				if (!topThreeLoaded(false)) return;
				// The anchor screen receives the entry's getRadioID value under the key userID,
				// passed with its own type and not turned into a string.
				intent.putExtra("userID", rankingEntify.getZbTopList().get(0).getRadioID());
				startActivity(intent);
			}
		});
		llAnchorSecond.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				Intent intent = new Intent(getActivity(), AnchorActivity.class);
				if (!topThreeLoaded(false)) return;
				intent.putExtra("userID", rankingEntify.getZbTopList().get(1).getRadioID());
				startActivity(intent);
			}
		});
		llAnchorThird.setOnClickListener(new OnNoFastClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				Intent intent = new Intent(getActivity(), AnchorActivity.class);
				if (!topThreeLoaded(false)) return;
				intent.putExtra("userID", rankingEntify.getZbTopList().get(2).getRadioID());
				startActivity(intent);
			}
		});
		
	}
	
	/** True once the ranking has arrived with at least three album (or anchor) entries. */
	private boolean topThreeLoaded(boolean albums) {
		if (rankingEntify == null) return false;
		List<?> list = albums ? rankingEntify.getZjTopList() : rankingEntify.getZbTopList();
		return list != null && list.size() >= 3;
	}

	/**
	 * When the show list has at least three entries, the shared playlist on App is cleared and
	 * refilled with one SongInfoEntify per show entry, every entry and not only the three shown,
	 * each starting at progress 0. The position, playlist title and album type fields are then set
	 * so the player knows what it is playing. The play event and the player launch happen in both
	 * cases, so with no loaded list the App playlist keeps its earlier contents.
	 */
	private void openPlayerSetData(int nowPlayPosition) {
		List<RankingEntify.JmTopListBean> showTopList = rankingEntify == null ? null : rankingEntify.getJmTopList();
		if (showTopList!=null && showTopList.size()>2) {
			// Clearing first makes the list a replacement for the previous playlist rather than an
			// extension of it.
			App.nowSongInfoEntifies.clear();
			for (int i = 0; i < showTopList.size(); i++) {
				SongInfoEntify songInfoEntify = new SongInfoEntify();
				songInfoEntify.setAudioID(showTopList.get(i).getAudioID());
				songInfoEntify.setTitle(showTopList.get(i).getTitle());
				songInfoEntify.setPicture(showTopList.get(i).getPicture());
				songInfoEntify.setDuration(showTopList.get(i).getDuration());
				// Size, click count and order number are turned into strings by joining them onto
				// an empty string, since the song entity takes them as text.
				songInfoEntify.setAudioSize(""+showTopList.get(i).getAudioSize());
				songInfoEntify.setAudioUrl(showTopList.get(i).getAudioUrl());
				songInfoEntify.setAddDate(showTopList.get(i).getAddDate());
				songInfoEntify.setAuchorID(showTopList.get(i).getAuchorID());
				songInfoEntify.setRadioID(showTopList.get(i).getRadioID());
				songInfoEntify.setClicks(""+showTopList.get(i).getClicks());
				songInfoEntify.setAuchor(showTopList.get(i).getAuchor());
				songInfoEntify.setAuchor_picture(showTopList.get(i).getAuchor_picture());
				songInfoEntify.setRadioName(showTopList.get(i).getRadioName());
				songInfoEntify.setRadio_picture(showTopList.get(i).getRadio_picture());
				songInfoEntify.setOrderNo(""+showTopList.get(i).getOrderNo());
				songInfoEntify.setFree(showTopList.get(i).isFree());
				songInfoEntify.setCurrentProgress(0);
				App.nowSongInfoEntifies.add(songInfoEntify);
			}
			App.nowPlayPosition = nowPlayPosition;
			App.nowSongsTitle="Top10节目";
			App.albumType=3;
			App.albumTypeId="3";
		}
		// The play event is posted before the player activity is started, so any subscriber
		// receives it before the new screen opens.
		EventBus.getDefault().post(new PlayerEvent("play"));
		Intent intent1 = new Intent(getActivity(), PlayerActivity.class);
		startActivity(intent1);
	}
	
	//初始化轮播图
	private void initBanner() {
		// A new list is built on every call, so calling initView again sets the banner up from
		// scratch with the same three images.
		imgList = new ArrayList<Integer>();
		imgList.add(R.drawable.recommend_banner_img1);
		imgList.add(R.drawable.recommend_banner_img2);
		imgList.add(R.drawable.recommend_banner_img3);
		
		bvpRanking.initBanner(imgList, true)
				.addPageMargin(0, 40)
				.addStartTimer(3)
				.addRoundCorners(2)
				.finishConfig()
				.addBannerListener(new BannerViewPager.OnClickBannerListener() {

					@Override
					public void onBannerClick(int position) {
						// Positions 0 and 1 open albums with fixed ID strings and type ZJ;
						// position 2 switches to a channel by name; any other position is ignored.
						// Adding a banner image needs a matching case here.
						switch (position) {
						case 0:
							Intent intent1 = new Intent(getActivity(), AlbumActivity.class);
							intent1.putExtra("radioID", "8");
							intent1.putExtra("radioType", "ZJ");
							startActivity(intent1);
							break;
						case 1:
							Intent intent2 = new Intent(getActivity(), AlbumActivity.class);
							intent2.putExtra("radioID", "63");
							intent2.putExtra("radioType", "ZJ");
							startActivity(intent2);
							break;
						case 2:
							changeChannelFgmtShow("单词");
							break;
						default:
							break;
						}
					}
				});
	}
	
	/**
	 * Finds the named channel in the channel list cached as JSON under channelData and posts a
	 * channel-switch event with its position. If the stored data is missing or parses to null, the
	 * list is treated as empty and the position stays 0.
	 */
	private void changeChannelFgmtShow(String position) {
		String jsonData = mLocalStorage.getString("channelData", "");
		List<RecommendRadioEntify.ChannelListBean> channelListBeans = JSON.parseArray(jsonData, RecommendRadioEntify.ChannelListBean.class);
		if (channelListBeans == null) {
			channelListBeans = new ArrayList<>();
		}
		int showPosition=0;
		// The position sent is the channel's index plus one, so 0 means not found. For example,
		// with stored channels [A, B] and B as the name, i=1 gives showPosition=2. The loop does
		// not stop at a match, so when a name appears twice the later one wins.
		for (int i = 0; i <channelListBeans.size(); i++) {
			if (position.equals(channelListBeans.get(i).getChannelName())) {
				//找到对应频道的位置
				showPosition=i+1;
			}
		}
		PlayerEvent playerEvent = new PlayerEvent("channelFragmetToChannel");
		playerEvent.setFragmentChannelPosition(showPosition);
		EventBus.getDefault().post(playerEvent);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void playerEvent(PlayerEvent playerEvent) {
		
	}

}

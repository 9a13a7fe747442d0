/*
 * Shows one radio channel's playback screen from data in the launching Intent, and lets the user
 * mark the channel as a favourite, share it to WeChat Moments, pause or resume playback, open a
 * volume popup or switch tabs. onCreate reads the extras before binding views, so every view gets
 * its channel text and logo on first display. Favourite state lives in two view tags on the
 * favourite icon. FavouriteDao refreshes those tags in onStart and again before each toggle. Pause
 * and play touch no player here: they set the static PlayerState fields and send a
 * "change_mediaplay_status" broadcast.
 */
package com.mivovik.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.stats.agent.Analytics;
import com.mivovik.R;
import com.mivovik.dao.FavouriteDao;
import com.mivovik.common.PlayerState;
import com.mivovik.model.Channel;
import com.mivovik.model.ChannelInfo;
import com.mivovik.net.CommonUtils;
import com.mivovik.view.VolumePopupMenu;

import java.util.Date;

public class PlayActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Only read after a successful favourite insert, where its id becomes the icon's second tag.
	 */
	private Channel channelStore = new Channel();
	private ImageView backView, recordImg, shareImg, favoriteImg;
	private ImageView pauseImg, volumeImg, playImg, logoImg;
	private TextView currentProgramView, nextProgramView;
	private TextView fmNumberView, fmTitleView, titleView;
	private FavouriteDao favoriteDao = new FavouriteDao();
	private String channelName, channelFmNum, channelProgramName;
	/**
	 * Static, so every instance shares it and it holds the id of the channel opened last; each
	 * onCreate overwrites it.
	 */
	private static String channelId;
	private String channelUrl, channelTag;
	private Bitmap channelLogo;
	private VolumePopupMenu volumePopup;
	private Button tabFm, tabBoke, tabRecord, tabDownload, tabMainpage;

	// 从Intent获取频道数据
	private void readIntentExtras() {
		channelName = this.getIntent().getStringExtra("channelName");
		channelFmNum = this.getIntent().getStringExtra("channelFmNum");
		// The key is spelled "channelProgrameName", and the id key below is "channelID", so
		// senders must use exactly these spellings.
		channelProgramName = this.getIntent().getStringExtra(
				"channelProgrameName");
		channelUrl = this.getIntent().getStringExtra("channelUrl");
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		// The logo comes inside a nested Bundle stored under "bundle", not as a top-level extra,
		// so the launching Intent must supply that bundle.
		channelLogo = (Bitmap) bundle.get("channelLogo");
		channelId = this.getIntent().getStringExtra("channelID");
		channelTag = this.getIntent().getStringExtra("channelTag");
	}

	// 初始化页面视图信息
	private void bindViews() {
		// Must run after readIntentExtras, because it copies those fields into the views; the
		// title and the fm title both show channelName.
		backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(this);

		// 频道下方图标
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(channelName);
		logoImg = (ImageView) findViewById(R.id.fm_logo);
		logoImg.setImageBitmap(channelLogo);
		fmNumberView = (TextView) findViewById(R.id.fm_number);
		fmNumberView.setText(channelFmNum);
		fmTitleView = (TextView) findViewById(R.id.fm_title_tv);
		fmTitleView.setText(channelName);
		currentProgramView = (TextView) findViewById(R.id.current_programe);
		currentProgramView.setText(channelProgramName);
		nextProgramView = (TextView) findViewById(R.id.next_programe);
		// The next-program line starts empty; nothing in this class fills it.
		nextProgramView.setText("");

		// 喜爱、录音、播放、暂停、音量、分享
		favoriteImg = (ImageView) findViewById(R.id.favorite_img);
		recordImg = (ImageView) findViewById(R.id.record_img);
		pauseImg = (ImageView) findViewById(R.id.pause_img);
		playImg = (ImageView) findViewById(R.id.play_img);
		volumeImg = (ImageView) findViewById(R.id.volumn_img);
		shareImg = (ImageView) findViewById(R.id.share_img);
		favoriteImg.setOnClickListener(this);
		recordImg.setOnClickListener(this);
		pauseImg.setOnClickListener(this);
		playImg.setOnClickListener(this);
		volumeImg.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		// Created once per activity and reused by every tap on the volume icon.
		volumePopup = new VolumePopupMenu(this, 1);

		// 下方导航栏
		tabFm = (Button) findViewById(R.id.main_tab_fm);
		tabBoke = (Button) findViewById(R.id.main_tab_boke);
		tabRecord = (Button) findViewById(R.id.main_tab_record);
		tabDownload = (Button) findViewById(R.id.main_tab_download);
		tabMainpage = (Button) findViewById(R.id.main_tab_mainpage);
		// These five tab buttons route to onClick, where each switch also finishes this screen.
		tabFm.setOnClickListener(this);
		tabBoke.setOnClickListener(this);
		tabRecord.setOnClickListener(this);
		tabDownload.setOnClickListener(this);
		tabMainpage.setOnClickListener(this);
	}

	// 处理喜爱频道事件
	private void toggleFavorite() {
		// Reloads the stored state first, so the branch below follows the database rather than a
		// stale icon.
		syncFavoriteState();
		// The tags hold the Integer set by syncFavoriteState, so toString gives "1" or "2"; for
		// example a count of 3 sets (1, channelId) and takes the delete branch, while anything
		// else inserts.
		if (CommonUtils.isSameText(favoriteImg.getTag(R.id.tag_first)
				.toString(), "1")
				&& CommonUtils.isSameText(favoriteImg.getTag(R.id.tag_second)
						.toString(), channelId)) {
			// 处理取消喜爱事件
			ChannelInfo info = new ChannelInfo();
			// The record carries every channel field and the current time even for deletion;
			// FavouriteDao decides which fields it matches on.
			info.setChannelId(channelId);
			info.setChannelTitle(channelName);
			info.setHref(channelUrl);
			info.setChannelNumber(channelFmNum);
			info.setChannelProgram(channelProgramName);
			info.setChannelTag(channelTag);
			info.setChannelLogo(channelLogo);
			info.setAddTime(CommonUtils.formatDateTime(new Date()));
			// A positive result means rows were removed, and only then do the icon and the first
			// tag flip to the not-favourite value 2; zero or less leaves them unchanged and shows
			// the failure toast.
			if (favoriteDao.deleteFavourite(this, info) > 0) {
				favoriteImg.setBackgroundResource(R.drawable.favorite);
				favoriteImg.setTag(R.id.tag_first, Integer.valueOf(2));
				favoriteImg.setTag(R.id.tag_second, channelId);
				favoriteImg.setBackgroundResource(R.drawable.favorite);
				Toast.makeText(
						this.getApplicationContext(),
						this.getResources().getString(R.string.canclefavsuccess),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						this.getApplicationContext(),
						this.getResources().getString(R.string.canclefavfail),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// 处理喜爱事件
			ChannelInfo info = new ChannelInfo();
			info.setChannelId(channelId);
			info.setChannelTitle(channelName);
			info.setHref(channelUrl);
			info.setChannelNumber(channelFmNum);
			info.setChannelProgram(channelProgramName);
			info.setChannelTag(channelTag);
			info.setChannelLogo(channelLogo);
			info.setAddTime(CommonUtils.formatDateTime(new Date()));
			// Only a positive insert result switches the icon to favourite_on and sets the first
			// tag to 1.
			if (favoriteDao.insertFavourite(this, info) > 0) {
				Toast.makeText(
						this.getApplicationContext(),
						this.getResources().getString(R.string.favsuccess),
						Toast.LENGTH_SHORT).show();
				favoriteImg.setBackgroundResource(R.drawable.favorite_on);
				favoriteImg.setTag(R.id.tag_first, Integer.valueOf(1));
				favoriteImg.setTag(R.id.tag_second, channelStore.getId());
				favoriteImg.setBackgroundResource(R.drawable.favorite_on);
			} else {
				Toast.makeText(
						this.getApplicationContext(),
						this.getResources().getString(R.string.addfavfail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 查看频道是否喜爱的频道
	private void syncFavoriteState() {
		// A count above zero means at least one stored row for this id; tag value 1 marks a
		// favourite and 2 marks none, and toggleFavorite reads these right after.
		long findValue = favoriteDao.countFavourite(this, channelId);
		if (findValue > 0) {
			favoriteImg.setTag(R.id.tag_first, Integer.valueOf(1));
			favoriteImg.setTag(R.id.tag_second, channelId);
			favoriteImg.setBackgroundResource(R.drawable.favorite_on);
		} else {
			favoriteImg.setTag(R.id.tag_first, Integer.valueOf(2));
			favoriteImg.setTag(R.id.tag_second, channelId);
			favoriteImg.setBackgroundResource(R.drawable.favorite);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
		// stacking a new one.
		int flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
		Intent tabIntent = null;
		switch (checkedId) {
		case R.id.main_tab_fm:
			tabIntent = new Intent(this, FMActivity.class).addFlags(flags);
			// Unlike the tab buttons in onClick, this path does not finish the play screen.
			startActivity(tabIntent);
			break;
		case R.id.main_tab_boke:
			tabIntent = new Intent(this, BokeActivity.class).addFlags(flags);
			startActivity(tabIntent);
			break;
		case R.id.main_tab_record:
			tabIntent = new Intent(this, RecordActivity.class).addFlags(flags);
			startActivity(tabIntent);
			break;
		case R.id.main_tab_download:
			tabIntent = new Intent(this, DownloadActivity.class)
					.addFlags(flags);
			startActivity(tabIntent);
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Intent backIntent = null;
		Intent tabIntent = null;
		int flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
		// The record icon case has no body, so it falls through and shares exactly as the share
		// icon does.
		switch (view.getId()) {
		case R.id.favorite_img:
			toggleFavorite();
			break;
		case R.id.record_img:
		case R.id.share_img:
			// 分享到微信朋友圈
			Log.d("fmapp","FM  share");
			WechatMoments.ShareParams wcWeb = new WechatMoments.ShareParams();
			// The text is the channel name, three spaces, then a fixed page address.
			wcWeb.text = channelName + "   " + "http://www.fmapp.example/wap.jsp";
			wcWeb.title = getResources().getString(R.string.app_name);
			wcWeb.shareType = 1;
			Platform wechatMoments = ShareSDK.getPlatform(this,
					"WechatMoments");
			// ShareResultListener receives the platform's share outcome callbacks for this
			// activity.
			wechatMoments.setPlatformActionListener(new ShareResultListener(this));
			wechatMoments.share(wcWeb);
			break;
		case R.id.main_tab_fm:
			tabIntent = new Intent(this, FMActivity.class).addFlags(flags);
			startActivity(tabIntent);
			// Each tab switch finishes this screen after starting the target, so the play screen
			// is not left in the back stack.
			finish();
			break;
		case R.id.main_tab_boke:
			tabIntent = new Intent(this, BokeActivity.class).addFlags(flags);
			startActivity(tabIntent);
			finish();
			break;
		case R.id.main_tab_record:
			tabIntent = new Intent(this, RecordActivity.class).addFlags(flags);
			startActivity(tabIntent);
			finish();
			break;
		case R.id.main_tab_download:
			tabIntent = new Intent(this, FollowActivity.class).addFlags(flags);
			startActivity(tabIntent);
			finish();
			break;
		case R.id.main_tab_mainpage:
			tabIntent = new Intent(this, PersonPageActivity.class).addFlags(flags);
			startActivity(tabIntent);
			finish();
			break;
		case R.id.back:
			// Back returns to the FM screen with the same reorder flag and closes this one.
			backIntent = new Intent(this, FMActivity.class).addFlags(flags);
			startActivity(backIntent);
			finish();
			break;

		case R.id.pause_img:
			// The icons swap so that only the action now possible stays visible.
			pauseImg.setVisibility(View.GONE);
			playImg.setVisibility(View.VISIBLE);
			Intent pauseIntent = new Intent(
					"change_mediaplay_status");
			pauseIntent.putExtra("status",
					"pause");
			// playState 0 pairs with playing false, and 1 pairs with true. The shared state is
			// set before the broadcast goes out.
			PlayerState.playState = 0;
			PlayerState.playing = false;
			sendBroadcast(pauseIntent);
			break;

		case R.id.play_img:
			playImg.setVisibility(View.GONE);
			pauseImg.setVisibility(View.VISIBLE);
			Intent playIntent = new Intent(
					"change_mediaplay_status");
			playIntent.putExtra("status",
					"play");
			// Same order as pause: the shared state is set before the broadcast.
			PlayerState.playState = 1;
			PlayerState.playing = true;
			sendBroadcast(playIntent);
			break;

		case R.id.volumn_img:
			volumePopup.show(view, 1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		// Initialised here so that ShareSDK.getPlatform can work when a share tap arrives later.
		ShareSDK.initSDK(this);
		readIntentExtras();
		bindViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		// Every time this screen returns, PlayerState.playMode is set to 0 and autoPlay to false
		// before super.onResume, so other code that reads these shared fields sees them reset.
		PlayerState.playMode = 0;
		PlayerState.autoPlay = false;
		super.onResume();
		Analytics.onResume(this);
	}

	@Override
	protected void onStart() {
		// Re-syncs the icon each time the screen becomes visible, so favourites changed elsewhere
		// show up; onStart follows onCreate, so favoriteImg is already bound.
		syncFavoriteState();
		super.onStart();
	}
}

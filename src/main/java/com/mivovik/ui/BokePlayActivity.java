/*
 * Shows the player screen for one blog audio item whose fields arrive as Intent extras, and turns
 * its button taps into MusicService and DownloadService starts, broadcasts and DAO writes.
 * getDataFromIntent must run before initView, because initView copies the account name, item name,
 * praise count and static bitmap into views. Playback state lives in PlayerState static fields
 * that other screens also read and write: previous and next move PlayerState.playIndex around
 * PlayerState.playList and launch this screen again for the chosen entry. A PlayProgressReceiver
 * is registered in onCreate and unregistered in onDestroy, and favorite state is cached on
 * favoriteButton as two view tags that refreshFavoriteState reloads from AudioChannelDao in
 * onStart.
 */
package com.mivovik.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.stats.agent.Analytics;
import com.mivovik.R;
import com.mivovik.common.PlayerState;
import com.mivovik.dao.AudioChannelDao;
import com.mivovik.dao.HistoryDao;
import com.mivovik.model.AudioChannel;
import com.mivovik.service.DownloadService;
import com.mivovik.service.MusicService;
import com.mivovik.net.CommonUtils;
import com.mivovik.view.VolumePopupMenu;

import java.util.Date;
import java.util.HashMap;

/**
 * Holds one blog item's data from the launching Intent and drives its play, favorite, praise,
 * download and share controls. The type and bitmap fields below are static, so a newly created
 * instance overwrites them for every instance.
 */
public class BokePlayActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Read from the "type" extra, defaulting to 0. Type 1 turns off download and favorite and
	 * changes where back navigation goes.
	 */
	private static int type; // type 1 个人主页的博客
	private ImageView headView;
	private ImageView logoView;
	private static Bitmap bitmap;
       
	private ImageView playButton, pauseButton, favoriteButton, singleButton, loopButton, backButton,
		handleView, volumeButton, playPrevButton, playNextButton, shareButton;
	ImageView downloadButton;
	
	     private TextView nameText, programText, praiseText, nickText;
	     SeekBar progressSeekBar;
	     private PlayProgressReceiver progressReceiver;
	
	
	private int retryCount = 0;
	private int lastPosition = 0;
	         
	
	String bokeId;
	private String bokeName, categoryName, bokeUrl,
	               accountName, bokePassword,
	               bokeLock, bokeHot, bokeNumber,
	               bokeDuration, praiseCount, nickName;

	private LinearLayout morePanel;

	private VolumePopupMenu volumePopup;
	
	/*
	 * 点赞Dao
	 */
	private HistoryDao praiseDao = new HistoryDao();

	/*
	 * 收藏电台Dao
	 */
	private AudioChannelDao favoriteDao = new AudioChannelDao();
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boke_play);
		getDataFromIntent();
		initView();
		
		progressReceiver = new PlayProgressReceiver(BokePlayActivity.this);
		// One filter carries both actions, so the same PlayProgressReceiver handles play-progress
		// and download-complete broadcasts.
		IntentFilter progressFilter = new IntentFilter("com.mivovik.boke.play.progress");
		progressFilter.addAction("com.mivovik.boke.download.complete");

		// Registration here is paired with unregisterReceiver in onDestroy; moving only one of the
		// two calls to another lifecycle method would leave the receiver registered after
		// destruction or unregister one that is not registered, which throws
		// IllegalArgumentException.
		this.registerReceiver(progressReceiver, progressFilter);
		
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(progressReceiver);
		super.onDestroy();
	}

	/**
	 * Binds views and points each click listener at this activity, so every tap ends up in onClick
	 * and is dispatched by view id; it relies on getDataFromIntent having already filled the text
	 * fields and the static bitmap.
	 */
	private void initView() {
		nameText = (TextView)findViewById(R.id.boke_item_name);
		programText = (TextView) findViewById(R.id.boke_item_programe);
		nameText.setText(accountName);  //设置播放界面第一层
		programText.setText(bokeName); //设置播放界面第二层
		
		progressSeekBar = (SeekBar) findViewById(R.id.progress_seekbar);
		// The seek bar range is 0 to 100, and onStopTrackingTouch broadcasts the raw value in that
		// range.
		progressSeekBar.setMax(100);
		progressSeekBar.setOnSeekBarChangeListener(this);
		logoView = (ImageView) findViewById(R.id.boke_logo);
		// If the "bundle" extra exists but holds no bokeLogo, the cast in getDataFromIntent yields
		// null without throwing, so this check is what shows the bundled user_head image in that
		// case.
		logoView.setImageBitmap(null == bitmap ? BitmapFactory.decodeResource(getResources(),
				R.drawable.user_head) : bitmap);
		
		headView = (ImageView) findViewById(R.id.user_head);
		headView.setImageBitmap(null == bitmap ? BitmapFactory.decodeResource(getResources(),
				R.drawable.user_head) : bitmap);
		
		shareButton = (ImageView) findViewById(R.id.boke_share);
		
		pauseButton = (ImageView) findViewById(R.id.pause);
		playButton = (ImageView) findViewById(R.id.play);
		playPrevButton = (ImageView) findViewById(R.id.play_prev);
		playNextButton = (ImageView) findViewById(R.id.play_next);
		volumeButton = (ImageView) findViewById(R.id.volumn);
		downloadButton = (ImageView) findViewById(R.id.boke_download);
		favoriteButton = (ImageView) findViewById(R.id.boke_favorite);
		loopButton = (ImageView) findViewById(R.id.boke_loop);
		singleButton = (ImageView) findViewById(R.id.boke_single);
		praiseText = (TextView) findViewById(R.id.praise_number);
		praiseText.setText(praiseCount); //设置播放界面最后一层，赞个数
		nickText = (TextView) findViewById(R.id.user_nick);
		

		
		pauseButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		volumeButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		playPrevButton.setOnClickListener(this);
		playNextButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		loopButton.setOnClickListener(this);
		singleButton.setOnClickListener(this);
		praiseText.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		
		volumePopup = new VolumePopupMenu(BokePlayActivity.this, 2);
		
		backButton = (ImageView) findViewById(R.id.back_img);
		handleView = (ImageView) findViewById(R.id.handle);
		
		backButton.setOnClickListener(this);
		

		morePanel = (LinearLayout) findViewById(R.id.boke_play_more);
	}


	/**
	 * 从intent中获取数据
	 * 
	 */
	private void getDataFromIntent() {
		// Runs from both onCreate and onResume, so each resume reloads every field from the
		// current Intent; a missing string extra leaves its field null.
		type = getIntent().getIntExtra("type", 0);
		bokeId = getIntent().getStringExtra("bokeId");
		bokeName = getIntent().getStringExtra("bokeName");
		// A missing "bundle" extra makes getBundleExtra return null and the get call throw
		// NullPointerException, and a non-Bitmap value throws ClassCastException; both land in the
		// catch, which loads the default image.
		try {
			bitmap = (Bitmap) getIntent().getBundleExtra("bundle").get("bokeLogo");
		} catch (Exception e) { // 使用默认的logo
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_head);
		}
		nickName =getIntent().getStringExtra("nickName");
		bokeUrl =  getIntent().getStringExtra("bokeUrl");
		accountName = getIntent().getStringExtra("bokeAccountName");
		categoryName = getIntent().getStringExtra("bokeCategoryName");
		bokePassword = getIntent().getStringExtra("bokePassword");
		bokeLock =  getIntent().getStringExtra("bokeLock");
		bokeHot = getIntent().getStringExtra("bokeHot");
		bokeNumber =getIntent().getStringExtra("bokeNumber");
		bokeDuration = getIntent().getStringExtra("bokeDuration") ;
		// The key is spelled "bokePriseNumber", the same key playCurrentItem writes; the praise
		// handler later runs Integer.parseInt on this value, so it must be a decimal integer
		// string.
		praiseCount = getIntent().getStringExtra("bokePriseNumber");	
	}


	

	/**
	 * Sets the shared PlayerState.isDownloading flag first, so the next download tap takes the
	 * cancel branch; the background is cleared so only the animated frames show, and the cast
	 * requires download_boke_anim to be an animation-list drawable.
	 */
	private void showDownloadAnimation() {
		PlayerState.isDownloading = true;
		downloadButton.setBackgroundResource(0);

		downloadButton.setImageResource(R.drawable.download_boke_anim);
		((AnimationDrawable) downloadButton.getDrawable()).start();
	}

	/**
	 * Undoes showDownloadAnimation by clearing the shared flag, restoring the static icon as
	 * background and removing the animated image; onResume calls it only when no download is
	 * running, so a running animation is left in place.
	 */
	final void hideDownloadAnimation() {
		PlayerState.isDownloading = false;
		downloadButton.setBackgroundResource(R.drawable.boke_download);
		downloadButton.setImageResource(0);
	}

	/**
	 * 收藏/取消收藏 电台
	 * */
	private void toggleFavorite() {

		// Reloads the tags from the database first, so the branch below follows the stored state
		// rather than whatever the last toggle set.
		refreshFavoriteState();

		// Tag values: the first tag is 1 when the item is stored as a favorite and 2 when it is
		// not, and the second tag must equal the current bokeId; when both match, the item is
		// deleted, otherwise it is inserted.
		if (CommonUtils.isSameText(favoriteButton.getTag(R.id.tag_first).toString(), "1")
				&& CommonUtils.isSameText(favoriteButton.getTag(R.id.tag_second).toString(), bokeId)) {

			AudioChannel audioChannel = new AudioChannel();

			// bokeId must be a decimal integer string; Integer.parseInt throws
			// NumberFormatException on null or non-numeric text.
			audioChannel.setAudioId(Integer.parseInt(bokeId));
			audioChannel.setAudioName(bokeName);
			audioChannel.setAudioLogo(bitmap);
			audioChannel.setAudioUrl(bokeUrl);
			audioChannel.setAccountName(accountName);
			audioChannel.setCategoryName(categoryName);
			audioChannel.setPassword(bokePassword);
			audioChannel.setLock(bokeLock);
			audioChannel.setHot(bokeHot);
			audioChannel.setNumber(bokeNumber);
			audioChannel.setDuration(bokeDuration);
			audioChannel.setPraiseNumber(praiseCount);
			audioChannel.setAddTime(CommonUtils.formatDateTime(new Date())); // 收藏时间
			// A return value above zero counts as success; on zero, the tags and icon keep the
			// values refreshFavoriteState just wrote.
			if (favoriteDao.deleteAudio(BokePlayActivity.this, audioChannel) > 0) {
				favoriteButton.setTag(R.id.tag_first, 2);
				favoriteButton.setTag(R.id.tag_second, bokeId);
				favoriteButton.setBackgroundResource(R.drawable.boke_favorite_off);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.canclefavsuccess),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.canclefavfail),
						Toast.LENGTH_SHORT).show();
			}
		} else {

			AudioChannel audioChannel = new AudioChannel();
			audioChannel.setAudioId(Integer.parseInt(bokeId));
			audioChannel.setAudioName(bokeName);
			audioChannel.setAudioLogo(bitmap);
			audioChannel.setAudioUrl(bokeUrl);
			audioChannel.setAccountName(accountName);
			audioChannel.setCategoryName(categoryName);
			audioChannel.setPassword(bokePassword);
			audioChannel.setLock(bokeLock);
			audioChannel.setHot(bokeHot);
			audioChannel.setNumber(bokeNumber);
			audioChannel.setDuration(bokeDuration);
			audioChannel.setPraiseNumber(praiseCount);
			audioChannel.setAddTime(CommonUtils.formatDateTime(new Date()));
			// Only a successful insert switches the tags to 1 and the icon to the filled favorite
			// image.
			if (favoriteDao.insertAudio(BokePlayActivity.this, audioChannel) > 0) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.favsuccess),
						Toast.LENGTH_SHORT).show();
				favoriteButton.setTag(R.id.tag_first, 1);
				favoriteButton.setTag(R.id.tag_second, bokeId);
				favoriteButton.setBackgroundResource(R.drawable.boke_favorite);
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.addfavfail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * 更新收藏操作的图标
	 * */
	private void refreshFavoriteState() {
		// A count above zero means a stored favorite for this id, and the tag pair written here is
		// what toggleFavorite compares against.
		if (favoriteDao.countAudio(BokePlayActivity.this, bokeId) > 0) {
			favoriteButton.setTag(R.id.tag_first, 1);
			favoriteButton.setTag(R.id.tag_second, bokeId);
			favoriteButton.setBackgroundResource(R.drawable.boke_favorite);
		} else {
			favoriteButton.setTag(R.id.tag_first, 2);
			favoriteButton.setTag(R.id.tag_second, bokeId);
			favoriteButton.setBackgroundResource(R.drawable.boke_favorite_off);
		}
	}
	
	/**
	 * Steps backward with wrap-around: from index 0 in a 5-item list it goes to -1 and then to 4;
	 * playList must be non-empty, because an empty list leaves the index at -1 for
	 * playCurrentItem.
	 */
	private void playPrevious() {
		PlayerState.playIndex--;
		if (PlayerState.playIndex < 0) {
			PlayerState.playIndex = PlayerState.playList.size() - 1;
		}
		playCurrentItem();
		PlayerState.bokePlayState = 1;
		PlayerState.isBokePlaying = true;
	}

	/**
	 * Steps forward with wrap-around: index 4 in a 5-item list becomes 5, which equals the size,
	 * so it resets to 0.
	 */
	private void playNext() {
		PlayerState.playIndex++;
		if (PlayerState.playIndex >= PlayerState.playList.size()) {
			PlayerState.playIndex = 0;
		}
		playCurrentItem();
		PlayerState.bokePlayState = 1;
		PlayerState.isBokePlaying = true;
	}
	
	/**
	 * Opens a fresh instance of this screen for the item at playIndex and asks MusicService to
	 * play its URL. No "type" extra is added, so the new screen reads the default of 0.
	 */
	private void playCurrentItem() {
		// Each playList entry is a HashMap with the same key names as the extras; audioId,
		// bokeLock and bokeHot go through String.valueOf, so a missing value becomes the text
		// "null", while the cast fields stay null when absent.
		HashMap currentBoke = (HashMap) PlayerState.playList
				.get(PlayerState.playIndex);
		String bokeId = String.valueOf(currentBoke
				.get("audioId"));
		String bokeName = (String) currentBoke
				.get("bokeName");
		Bitmap bokeLogo = (Bitmap) currentBoke
				.get("bokeLogo");
		String bokeUrl = (String) currentBoke
				.get("bokeUrl");
		String bokeAccountName = (String) currentBoke
				.get("bokeAccountName");
		String bokeCategoryName = (String) currentBoke
		.get("bokeCategoryName");

		String bokePassword = (String) currentBoke
				.get("bokePassword");
		String bokeLock = String.valueOf(currentBoke
				.get("bokeLock"));
		String bokeHot = String.valueOf(currentBoke
				.get("bokeHot"));
		String bokeNumber = (String) currentBoke
				.get("bokeNumber");
		String bokeDuration = (String) currentBoke
				.get("bokeDuration");
		String bokePraiseNumber = (String) currentBoke
				.get("bokePriseNumber");
		
		Intent bokeIntent = new Intent(BokePlayActivity.this, BokePlayActivity.class);
		bokeIntent.putExtra("isFromPersonActivity", false);
		bokeIntent.putExtra("bokeId", bokeId);
		bokeIntent.putExtra("bokeName", bokeName);
		Bundle bundle = new Bundle();
		// The logo goes in a nested Bundle under "bundle", which is the key getDataFromIntent
		// looks up.
		bundle.putParcelable("bokeLogo", bokeLogo);
		bokeIntent.putExtra("bundle", bundle);
		bokeIntent.putExtra("bokeUrl", bokeUrl);
		bokeIntent.putExtra("bokeAccountName", bokeAccountName);
		bokeIntent.putExtra("bokeCategoryName", bokeCategoryName);
		bokeIntent.putExtra("bokePassword", bokePassword);
		bokeIntent.putExtra("bokeLock", bokeLock);
		bokeIntent.putExtra("bokeHot", bokeHot);
		bokeIntent.putExtra("bokeNumber", bokeNumber);
		bokeIntent.putExtra("bokeDuration", bokeDuration);
		bokeIntent.putExtra("bokePriseNumber", bokePraiseNumber);
		startActivity(bokeIntent);

		// The service is told to play the new URL separately from the screen launched above.
		Intent serviceIntent = new Intent(this, MusicService.class);
		serviceIntent.putExtra("channelUrl",   bokeUrl);
		serviceIntent.putExtra("action", "play");
		startService(serviceIntent);
		
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			
		
		    // For type 1 it brings PersonPageActivity to the front; otherwise it returns the
		    // displayed praise count under "praiseNumber" with result code 10 before finishing.
		    case R.id.back_img: {
		    	if (type == 1) {
					Intent intent = new Intent(BokePlayActivity.this, PersonPageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(BokePlayActivity.this, BokeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("praiseNumber", praiseText.getText().toString());
					setResult(10, intent);
					finish();
				}
		    	break;
		    	
		    }
		    
		    case R.id.praise_number: { // 赞一个
				 // A praise is allowed once per id: a countBoke of zero or less means none is
				 // recorded yet. The shown count rises locally (for example "12" shows 13), the id
				 // is stored in HistoryDao, and PraiseTask runs on a new thread so it stays off
				 // the main thread.
				 if (praiseDao.countBoke(BokePlayActivity.this, bokeId) <= 0) {
						int praiseCountInt = Integer.parseInt(praiseCount);
						praiseText.setText(String.valueOf(praiseCountInt + 1));
						AudioChannel audioChannel = new AudioChannel();
						audioChannel.setAudioId(Integer.parseInt(bokeId));
						praiseDao.insertBoke(BokePlayActivity.this, audioChannel);
						
						new Thread(new PraiseTask(BokePlayActivity.this)).start();
					}
				break;
			}
		    case R.id.volumn: {
		    	volumePopup.show(view, 2);
		    	break;
			}

		    case R.id.play_prev: {
		    	playPrevious();
		    	break;
		    }

		    // Pause goes through MusicService with action "pause", while play below sends a
		    // broadcast; both also broadcast change_mediaplay_status and update the PlayerState
		    // flags.
		    case R.id.pause: {
		    	pauseButton.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				Intent pauseIntent = new Intent(this, MusicService.class);
				pauseIntent.putExtra("channelUrl",   bokeUrl);
				pauseIntent.putExtra("action", "pause");
				startService(pauseIntent);
				 Intent statusChangeIntent = new Intent("change_mediaplay_status");
				 statusChangeIntent.putExtra("status", "pause");
				 PlayerState.bokePlayState = 0;
				 PlayerState.isBokePlaying = false;
				 sendBroadcast(statusChangeIntent);
		    	break;
			}
		    case R.id.play: {
		    	playButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
				Intent playIntent = new Intent("com.mivovik.boke.play");
				playIntent.putExtra("channelUrl", bokeUrl);
				playIntent.putExtra("status", "pause");
				sendBroadcast(playIntent);
				Intent statusChangeIntent = new Intent("change_mediaplay_status");
				statusChangeIntent.putExtra("status", "play");
				PlayerState.bokePlayState = 1;
				PlayerState.isBokePlaying = true;
				sendBroadcast(statusChangeIntent);
		    	break;
			}
		    case R.id.play_next: {
		    	playNext();
		    	break;
			}
		    // The two buttons are swapped so that the visible one matches PlayerState.isLoop;
		    // onResume restores the same pairing.
		    case R.id.boke_loop: {
		    	loopButton.setVisibility(View.GONE);
				singleButton.setVisibility(View.VISIBLE);
				PlayerState.isLoop = true;
		    	break;
			}
		    case R.id.boke_single: {
		    	singleButton.setVisibility(View.GONE);
				loopButton.setVisibility(View.VISIBLE);
				PlayerState.isLoop = false;
		    	break;
			}
		    case R.id.boke_download: {

		    	if (type == 1) { // 个人主页的博客，不支持下载
					break;
				}
				
				// A tap during a download cancels it: the animation is hidden, a stop broadcast
				// goes out, and the download service is stopped by its action name.
				if (PlayerState.isDownloading) { // 取消下载
					hideDownloadAnimation();
					Intent stopDloadIntent = new Intent("com.mivovik.boke.download");
					stopDloadIntent.putExtra("status", "stop");
					sendBroadcast(stopDloadIntent);
					stopService(new Intent("com.action.download.service"));
					break;
				}
				
				showDownloadAnimation();
				
				
				// The service receives the URL, id, account name and item name needed for the
				// download.
				Intent downloadIntent = new Intent(BokePlayActivity.this, DownloadService.class);
				downloadIntent.putExtra("url", bokeUrl);  // 下载音频网址
				downloadIntent.putExtra("bokeId", bokeId); //  下载id
				downloadIntent.putExtra("bokeAccountName", accountName);//  下载账户
				downloadIntent.putExtra("bokeName", bokeName); // 下载名称
				startService(downloadIntent);
		    	break;
			}
		    case R.id.boke_share: {
		    	Log.d("fmapp", "Boke  share");
		    	// 分享到微信朋友圈
		    	WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
		    	shareParams.text = String.valueOf(bokeName) + "   " + "http://www.fmapp.example/wap.jsp";
		    	shareParams.title = getResources().getString(R.string.app_name);
		    	shareParams.shareType = 1;
		    	Platform platform = ShareSDK.getPlatform(BokePlayActivity.this, "WechatMoments");
		    	platform.setPlatformActionListener(new ShareResultListener(BokePlayActivity.this));
		    	platform.share(shareParams);
		    	break;
			}
		    case R.id.boke_favorite: {
		    	
		    	if (type == 1) { //个人主页的博客，不支持收藏
					break;
				}
		    	
		    	toggleFavorite();
		    	break;
			}
	
		    default:
			break;
	
		}
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back brings the parent screen to the front instead of running the default handling; only
		// type 1 also finishes this screen, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = null;
			if (type == 1) {
				intent = new Intent(BokePlayActivity.this, PersonPageActivity.class);
			} else {
				intent = new Intent(BokePlayActivity.this, BokeActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			if (type == 1) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	
	@Override
	protected void onPause() {
		
		// finish runs before super.onPause, so leaving the foreground for any reason closes this
		// screen.
		finish();
		super.onPause();
		Analytics.onPause(this);
	}

	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		progressSeekBar.setProgress(progress);
		
	}
	@Override
	protected void onResume() {
		// Reloads the extras and marks the shared state as playing, then lines up the loop and
		// single buttons and the download icon with PlayerState before showing the nick name.
		getDataFromIntent();
		PlayerState.bokePlayState = 1;
		PlayerState.isBokePlaying = true;
		if (PlayerState.isLoop) {
			loopButton.setVisibility(View.GONE);
			singleButton.setVisibility(View.VISIBLE);
		} else {
			loopButton.setVisibility(View.VISIBLE);
			singleButton.setVisibility(View.GONE);
		}

		if (!PlayerState.isDownloading) {
			hideDownloadAnimation();
		}
		
		nickText.setText(nickName);
		super.onResume();
		Analytics.onResume(this);
	}
	
	@Override
	protected void onStart() {
		// Runs on each start, so the favorite icon and tags follow the stored state whenever the
		// screen becomes visible.
		refreshFavoriteState();
		super.onStart();
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only the released position is sent: a com.mivovik.boke.play broadcast with status
		// "change" carries the 0 to 100 value, for example 40 after a drag to 40 percent.
		progressSeekBar.setProgress(seekBar.getProgress());
		Intent intent = new Intent("com.mivovik.boke.play");
		intent.putExtra("seekBarPosition",  seekBar.getProgress());
		intent.putExtra("status", "change");
		sendBroadcast(intent);
		
	}
}

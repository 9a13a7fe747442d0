/*
 * Shows the signed-in user's own profile. onResume reads the account name and nickname from the
 * defaultUser preferences, loads the avatar on one thread with LoadAvatarRunnable and the audio
 * list on another with PersonPageLoader, and showData then binds the counts and a
 * PersonPageAdapter. Tapping a row pauses any player marked as playing by broadcast and asks
 * MusicService to play or pause that row's audio URL, tracking the highlighted row in static
 * fields. Each row's delete button opens a confirmation dialog whose positive button passes the
 * row's id to DeleteConfirmListener. Pressing back twice within two seconds opens the exit dialog.
 */
package com.mivovik.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.common.PlayerState;
import com.mivovik.service.MusicService;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonPageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Static, so shared by all instances; onItemClick puts it into the play-page bundle as
	 * bokeLogo. The selection fields below are separate from the same-named fields in
	 * OthersPageActivity.
	 */
	static Bitmap ownLogo = null;
	static View selectedView = null;
	static int selectedPosition = -1;
	static boolean isPlaying = false;
	private static boolean switchedSelection = false;
	private String audioId;
	ImageView userHead;

	/**
	 * 锁图标
	 */
	private ImageView lockImage;

	/**
	 * 关注图标
	 */
	private ImageView followImage;

	/**
	 * 个人信息
	 */
	private ImageView personalInfoImage;

	/**
	 * 用户昵称
	 */
	private TextView userNick;

	/**
	 * 圈声音数量
	 */
	private TextView audioNumber;

	/**
	 * 评论数量
	 */
	private TextView commentNumber;

	/**
	 * 被赞数量
	 */
	private TextView praiseNumber;

	/**
	 * 电台
	 */
	private Button fmTab;

	/**
	 * 博客
	 */
	private Button bokeTab;

	/**
	 * 下载
	 */
	private Button downloadTab;

	/**
	 * 录音
	 */
	private Button recordTab;

	/**
	 * 个人主页
	 */
	private Button mainPageTab;

	/**
	 * presonal页listView
	 */
	private ListView listView;

	static boolean loaded = false;

	/**
	 * 用户账号
	 */
	String accountName;

	/**
	 * 用户昵称
	 */
	String nickName;

	/**
	 * 等待提示框
	 */
	ProgressDialog loadingDialog;

	/**
	 * 用户名称
	 */
	String userNickText;

	/**
	 * 音频数量
	 */
	String audioCountText;

	/**
	 * 被赞数量
	 */
	String praiseCountText;
	/**
	 * 加载数据到控件中
	 */
	private PersonPageAdapter adapter;
	/**
	 * 节目实体类
	 */
	ArrayList items = new ArrayList();
	/**
	 * 判断是否两次返回
	 */
	private long lastBackPressTime = 0;

	int lastClickedIndex = 0;

	/**
	 * lockImage and the three count views are also routed here by bindViews, but their clicks
	 * reach the default branch and do nothing; follow_img opens DownloadActivity, while the
	 * download tab opens FollowActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_fm:
			startActivity(new Intent(this, FMActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_boke:
			startActivity(new Intent(this, BokeActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_record:
			startActivity(new Intent(this, RecordActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_download:
			startActivity(new Intent(this, FollowActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.follow_img:
			startActivity(new Intent(this, DownloadActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.personal_info_img:
			startActivity(new Intent(this, RegisterActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {

		followImage = (ImageView) findViewById(R.id.follow_img);
		lockImage = (ImageView) findViewById(R.id.lock_img);
		personalInfoImage = (ImageView) findViewById(R.id.personal_info_img);
		userNick = (TextView) findViewById(R.id.user_nick);
		audioNumber = (TextView) findViewById(R.id.audio_number);
		commentNumber = (TextView) findViewById(R.id.comment_number);
		praiseNumber = (TextView) findViewById(R.id.praise_number);
		fmTab = (Button) findViewById(R.id.main_tab_fm);
		bokeTab = (Button) findViewById(R.id.main_tab_boke);
		downloadTab = (Button) findViewById(R.id.main_tab_download);
		recordTab = (Button) findViewById(R.id.main_tab_record);
		mainPageTab = (Button) findViewById(R.id.main_tab_mainpage);
		// The main page tab gets its own background drawable here and, unlike the other tabs, no
		// click listener, so onClick has no case for it.
		mainPageTab.setBackgroundResource(R.drawable.home_btn_bg_d);
		userHead = (ImageView) findViewById(R.id.user_head);
		listView = (ListView) findViewById(R.id.listView);
		selectedView = null;
		selectedPosition = -1;
		isPlaying = false;
		switchedSelection = false;
		followImage.setOnClickListener(this);
		lockImage.setOnClickListener(this);
		personalInfoImage.setOnClickListener(this);
		audioNumber.setOnClickListener(this);
		commentNumber.setOnClickListener(this);
		praiseNumber.setOnClickListener(this);
		fmTab.setOnClickListener(this);
		bokeTab.setOnClickListener(this);
		downloadTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);
	}

	/**
	 * Starts a new loader thread on every call; onResume clears items right before calling it, so
	 * each resume reloads the list. The dialog is only configured here.
	 */
	final void loadData() {
		PersonPageLoader load = new PersonPageLoader(this);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getResources().getString(R.string.loading));
		loadingDialog.setCancelable(false);
		new Thread(load).start();
	}

	/**
	 * Stores the adapter in its field before registering the item listener, so onItemClick never
	 * runs while adapter is still null.
	 */
	final void showData() {
		userNick.setText(userNickText);
		audioNumber.setText(audioCountText);
		praiseNumber.setText(praiseCountText);

		adapter = new PersonPageAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Created during construction on the main thread, so messages posted to it are handled on the
	 * main thread.
	 */
	Handler loadHandler = new PersonPageHandler(this);

	private View emptyView = null;

	private ImageView emptyImage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal);
		activities.add(this);
		bindViews();

	}

	/**
	 * The negative button has no listener and only dismisses the dialog; confirming hands bokeId
	 * and this activity to DeleteConfirmListener.
	 */
	public AlertDialog createDeleteDialog(final String bokeId) {
		return new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.delete))
				.setPositiveButton(
						getResources().getString(R.string.main_confirm),
						new DeleteConfirmListener(this, bokeId))
				.setNegativeButton(
						getResources().getString(R.string.main_cancle), null)
				.create();
	}

	/*
	 * 列表项中删除按钮的点击事件
	 */
	public void onClickButton(View v) {
		// Climbs three parents from the button to reach the row, so the row layout must be a
		// LinearLayout nesting the button exactly that deep; the row's id is read from its
		// personal_boke_id text.
		LinearLayout row = (LinearLayout) v.getParent().getParent().getParent();
		if (v.getId() == R.id.personal_boke_delete) {
			createDeleteDialog(((TextView) row
					.findViewById(R.id.personal_boke_id)).getText().toString()).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			final View view, final int position, long id) {
		if (PlayerState.playState == 1 ) {
			if (PlayerState.playing) {
				Intent intent = new Intent("change_mediaplay_status");
				intent.putExtra("status", "pause");

				PlayerState.playState = 0;
				PlayerState.playing = false;
				this.sendBroadcast(intent);
			}
		}
		HashMap<String, String> hmap = (HashMap<String, String>) parent.getItemAtPosition(position);
		// Reads by position from items, which must line up with the adapter rows; every entry
		// needs special_url, special_name and audio_id, or toString fails.
		String audioUrl = ((HashMap) items.get(position)).get("special_url").toString();
		String audioName = ((HashMap) items.get(position)).get("special_name").toString();
		audioId = ((HashMap) items.get(position)).get("audio_id").toString();
		
		String accountNickNames = nickName;
		// 构建播放页的Intent（未启动）
		Intent intent = new Intent(this, BokePlayActivity.class);
		intent.putExtra("isFromPersonActivity", false);
		intent.putExtra("bokeId", audioId);
		intent.putExtra("bokeName", audioName);
		Bundle bundle = new Bundle();
		bundle.putParcelable("bokeLogo", ownLogo);
		intent.putExtra("bundle", bundle);
		intent.putExtra("bokeUrl", audioUrl);
		intent.putExtra("bokeAccountName", accountNickNames);
		intent.putExtra("bokeCategoryName", "");
		intent.putExtra("bokePassword", "");
		intent.putExtra("bokeLock", "");
		intent.putExtra("bokeHot", "");
		intent.putExtra("bokeNumber", "");
		intent.putExtra("bokeDuration", "");
		intent.putExtra("bokePriseNumber", "");
		intent.putExtra("nickName", accountNickNames);
		intent.putExtra("type", 1);
		
		// 已经播放对象
		if (selectedPosition != -1 && selectedPosition != position) {
			// A different, earlier row loses its highlight and indicator, and switchedSelection is
			// set so this tap plays.
			if (selectedView != null) {
				ImageView startImage = (ImageView) selectedView
						.findViewById(R.id.personal_boke_play_status);
				startImage.setVisibility(View.GONE);
				startImage.setImageResource(0);
				selectedView
						.setBackgroundResource(R.drawable.person_list_item_bg);
				switchedSelection = true;
			}
		}

		// 将选中对象的坐标、选中对象的视图传入全局变量中
		selectedPosition = position;
		selectedView = view;
		isPlaying = false;

		view.setBackgroundResource(R.drawable.high_light);
		ImageView startImage = (ImageView) view
				.findViewById(R.id.personal_boke_play_status);

		Intent serviceIntent = new Intent(this, MusicService.class);

		serviceIntent.putExtra("channelUrl", audioUrl);

		serviceIntent.putExtra("DP", true);

		lastClickedIndex = position;
		adapter.toggleSelection(new Integer(position));
		
		
		// Plays if toggling left the position selected or the tap came from another row, else
		// pauses. Example: tap row 0, then row 4, and the second tap plays row 4 because
		// switchedSelection is true; tapping row 4 again plays only if the toggle keeps 4 in
		// selectedItems.
		if (adapter.selectedItems.contains(position) || switchedSelection) {
			serviceIntent.putExtra("action", "play");
			
			isPlaying = true;
			switchedSelection = false;

			startService(serviceIntent);

			startImage.setVisibility(View.VISIBLE);
			startImage.setImageResource(R.drawable.play_anim);
			AnimationDrawable anim = (AnimationDrawable) startImage
					.getDrawable();
			anim.start();
		} else {
			
			serviceIntent.putExtra("action", "pause");
			startService(serviceIntent);
			startImage.setVisibility(View.GONE);
			startImage.setImageResource(0);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: with lastBackPressTime 0, a press at 10000 ms shows the toast and stores 10000;
		// a press at 11500 (gap 1500) opens the exit dialog, while one at 12500 (gap 2500) shows
		// the toast again. A gap of exactly 2000 also opens the dialog. The key is consumed either
		// way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 获取当前系统时间
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, getResources().getString(R.string.pressbackkey), 150).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				showExitDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Missing preference keys fall back to empty strings, so with no stored account the name,
		// nickname and logo URL handed to the avatar thread are all empty.
		SharedPreferences sharedPreferences = this
				.getSharedPreferences(
						"defaultUser",
						Context.MODE_PRIVATE);
		accountName = sharedPreferences.getString(
				"accountName", "");
		nickName = sharedPreferences.getString(
				"accountNickName",
				"");
		userNick.setText(nickName);
		String logoUrl = sharedPreferences.getString(
				"accountLogo", "");
		new Thread(new LoadAvatarRunnable(this, logoUrl)).start();
		// Cleared here so the list starts empty before loadData begins the next load.
		items.clear();
		loadData();
	}
}

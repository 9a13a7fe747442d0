/*
 * Shows another user's profile. Nickname, account and avatar come from the launching intent in
 * onResume, the follow state comes from the local HistoryDao store, and the audio list is loaded
 * by OthersPageLoader on a background thread and bound in showData. Tapping a row pauses any
 * player marked as playing by broadcast, then asks MusicService to play or pause that row's audio
 * URL while static fields track the highlighted row. bindViews must run before onResume touches
 * the views, and refreshFollowStatus must set the follow icon's tag before toggleFollowStatus
 * reads it. Tabs and the back key bring other activities to the front.
 */
package com.mivovik.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.common.PlayerState;
import com.mivovik.dao.HistoryDao;
import com.mivovik.model.FollowInfo;
import com.mivovik.net.CommonUtils;
import com.mivovik.service.MusicService;

import java.util.ArrayList;
import java.util.HashMap;

public class OthersPageActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Selection state is static, so it is shared by every instance of this class; bindViews resets
	 * all four fields so a newly created screen starts with no highlighted row and nothing marked
	 * as playing.
	 */
	static View selectedView = null;
	static int selectedPosition = -1;
	static boolean isPlaying = false;
	/**
	 * Set when a tap moves the highlight off a different row; onItemClick then takes the play
	 * branch regardless of the toggle result and clears it again.
	 */
	private static boolean switchedSelection = false;
	private String audioId;
	/**
	 * 用户头像
	 */
	private ImageView userHead;

	/**
	 * 添加/取消关注
	 */
	private ImageView addFollowImage;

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

	/**
	 * userhead图片的图层。
	 */
	private Bitmap accountLogo;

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
	 * 用户评论数
	 */
	String commentCount;

	/**
	 * 用户节目数
	 */
	String audioCount;

	/**
	 * 用户赞数
	 */
	String praiseCount;

	/**
	 * 加载数据到控件中
	 */
	OthersAudioAdapter adapter;
	/**
	 * 节目实体类
	 */
	ArrayList items = new ArrayList();
	/**
	 * 判断是否两次返回
	 */
	private long lastBackPressTime = 0;

	/**
	 * 数据库对象
	 */
	private HistoryDao followStore = new HistoryDao();
	/**
	 * 列表点击下标
	 */
	int lastClickedIndex = 0;

	/**
	 * Each tab starts its activity with FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance is
	 * brought forward instead of a new one being stacked; the follow icon switches the stored
	 * follow state.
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
		case R.id.main_tab_mainpage:
			startActivity(new Intent(this, PersonPageActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.add_follow:
			toggleFollowStatus();
			break;
		default:
			break;
		}

	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		addFollowImage = (ImageView) findViewById(R.id.add_follow);
		userNick = (TextView) findViewById(R.id.user_nick);
		audioNumber = (TextView) findViewById(R.id.audio_number);
		commentNumber = (TextView) findViewById(R.id.comment_number);
		praiseNumber = (TextView) findViewById(R.id.praise_number);
		fmTab = (Button) findViewById(R.id.main_tab_fm);
		bokeTab = (Button) findViewById(R.id.main_tab_boke);
		downloadTab = (Button) findViewById(R.id.main_tab_download);
		recordTab = (Button) findViewById(R.id.main_tab_record);
		mainPageTab = (Button) findViewById(R.id.main_tab_mainpage);
		userHead = (ImageView) findViewById(R.id.user_head);
		listView = (ListView) findViewById(R.id.listView);
		selectedView = null;
		selectedPosition = -1;
		isPlaying = false;
		switchedSelection = false;
		addFollowImage.setOnClickListener(this);
		fmTab.setOnClickListener(this);
		bokeTab.setOnClickListener(this);
		downloadTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);
		mainPageTab.setOnClickListener(this);
	}

	/**
	 * A new loader thread is started on every call, and onResume calls this on each resume after
	 * clearing items, so returning to the screen reloads the list; the progress dialog is only
	 * configured here.
	 */
	private void loadData() {
		OthersPageLoader othersPageLoader = new OthersPageLoader(this);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getResources().getString(R.string.loading));
		loadingDialog.setCancelable(false);
		new Thread(othersPageLoader).start();
	}

	/**
	 * Builds a fresh adapter on each load; the item listener is registered only after setAdapter,
	 * so onItemClick can rely on listView.getAdapter() being an OthersAudioAdapter. The comment
	 * count view is not filled here.
	 */
	final void showData() {
		userNick.setText(nickName);
		audioNumber.setText(audioCount);
		praiseNumber.setText(praiseCount);

		listView.setAdapter(new OthersAudioAdapter(this, this));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages posted to it from
	 * the loader thread are handled on the main thread.
	 */
	Handler loadHandler = new OthersPageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.others);
		// Registers with the activities list inherited from BaseActivity before the views are
		// bound.
		activities.add(this);
		bindViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// A player marked as playing (playState 1 and playing true) is paused by broadcast and the
		// shared flags are reset before the service receives this row's request.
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
		// Row data is read from items by position, so items must line up with the adapter rows;
		// every entry needs special_url, special_name and audio_id, or toString fails on null.
		String audioUrl = ((HashMap) items.get(position)).get("special_url").toString();
		String audioName = ((HashMap) items.get(position)).get("special_name").toString();
		audioId = ((HashMap) items.get(position)).get("audio_id").toString();
		
		// 已经播放对象
		if (selectedPosition != -1 && selectedPosition != position) {
			// Only a different, earlier row is restored: its play indicator is hidden, its normal
			// background returns, and switchedSelection forces this tap to play.
			if (selectedView != null) {
				ImageView startImage = (ImageView) selectedView
						.findViewById(R.id.personal_boke_play_status);
				startImage.setVisibility(View.GONE);
				startImage.setImageResource(0);
				selectedView.setBackgroundResource(R.drawable.person_list_item_bg);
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

		Intent intent = new Intent(this, MusicService.class);

		intent.putExtra("channelUrl", audioUrl);

		intent.putExtra("DP", true);

		lastClickedIndex = position;
		((OthersAudioAdapter) listView.getAdapter()).toggleSelection(new Integer(position));
		// Plays when toggling left the position in selectedItems or the tap moved from another
		// row; otherwise pauses. Example: tapping row 3 after row 1 plays row 3 whatever the
		// toggle gives, while tapping row 3 again right after plays only if the toggle kept 3
		// selected.
		if (((OthersAudioAdapter) listView.getAdapter()).selectedItems.contains(position) || switchedSelection) {
			intent.putExtra("action", "play");
			isPlaying = true;
			switchedSelection = false;
			startService(intent);

			startImage.setVisibility(View.VISIBLE);
			startImage.setImageResource(R.drawable.play_anim);
			AnimationDrawable anim = (AnimationDrawable) startImage
					.getDrawable();
			anim.start();
		} else {
			// The pause request still carries the row's URL; the row stays highlighted, and only
			// its indicator is hidden.
			intent.putExtra("action", "pause");
			startService(intent);

			startImage.setVisibility(View.GONE);
			startImage.setImageResource(0);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and brings FollowActivity to the front instead of finishing, so this
		// activity stays in the task.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(OthersPageActivity.this,
					FollowActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 刷新关注状态图标。
	 */
	private void refreshFollowStatus() {
		// A stored count above zero for accountName means followed; tag 1 marks followed and tag 2
		// not followed, and toggleFollowStatus reads this tag back to choose its branch.
		boolean isFollowed = followStore.countFollow(this, accountName) > 0;
		if (isFollowed) {
			addFollowImage.setBackgroundResource(R.drawable.cancel_follow);
			addFollowImage.setTag(R.id.tag_first, Integer.valueOf(1));
		} else {
			addFollowImage.setBackgroundResource(R.drawable.add_follow);
			addFollowImage.setTag(R.id.tag_first, Integer.valueOf(2));
		}
	}

	/**
	 * 切换关注状态
	 */
	private void toggleFollowStatus() {
		// Tag 1 deletes the stored follow, any other tag inserts one; the icon and tag change only
		// when the store reports a positive result, otherwise a failure toast appears.
		String tagString = addFollowImage.getTag(R.id.tag_first).toString();
		if (CommonUtils.isSameText(tagString, "1")) {
			long deletedCount = followStore.deleteFollow(this, accountName);
			if (deletedCount > 0) {
				addFollowImage.setBackgroundResource(R.drawable.add_follow);
				addFollowImage.setTag(R.id.tag_first, Integer.valueOf(2));
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.cancel_fail),
						500).show();
			}
		} else {
			// The store is checked again before inserting, so an account already present is not
			// added twice; in that case neither the icon nor the tag changes.
			long followCount = followStore.countFollow(this, accountName);
			if (followCount <= 0) {
				FollowInfo follow = new FollowInfo();
				follow.setAccountName(accountName);
				follow.setNickName(nickName);
				follow.setAccountLogo(accountLogo);
				follow.setAccountInfo("");
				long effect = followStore.insertFollow(this, follow);
				if (effect > 0) {
					addFollowImage.setBackgroundResource(R.drawable.cancel_follow);
					addFollowImage.setTag(R.id.tag_first, Integer.valueOf(1));
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.follow_fail),
							500).show();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Profile data is read from the launching intent on every resume; the avatar bitmap
		// travels inside the bundle extra under accountLogo.
		nickName = getIntent().getStringExtra("nickName");
		userNick.setText(nickName);
		accountName = getIntent().getStringExtra("accountName");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		accountLogo = (Bitmap) bundle.get("accountLogo");
		userHead.setImageBitmap(accountLogo);
		// Must come after accountName is assigned, because the follow lookup uses it.
		refreshFollowStatus();
		if (items.size() != 0) {
			items.clear();
		}
		loadData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}

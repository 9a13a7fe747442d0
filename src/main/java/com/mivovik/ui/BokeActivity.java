/*
 * Podcast list screen whose single ListView switches between hot, favorite and search adapters,
 * with tabs to the other main screens and a popup share menu. Tapping a row opens BokePlayActivity
 * for a result and starts MusicService on the row's URL. Any playing FM station is paused by
 * broadcast, and the shown rows are copied into PlayerState.playList. Play state lives in
 * PlayerState's global flags, which decide whether the search button shows a search icon or a play
 * animation and whether it reopens the player. Several fields are static, so showSearchResults and
 * the helper classes can reach the most recently created screen's views and adapters. Search runs
 * in a SearchTask, and the playback receiver is registered only between onResume and onPause.
 */
package com.mivovik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.mivovik.R;
import com.mivovik.dao.AudioChannelDao;
import com.mivovik.common.PlayerState;
import com.mivovik.model.AudioChannel;
import com.mivovik.share.ShareContent;
import com.mivovik.net.NetUtils;
import com.mivovik.service.MusicService;
import com.mivovik.view.SharePopupMenu;
import com.mivovik.view.SwitchPopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BokeActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {

	private EditText searchEdit;
	private ImageView searchButton;

	private ImageView hotImage;
	private ImageView favoriteImage;
	/**
	 * Static so that the static showSearchResults can hide it; it always refers to the latest
	 * instance's layout.
	 */
	static RelativeLayout searchLayout;
	SharePopupMenu menuDialog;
	SwitchPopupMenu switchPopup;

	private Button fmTab;
	private Button bokeTab;
	private Button recordTab;
	private Button downloadTab;
	private Button mainPageTab;
	Button menuButton;
	/**
	 * Built by onItemClick; while a podcast plays, the search button restarts the player screen
	 * with it.
	 */
	private static Intent playIntent;
	private long lastBackTime = 0;
	private boolean searchMode;

	private static SimpleAdapter hotAdapter;
	private static SimpleAdapter searchAdapter;
	private static SimpleAdapter favoriteAdapter;

	static Context bokeContext;
	static ListView listView;
	/**
	 * Rows are HashMaps whose keys match the adapters' from-arrays; loadFavorites shows the full
	 * set of keys.
	 */
	ArrayList hotList = new ArrayList();
	ArrayList searchList = new ArrayList();

	private ArrayList favoriteList  = new ArrayList();

	static String[] categoryNames = null;

	static String lastKeyword = null;

	private static Bitmap defaultLogo;
	static int[] defaultImages;
	private AudioChannelDao bokeDatabase = new AudioChannelDao();
	/**
	 * audioId of the last tapped row; onActivityResult uses it to find the row whose praise count
	 * changed.
	 */
	private static String currentAudioId = null;

	static Handler mainHandler = new MainHandler();

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.etSearch);
		searchButton = (ImageView) findViewById(R.id.btnSearch);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnClickListener(this);
		searchEdit.setOnFocusChangeListener(this);

		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		menuButton = (Button) findViewById(R.id.menu);
		menuButton.setOnClickListener(this);
		menuDialog = new SharePopupMenu(this);
		menuDialog.addItems(menuItems); // 添加功能选项
		menuDialog.setItemClickListener(menuItemListener);

		hotImage = (ImageView) findViewById(R.id.hot_img);
		favoriteImage = (ImageView) findViewById(R.id.favorite_img);
		hotImage.setOnClickListener(this);
		favoriteImage.setOnClickListener(this);

		searchButton.setOnClickListener(this);
		fmTab = (Button) findViewById(R.id.main_tab_fm);
		bokeTab = (Button) findViewById(R.id.main_tab_boke);

		bokeTab.setBackgroundResource(R.drawable.home_btn_bg_d);
		recordTab = (Button) findViewById(R.id.main_tab_record);
		downloadTab = (Button) findViewById(R.id.main_tab_download);
		mainPageTab = (Button) findViewById(R.id.main_tab_mainpage);

		fmTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);
		downloadTab.setOnClickListener(this);
		mainPageTab.setOnClickListener(this);

		switchPopup = new SwitchPopupMenu(this);

	}

	/**
	 * Rebuilds favoriteList in place from every AudioChannel the DAO returns. Rows get the same
	 * keys as the hot and search rows, so one row layout and onItemClick serve all three lists.
	 * Clearing instead of replacing the list keeps favoriteAdapter, which was built over this same
	 * object, in step. Clearing also means repeated taps do not duplicate rows.
	 */
	private void loadFavorites() {

		List list = bokeDatabase.getAudioList(bokeContext);

		favoriteList.clear();

		for (int i = 0; i < list.size(); i++) {

			HashMap item = new HashMap();
			item.put("audioId", ((AudioChannel) list.get(i)).getAudioId());
			item.put("bokeName", ((AudioChannel) list.get(i)).getAudioName());

			item.put("bokeLogo", ((AudioChannel) list.get(i)).getAudioLogo());
			item.put("bokeUrl", ((AudioChannel) list.get(i)).getAudioUrl());
			item.put("bokeAccountName", ((AudioChannel) list.get(i)).getAccountName());
			item.put("bokeCategoryName", ((AudioChannel) list.get(i)).getCategoryName());

			item.put("bokePassword", ((AudioChannel) list.get(i)).getPassword());
			item.put("bokeLock", ((AudioChannel) list.get(i)).getLock());
			item.put("bokeHot", ((AudioChannel) list.get(i)).getHot());
			item.put("bokeNumber", ((AudioChannel) list.get(i)).getNumber());
			item.put("bokeDuration", ((AudioChannel) list.get(i)).getDuration());
			item.put("bokePriseNumber", ((AudioChannel) list.get(i)).getPraiseNumber());
			
			favoriteList.add(item);
		}
		favoriteAdapter.notifyDataSetChanged();

	}

	final void startLoading() {
		new LoadTask(this).start();
	}

	/**
	 * Created with the instance, before onCreate, so onCreate can already post messages 3 and 4 to
	 * it.
	 */
	Handler bokeHandler = new BokeHandler(this);

	final void initHotList() {
		listView = (ListView) findViewById(R.id.listView);
		// The from and to arrays pair by position, so bokeLogo goes to boke_logo, bokeAccountName
		// to boke_name, and so on to bokeUrl on boke_item_href.
		hotAdapter = new SimpleAdapter(this, hotList, R.layout.boke_list_item,
				new String[] { "bokeLogo", "bokeAccountName", "bokeCategoryName",
				"bokeName", "bokeDuration", "bokePriseNumber", "bokeUrl"},
				new int[] { R.id.boke_logo, R.id.boke_name, R.id.boke_tag,
						R.id.boke_programe_name, R.id.boke_duration, R.id.boke_praise_number, R.id.boke_item_href});
		// bokeLogo holds a Bitmap, which SimpleAdapter's default binding does not show as an
		// image, so the custom binder is needed.
		hotAdapter.setViewBinder(new BitmapViewBinder());
		hotAdapter.notifyDataSetChanged();
		
		listView.setAdapter(hotAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Binds whatever list searchList currently refers to and shows it at once, replacing the
	 * adapter on listView.
	 */
	final void initSearchAdapter() {

		searchAdapter = new SimpleAdapter(this, searchList,
				R.layout.boke_list_item, new String[] { "bokeLogo", "bokeAccountName",
						"bokeCategoryName", "bokeName", "bokeDuration", "bokePriseNumber", "bokeUrl"},
				new int[] { R.id.boke_logo, R.id.boke_name, R.id.boke_tag,
						R.id.boke_programe_name, R.id.boke_duration, R.id.boke_praise_number, R.id.boke_item_href });

		searchAdapter.setViewBinder(new BitmapViewBinder());

		listView.setAdapter(searchAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Play state 1 means playing. play_anim is cast to AnimationDrawable and started in place of
	 * the search icon.
	 */
	final void setPlayingState() {
		PlayerState.bokePlayState = 1;
		PlayerState.isBokePlaying = true;
		searchButton.setBackgroundResource(0);
		searchButton.setImageResource(R.drawable.play_anim);
		((AnimationDrawable) searchButton.getDrawable()).start();
	}

	/**
	 * Resets both flags and swaps the animation back to the plain search icon.
	 */
	final void setStoppedState() {
		PlayerState.bokePlayState = 0;
		PlayerState.isBokePlaying = false;
		searchButton.setBackgroundResource(R.drawable.search);
		searchButton.setImageResource(0);
	}

	AdapterView.OnItemClickListener menuItemListener = new MenuItemListener(this);

	AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Request 10 comes from onItemClick, and result 10 carries the new praise count. playList
	 * holds the same HashMap objects as the shown adapter's rows, so updating them changes the
	 * visible list. Example: tapped audioId "7" and returned praiseNumber "12" set that row's
	 * bokePriseNumber to "12" before the adapter refreshes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10:
			switch (resultCode) {
			case 10:
				String praiseNumber = data.getStringExtra("praiseNumber");
				
				for(int i = 0; i < PlayerState.playList.size(); i++)  
				{
					
					if (((HashMap) PlayerState.playList.get(i)).get("audioId").toString().equals(currentAudioId))
						((HashMap) PlayerState.playList.get(i)).put("bokePriseNumber", praiseNumber);		
				}				
				((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
				break;
			}
			
			break;
		}
	}
	
	public void onClick(View v) {

		// Any click except the search button takes focus away from the box, which through
		// onFocusChange also hides the keyboard.
		if (v.getId() != R.id.btnSearch) {
			searchEdit.clearFocus();
			searchEdit.setFocusable(false);
			searchEdit.setCursorVisible(false);
			searchEdit.setFocusable(false);
			searchEdit.setSelected(false);

		}

		switch (v.getId()) {
		case R.id.hot_img:

			searchLayout.setVisibility(View.GONE);
			hideInputKeyboard(searchEdit);
			hotAdapter.notifyDataSetChanged();
			// The adapter is set again because the list may be showing search or favorite results,
			// or no adapter at all.
			listView.setAdapter(hotAdapter);
			listView.setVisibility(View.VISIBLE);
			hotImage.setBackgroundResource(R.drawable.selected_bg);
			favoriteImage.setBackgroundResource(R.drawable.unselected_bg);

			break;
		case R.id.favorite_img:
			searchLayout.setVisibility(View.GONE);
			hideInputKeyboard(searchEdit);
			listView.setVisibility(View.VISIBLE);
			// Favorites are read from the database again on every tap of this tab.
			loadFavorites();
			listView.setAdapter(favoriteAdapter);
			hotImage.setBackgroundResource(R.drawable.unselected_bg);
			favoriteImage.setBackgroundResource(R.drawable.selected_bg);
			break;
		// This listener is attached only to the share button of rows that were tapped, in
		// onItemClick.
		case R.id.boke_share: {
			ShareContent content = new ShareContent();
			content.setNotification(R.drawable.ic_launcher, "fm");
			content.setText("杭州http://www.baidu.com");
			content.setSilent(false);
			content.setUrl("http://www.baidu.com");
			content.show(this);
			break;
		}

		case R.id.main_tab_fm:
			startActivity(new Intent(this, FMActivity.class).addFlags(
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
			startActivity(new Intent(this, PersonPageActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;

		case R.id.etSearch:
			// Switches to the search panel: the list loses its adapter and is hidden, and the box
			// regains focusability, which other clicks removed.
			listView.setAdapter(null);
			listView.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.setFocusable(true);
			searchEdit.setSelected(true);
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.setCursorVisible(true);
			searchEdit.requestFocus();
			if (PlayerState.bokePlayState == 0) {
				searchButton.setBackgroundResource(R.drawable.search);
				searchButton.setImageResource(0);
				searchMode = false;
			}

			break;

		case R.id.btnSearch:

			// While playing, this button reopens the player. It still runs a search below if the
			// box has text.
			if (PlayerState.bokePlayState == 1 && PlayerState.isBokePlaying) {
				playIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(playIntent);
			}

			switch (PlayerState.bokePlayState) {
			case 0:

				break;
			case 1:
				break;
			case 2:
				break;
			default:
				break;
			}

			if ((searchEdit.getText().toString() != null)
					&& !searchEdit.getText().toString().equals("")) {
				// The search thread fills a new list; the shown adapter keeps the old results until
				// code 1 sets an adapter on the new list.
				searchList = new ArrayList();
				new SearchTask(this, searchEdit.getText()
						.toString().trim()).start();
			}

			break;
		case R.id.menu:
			menuDialog.show(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.boke);
		// Static so that loadFavorites and the helper classes reach the latest screen's context.
		bokeContext = this;

		// Joins the activities list inherited from BaseActivity.
		activities.add(this);
		ShareSDK.initSDK(this);

		defaultLogo = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.default_channel_logo);

		defaultLogo = NetUtils.toCircle(defaultLogo);

		// Built here, before any favorites load, so loadFavorites can always notify it.
		favoriteAdapter = new SimpleAdapter(this, favoriteList, R.layout.boke_list_item,
				new String[] { "bokeLogo", "bokeAccountName", "bokeCategoryName",
				"bokeName", "bokeDuration", "bokePriseNumber", "bokeUrl"},
				new int[] { R.id.boke_logo, R.id.boke_name, R.id.boke_tag,
						R.id.boke_programe_name, R.id.boke_duration, R.id.boke_praise_number, R.id.boke_item_href });
		favoriteAdapter.setViewBinder(new BitmapViewBinder());

		defaultImages = new int[] { R.drawable.default_1, R.drawable.default_2,
				R.drawable.default_3, R.drawable.default_4,
				R.drawable.default_5, R.drawable.default_6,
				R.drawable.default_7, R.drawable.default_8,
				R.drawable.default_9, R.drawable.default_10 };

		initViews();
		initHotList();

		// Posted after all views and adapters exist; the handler runs them only after onCreate
		// returns.
		bokeHandler.sendEmptyMessage(3);
		bokeHandler.sendEmptyMessage(4);

	}

	@Override
	protected void onDestroy() {

		ShareSDK.stopSDK(this);

		super.onDestroy();

	}

	/**
	 * Follows whether the box has just gained or lost focus.
	 */
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			// While the box has focus the hint is cleared and the keyboard is shown; losing focus
			// restores both.
			searchEdit.setHint("");
			showInputKeyboard(searchEdit);
		} else {
			searchEdit.setHint(R.string.search);
			hideInputKeyboard(searchEdit);
		}

	}

	/**
	 * Static so that search results can be shown without a reference to the screen; it uses the
	 * latest searchAdapter.
	 */
	static void showSearchResults() {

		searchLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(searchAdapter);
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		ListView listView = (ListView) parent;

		view.findViewById(R.id.boke_share).setOnClickListener(this);

		// Set before the player opens so the search button already shows the playing animation.
		setPlayingState();

		HashMap item = (HashMap) listView.getItemAtPosition(position);

		// audioId, bokeLock and bokeHot go through String.valueOf because they may not be stored
		// as Strings.
		String bokeId = String.valueOf(item.get("audioId")); // position是当前选项的位置，从0开始
		String bokeName = (String) item.get("bokeName");
		Bitmap bitmap = (Bitmap) item.get("bokeLogo");
		String bokeUrl = (String) item.get("bokeUrl");
		String bokeAccountName = (String) item.get("bokeAccountName");
		String bokeCategoryName = (String) item.get("bokeCategoryName");
		String bokePassword = (String) item.get("bokePassword");
		String bokeLock = String.valueOf(item.get("bokeLock"));
		String bokeHot = String.valueOf(item.get("bokeHot"));
		String bokeNumber = (String) item.get("bokeNumber");
		String bokeDuration = (String) item.get("bokeDuration");
		
		String bokePraiseNumber = (String) item.get("bokePriseNumber");
		currentAudioId = bokeId;

		playIntent = new Intent(this, BokePlayActivity.class);

		playIntent.putExtra("isFromPersonActivity", false);

		playIntent.putExtra("bokeId", bokeId);
		playIntent.putExtra("bokeName", bokeName);
		
		Bundle bundle = new Bundle();
		// The logo bitmap travels inside a nested Bundle under the key "bundle".
		bundle.putParcelable("bokeLogo", bitmap);
		playIntent.putExtra("bundle", bundle);
		
		playIntent.putExtra("bokeUrl", bokeUrl);
		playIntent.putExtra("bokeAccountName", bokeAccountName);
		playIntent.putExtra("bokeCategoryName", bokeCategoryName);

		playIntent.putExtra("bokePassword", bokePassword);
		playIntent.putExtra("bokeLock", bokeLock);
		playIntent.putExtra("bokeHot", bokeHot);
		playIntent.putExtra("bokeNumber", bokeNumber);

		playIntent.putExtra("bokeDuration", bokeDuration);
		playIntent.putExtra("bokePriseNumber", bokePraiseNumber);

		playIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(playIntent, 10);

		Intent serviceIntent = new Intent(this, MusicService.class); // 创建Intent，准备启动服务
		serviceIntent.putExtra("channelUrl", bokeUrl);
		serviceIntent.putExtra("action", "play");
		// 如果存在播放的FM电台，则暂停该FM电台
		if (PlayerState.playState == 1 && PlayerState.playing) {
			Intent intent = new Intent("change_mediaplay_status");
			intent.putExtra("status", "pause");
			PlayerState.playState = 0;
			PlayerState.playing = false;
			sendBroadcast(intent);
		}
		startService(serviceIntent); // 启动服务
		// 点击listView时，把所有的子项添加到一个列表里面，以便于点击播放完毕后点击下一首时使用
		PlayerState.playList.clear();
		PlayerState.playIndex = position;
		for (int p = 0; p < listView.getAdapter().getCount(); p++) {
			PlayerState.playList.add(listView.getItemAtPosition(p));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A second press within 2000 ms opens the exit dialog. Example: pressing at 0 ms shows
			// the toast, 1500 ms opens the dialog, and 2500 ms after the first press shows the
			// toast again.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				Toast.makeText(BokeActivity.this,
						this.getResources().getString(R.string.pressbackkey),
						150).show();
				lastBackTime = System.currentTimeMillis();
			} else {

				showExitDialog();

			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key opens the popup but is not consumed; it still reaches super.onKeyDown.
			menuDialog.show(menuButton);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Registered only in onResume, so unregistering here keeps the calls paired.
		unregisterReceiver(playStatusReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(playStatusReceiver, new IntentFilter(
				"change_mediaplay_status"));

		// Play state may have changed on other screens, so the button is refreshed from the global
		// flags on every resume.
		if (PlayerState.bokePlayState == 1 && PlayerState.isBokePlaying) {
			setPlayingState();
		} else {
			setStoppedState();
		}
		super.onResume();
		
	}

	private BroadcastReceiver playStatusReceiver = new PlayStatusReceiver(this);

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}

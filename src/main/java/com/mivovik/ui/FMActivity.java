/*
 * Shows radio channels in three tabs (local, favourites and other categories) plus a search view,
 * with local, favourite and search rows all shown in one ListView. Each channel is a HashMap row
 * under keys such as "channelName", "channelUrl" and "channelLogo", bound through SimpleAdapters
 * that wrap the activity's ArrayLists directly. Loader threads are started with this activity, and
 * handlers are given it for callbacks. Tapping a row records a first play in history, stops other
 * playback and opens PlayActivity. The static PlayerState flags decide whether the search button
 * shows a search icon or a play animation.
 */
package com.mivovik.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.map.BMapApiDemoApp;

import com.mivovik.dao.FavouriteDao;
import com.mivovik.dao.HistoryDao;
import com.mivovik.common.PlayerState;
import com.mivovik.model.ChannelInfo;
import com.mivovik.net.NetUtils;
import com.mivovik.net.CommonUtils;
import com.mivovik.view.SharePopupMenu;
import com.mivovik.view.SwitchPopupMenu;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FMActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener {
	/**
	 * Assigned in onCreate and used as the context for adapters and DAOs; onCreate also casts it
	 * to an item click listener, so it must hold this activity.
	 */
	static Context activityContext;
	String channelUrl = null;
	String[] areaKeys;
	String[] categoryKeys;

	private ImageView othersTab, favoriteTab, localTab;
	/**
	 * These views and adapters are static, so each onCreate reassigns them and every instance of
	 * the activity shares them.
	 */
	private static ListView channelList;
	private static ScrollView othersScroll;

	private Button mainTabFm, mainTabBoke, mainTabRecord, mainTabDownload,
			mainTabMainpage;
	SharePopupMenu menuPopup;

	/**
	 * Handed to menuPopup in initViews, so it receives clicks on the popup menu's items.
	 */
	AdapterView.OnItemClickListener itemClickListener = new FMMenuItemListener(this);

	/**
	 * Receives the what=1 message that sendRefreshMessage posts after a channel starts.
	 */
	private Handler radioHandler = new FMRadioHandler(this);

	/**
	 * Registered in onResume and unregistered in onPause; the two calls must stay paired, because
	 * Android throws IllegalArgumentException when a receiver that is not registered is
	 * unregistered.
	 */
	private BroadcastReceiver mediaStatusReceiver = new FMMediaStatusReceiver(this);

	private static SimpleAdapter searchAdapter;
	/**
	 * Built in onItemClick for the last tapped channel; btnSearch reuses it to bring the player
	 * back while the play animation is shown.
	 */
	private static Intent playIntent;

	private static SimpleAdapter onlineAdapter, othersAdapter, favoriteAdapter;

	private static RelativeLayout searchLayout;

	/**
	 * Time in milliseconds of the last back press that showed the toast; starting at 0 means the
	 * first press always shows the toast.
	 */
	private long lastBackPressTime = 0L;

	/**
	 * Rows for the local tab; refreshOnlineList wraps this list in a new adapter.
	 */
	ArrayList onlineChannels = new ArrayList();
	private ArrayList favoriteChannels = new ArrayList();
	ArrayList otherChannels = new ArrayList();
	static int[] defaultLogos;
	private BMapApiDemoApp mapApp;
	private LinearLayout tabLayout;
	private EditText searchEdit;
	private ImageView searchButton;
	Button menuButton;
	ArrayList searchChannels = new ArrayList();
	Handler loaderHandler = new FMMessageHandler(this);
	SwitchPopupMenu loadingDialog;
	String pendingTag = null;
	String pendingCategory = null;
	private FavouriteDao favouriteDao = new FavouriteDao();
	private HistoryDao playHistoryDao = new HistoryDao();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the player's request code is handled, and the result is read from
		// PlayerState.resultCode rather than from the resultCode parameter; result 0 does nothing.
		if (requestCode == PlayerState.requestCode) {
			switch (PlayerState.resultCode) {
			case 0:
				break;
			}
		}
	}

	/**
	 * The TextWatcher callbacks are empty, so typing never searches; a search only starts from a
	 * click on btnSearch.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onClick(View v) {
		// Any click other than the search button takes focus and cursor from the search field, so
		// switching tabs leaves it in its idle state; the etSearch case below turns focus back on.
		if (v.getId() != R.id.btnSearch) {
			// 输入法隐藏后恢复到初始状态
			searchEdit.clearFocus(); // 失去焦点
			searchEdit.setFocusable(false); // 失去光标
			searchEdit.setCursorVisible(false);// 失去光标
			searchEdit.setFocusable(false);
			searchEdit.setSelected(false);
		}
		switch (v.getId()) {
		// Tapping the field empties and hides the list and shows the search layout. If something
		// is playing, the button goes back to the search icon and playIconShown is cleared, so the
		// next btnSearch click searches instead of opening the player.
		case R.id.etSearch: {
			channelList.setAdapter(null);
			channelList.setVisibility(View.GONE);
			othersScroll.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.setFocusable(true);
			searchEdit.setSelected(true);
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.setCursorVisible(true);
			searchEdit.requestFocus();

			if (PlayerState.playState == 1) {
				searchButton.setBackgroundResource(R.drawable.search);
				searchButton.setImageResource(0);
				PlayerState.playIconShown = false;
			}

			break;
		}
		// The button does two jobs: while the play animation shows it reopens the player, and it
		// then still starts a search when the field has text, so one click can do both.
		case R.id.btnSearch: {
			if (PlayerState.playState == 1 && PlayerState.playIconShown) {
				playIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(playIntent);
			} else if (PlayerState.playState == 0) {

			}
			if (searchEdit.getText().toString() != null
					&& !searchEdit.getText().toString().equals("")) {
				// Old results are cleared before the loader starts; the base URL ends in the tag=
				// parameter, and the typed text is passed to the loader separately.
				searchChannels.clear();
				new TagChannelLoader(this,
						"http://203.0.113.28:8080/radio/channel_listTag.action?tag=",
						searchEdit.getText().toString()).start();
			}
		}
			break;
		case R.id.local: {
			hideInputKeyboard(searchEdit);
			searchLayout.setVisibility(View.GONE);
			othersScroll.setVisibility(View.GONE);
			channelList.setVisibility(View.VISIBLE);

			// 本地频道未加载完时列表为空，加载完成后 refreshOnlineList 再设置
			if (onlineAdapter != null) {
				onlineAdapter.notifyDataSetChanged();
			}
			channelList.setAdapter(onlineAdapter);

			// Each tab case gives the pressed background to its own tab and the normal one to the
			// other two.
			localTab.setBackgroundResource(R.drawable.btn1_press);
			favoriteTab.setBackgroundResource(R.drawable.btn1_normal);
			othersTab.setBackgroundResource(R.drawable.btn1_normal);

			// The search field case may have swapped the animation for the search icon, so it is
			// shown again here while playing.
			if (PlayerState.playState == 1) {
				showPlayingAnimation();
			}

		}
			break;
		// Others shows the category scroll view instead of the list; showOthersList later moves
		// back to channelList with othersAdapter.
		case R.id.others:
			hideInputKeyboard(searchEdit);
			searchLayout.setVisibility(View.GONE);
			channelList.setVisibility(View.GONE);
			othersScroll.setVisibility(View.VISIBLE);

			localTab.setBackgroundResource(R.drawable.btn1_normal);
			favoriteTab.setBackgroundResource(R.drawable.btn1_normal);
			othersTab.setBackgroundResource(R.drawable.btn1_press);

			if (PlayerState.playState == 1) {
				showPlayingAnimation();
			}
			break;
		case R.id.favorite: {
			hideInputKeyboard(searchEdit);
			searchLayout.setVisibility(View.GONE);
			othersScroll.setVisibility(View.GONE);
			channelList.setVisibility(View.VISIBLE);
			// Favourites are reloaded from the DAO each time this tab opens, so changes made on
			// other screens appear.
			refreshFavorites();
			channelList.setAdapter(favoriteAdapter);

			localTab.setBackgroundResource(R.drawable.btn1_normal);
			favoriteTab.setBackgroundResource(R.drawable.btn1_press);
			othersTab.setBackgroundResource(R.drawable.btn1_normal);

			if (PlayerState.playState == 1) {
				showPlayingAnimation();
			}
			break;
		}
		case R.id.main_tab_fm:

			break;

		// REORDER_TO_FRONT brings an existing instance of the target screen to the top instead of
		// stacking a new one.
		case R.id.main_tab_boke:
			startActivity(new Intent(this, BokeActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

			break;

		case R.id.main_tab_record:
			startActivity(new Intent(this, RecordActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

			break;

		case R.id.main_tab_download:
			startActivity(new Intent(this, FollowActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

			break;

		case R.id.main_tab_mainpage:
			startActivity(new Intent(this, PersonPageActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

			break;
		case R.id.menu:
			menuPopup.show(v);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the Vitamio check returns false, onCreate stops here, so the layout, views and
		// loaders are all skipped.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		this.setContentView(R.layout.fm);
		// Adds this screen to the activities list inherited from BaseActivity.
		activities.add(this);
		activityContext = this;
		channelList = (ListView) findViewById(R.id.listView);
		mapApp = (BMapApiDemoApp) getApplication();
		// Ten fallback logo drawables, kept static.
		defaultLogos = new int[] { R.drawable.default_1, R.drawable.default_2,
				R.drawable.default_3, R.drawable.default_4,
				R.drawable.default_5, R.drawable.default_6,
				R.drawable.default_7, R.drawable.default_8,
				R.drawable.default_9, R.drawable.default_10 };
		// Posted to loaderHandler rather than handled inline, so it runs from the message queue.
		Message message = new Message();
		message.what = 1;
		loaderHandler.sendMessage(message);

		initViews();

		loadOnlineChannels();

		loadOtherChannels();

		// The cast holds because this class implements OnItemClickListener; the local, favourite
		// and search lists all share channelList, so all use onItemClick.
		channelList.setOnItemClickListener((AdapterView.OnItemClickListener) activityContext);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String resolution = "手机屏幕分辨率为:" + dm.widthPixels + "*" + dm.heightPixels;

		// All adapters map the same seven keys to view ids by position, for example "channelLogo"
		// to fm_logo and "channel_peak" to fm_online_number. Because each adapter wraps its list,
		// editing the list and calling notifyDataSetChanged updates the screen.
		favoriteAdapter = new SimpleAdapter(activityContext, favoriteChannels,
				R.layout.fm_list_item, new String[] { "channelLogo",
						"channelName", "channelTag", "channelProgrameName",
						"channelFmNum", "channelUrl", "channel_peak" },
				new int[] { R.id.fm_logo, R.id.fm_name, R.id.fm_tag,
						R.id.fm_programe_name, R.id.fm_number, R.id.fm_href,
						R.id.fm_online_number });
		favoriteAdapter.setViewBinder(new BitmapViewBinder());

		othersAdapter = new SimpleAdapter(
				activityContext,
				otherChannels,
				R.layout.fm_list_item,
				new String[] { "channelLogo", "channelName", "channelTag",
						"channelProgrameName", "channelFmNum", "channelUrl",
						"channel_peak" },
				new int[] { R.id.fm_logo, R.id.fm_name, R.id.fm_tag,
						R.id.fm_programe_name, R.id.fm_number, R.id.fm_href,
						R.id.fm_online_number });
		othersAdapter.setViewBinder(new BitmapViewBinder());

		searchAdapter = new SimpleAdapter(activityContext, searchChannels,
				R.layout.fm_list_item, new String[] { "channelLogo",
						"channelName", "channelTag", "channelProgrameName",
						"channelFmNum", "channelUrl", "channel_peak" },
				new int[] { R.id.fm_logo, R.id.fm_name, R.id.fm_tag,
						R.id.fm_programe_name, R.id.fm_number, R.id.fm_href,
						R.id.fm_online_number });
		searchAdapter.setViewBinder(new BitmapViewBinder());

		// When NetUtils.getNetworkState returns 0, the connection failure dialog with id -404 is
		// shown.
		if (NetUtils.getNetworkState(this) == 0) {
			showDialog(-404);
		}

	}

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.etSearch);
		searchButton = (ImageView) findViewById(R.id.btnSearch);
		menuButton = (Button) findViewById(R.id.menu);
		tabLayout = (LinearLayout) findViewById(R.id.myTab);
		othersScroll = ((ScrollView) findViewById(R.id.otherlocal));
		othersTab = ((ImageView) findViewById(R.id.others));
		favoriteTab = ((ImageView) findViewById(R.id.favorite));
		localTab = ((ImageView) findViewById(R.id.local));
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);

		menuPopup = new SharePopupMenu(this);
		menuPopup.addItems(menuItems);
		menuPopup.setItemClickListener(itemClickListener);

		menuButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnClickListener(this);
		searchEdit.setOnFocusChangeListener(this);

		othersTab.setOnClickListener(this);
		favoriteTab.setOnClickListener(this);
		localTab.setOnClickListener(this);

		mainTabFm = (Button) findViewById(R.id.main_tab_fm);
		mainTabFm.setBackgroundResource(R.drawable.home_btn_bg_d);
		mainTabBoke = (Button) findViewById(R.id.main_tab_boke);
		mainTabRecord = (Button) findViewById(R.id.main_tab_record);
		mainTabDownload = (Button) findViewById(R.id.main_tab_download);
		mainTabMainpage = (Button) findViewById(R.id.main_tab_mainpage);
		mainTabBoke.setOnClickListener(this);
		mainTabRecord.setOnClickListener(this);
		mainTabDownload.setOnClickListener(this);
		mainTabMainpage.setOnClickListener(this);

		loadingDialog = new SwitchPopupMenu(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the dialogs for ids -404 (connection failure) and -405 (server error); any other
		// id yields null. Android creates each id's dialog once through this method and reuses it.
		Dialog dialog = null;
		switch (id) {
		case -404:
			dialog = new AlertDialog.Builder(this)
					.setCancelable(false)
					.setTitle(getResources().getString(R.string.sorry))
					.setMessage(
							getResources().getString(
									R.string.connect_to_server_fail))
					.setPositiveButton(R.string.main_confirm,
							new ConnectFailDialogListener(this)).create();
			break;
		case -405:
			dialog = new AlertDialog.Builder(this)
					.setCancelable(false)
					.setTitle(getResources().getString(R.string.tip_info))
					.setMessage(
							getResources().getString(
									R.string.server_exception))
					.setPositiveButton(R.string.main_confirm,
							new ServerErrorDialogListener(this)).create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The hint and keyboard follow whether the field has just gained or lost focus.
		if (hasFocus) {
			// The hint is cleared while the field has focus and put back when focus leaves,
			// together with showing or hiding the keyboard.
			searchEdit.setHint("");
			showInputKeyboard(searchEdit);
		} else {
			searchEdit.setHint(R.string.search);
			hideInputKeyboard(searchEdit);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Each value is read from the tapped row's HashMap; casts fail with ClassCastException if
		// a row stores a different type under a key, such as a non-Bitmap under "channelLogo".
		String fmName = ((String) ((HashMap) parent
				.getItemAtPosition(position)).get("channelName"));
		String fmNum = ((String) ((HashMap) parent
				.getItemAtPosition(position)).get("channelFmNum"));
		String programeName = ((String) ((HashMap) parent
				.getItemAtPosition(position)).get("channelProgrameName"));
		Bitmap logo = ((Bitmap) ((HashMap) parent
				.getItemAtPosition(position)).get("channelLogo"));
		String channelTag = ((String) ((HashMap) parent
				.getItemAtPosition(position)).get("channelTag"));
		channelUrl = ((String) ((HashMap) parent
				.getItemAtPosition(position)).get("channelUrl"));
		String channelID = ((String) ((HashMap) parent
				.getItemAtPosition(position)).get("channelID"));

		// 首次播放的频道记入播放历史
		if (playHistoryDao.countHistory(activityContext, channelID) <= 0L) {
			ChannelInfo channelInfo = new ChannelInfo();
			channelInfo.setChannelId(channelID);
			channelInfo.setChannelTitle(fmName);
			channelInfo.setHref(channelUrl);
			channelInfo.setChannelNumber(fmNum);
			channelInfo.setChannelProgram(programeName);
			channelInfo.setChannelTag(channelTag);
			channelInfo.setChannelLogo(logo);
			// 获取系统时间
			channelInfo.setAddTime(CommonUtils.formatDateTime(new Date()));
			playHistoryDao.insertHistory(this, channelInfo);
		}

		playIntent = new Intent(this, PlayActivity.class);
		playIntent.putExtra("channelName", fmName);
		playIntent.putExtra("channelFmNum", fmNum);
		playIntent.putExtra("channelProgrameName", programeName);
		playIntent.putExtra("channelTag", channelTag);
		Bundle bundle = new Bundle();
		// The logo travels in a nested Bundle as a Parcelable, since Bitmap implements Parcelable.
		bundle.putParcelable("channelLogo", logo);
		playIntent.putExtra("bundle", bundle);
		playIntent.putExtra("channelUrl", channelUrl);
		playIntent.putExtra("channelID", channelID);

		// Other playback is stopped before the player opens: a "stop" broadcast on the boke play
		// action and a stopService call for the music service action.
		Intent bokeStopIntent = new Intent("com.mivovik.boke.play");
		bokeStopIntent.putExtra("status", "stop");
		sendBroadcast(bokeStopIntent);
		stopService(new Intent("com.action.music.service"));

		playIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(playIntent);

		// After the player is launched, radioHandler gets its refresh message and the search
		// button turns into the play animation.
		sendRefreshMessage();

		showPlayingAnimation();

	}

	/**
	 * Moves from the category scroll view to the shared list, now backed by othersAdapter.
	 */
	final void showOthersList() {
		othersScroll.setVisibility(View.GONE);
		channelList.setVisibility(View.VISIBLE);

		channelList.setAdapter(othersAdapter);
	}
	
	/**
	 * Hides the search layout and shows the shared list backed by searchAdapter.
	 */
	final void showSearchList(){
		searchLayout.setVisibility(View.GONE);
		channelList.setVisibility(View.VISIBLE);
		
		channelList.setAdapter(searchAdapter);		
	}

	/**
	 * Marks PlayerState as playing with the icon shown; the background is cleared so only the
	 * animation is visible. The cast needs play_anim to resolve to an AnimationDrawable.
	 */
	final void showPlayingAnimation() {
		PlayerState.playState = 1;
		PlayerState.playIconShown = true;
		searchButton.setBackgroundResource(0);
		searchButton.setImageResource(R.drawable.play_anim);
		((AnimationDrawable) searchButton.getDrawable()).start();
	}

	/**
	 * Reverses showPlayingAnimation: marks nothing playing and shows the search drawable again.
	 */
	final void showSearchIcon() {
		PlayerState.playState = 0;
		PlayerState.playIconShown = false;
		searchButton.setBackgroundResource(R.drawable.search);
		searchButton.setImageResource(0);
	}

	private void sendRefreshMessage() {
		Message message = new Message();
		message.what = 1;
		radioHandler.sendMessage(message);
	}

	/**
	 * A new adapter is built over onlineChannels on each call and set on the list; an empty result
	 * shows a network toast.
	 */
	final void refreshOnlineList() {
		onlineAdapter = new SimpleAdapter(activityContext, onlineChannels,
				R.layout.fm_list_item, new String[] { "channelLogo",
						"channelName", "channelTag", "channelProgrameName",
						"channelFmNum", "channelUrl", "channel_peak" },
				new int[] { R.id.fm_logo, R.id.fm_name, R.id.fm_tag,
						R.id.fm_programe_name, R.id.fm_number, R.id.fm_href,
						R.id.fm_online_number });
		onlineAdapter.setViewBinder(new BitmapViewBinder());

		onlineAdapter.notifyDataSetChanged();
		channelList.setAdapter(onlineAdapter);
		if (onlineChannels.size() == 0) {
			Toast.makeText(this, "您的网络连接不给力哦", 500).show();
		}
	}

	/**
	 * Creates the adapter only when none exists, so repeated calls keep the current one.
	 */
	final void initFavoriteAdapter() {
		if (favoriteAdapter == null) {
			favoriteAdapter = new SimpleAdapter(activityContext, favoriteChannels,
					R.layout.fm_list_item, new String[] { "channelLogo",
							"channelName", "channelTag", "channelProgrameName",
							"channelFmNum", "channelUrl", "channel_peak" },
					new int[] { R.id.fm_logo, R.id.fm_name, R.id.fm_tag,
							R.id.fm_programe_name, R.id.fm_number,
							R.id.fm_href, R.id.fm_online_number });
			favoriteAdapter.setViewBinder(new BitmapViewBinder());
		}
	}

	private void loadOnlineChannels() {
		new AreaLoader(this).start();
	}

	private void loadOtherChannels() {
		new CategoryLoader(this).start();
	}

	/**
	 * Rebuilds favoriteChannels in place from the DAO, copying each ChannelInfo into a row with
	 * the keys onItemClick reads; favoriteAdapter must already exist, as it is built in onCreate.
	 */
	private void refreshFavorites() {
		List favouriteList = favouriteDao.getFavouriteList(activityContext);
		favoriteChannels.clear();
		for (int i = 0; i < favouriteList.size(); i++) {
			HashMap hashMap = new HashMap();
			hashMap.put("channelID",
					((ChannelInfo) favouriteList.get(i)).getChannelId());
			hashMap.put("channelName",
					((ChannelInfo) favouriteList.get(i)).getChannelTitle());
			hashMap.put("channelUrl",
					((ChannelInfo) favouriteList.get(i)).getHref());
			hashMap.put("channelFmNum",
					((ChannelInfo) favouriteList.get(i)).getChannelNumber());
			hashMap.put("channelProgrameName",
					((ChannelInfo) favouriteList.get(i)).getChannelProgram());
			hashMap.put("channelTag",
					((ChannelInfo) favouriteList.get(i)).getChannelTag());
			hashMap.put("channelLogo",
					((ChannelInfo) favouriteList.get(i)).getChannelLogo());
			favoriteChannels.add(hashMap);
		}
		favoriteAdapter.notifyDataSetChanged();
	}

	/**
	 * Back is always consumed. Example: lastBackPressTime is 0, a press at 10000 ms gives 10000 >
	 * 2000, so the toast shows and the time becomes 10000; a press at 11500 ms gives 1500, so the
	 * exit dialog opens. The menu key opens the popup and is still passed to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, getResources().getString(R.string.pressbackkey), 150)
						.show();
				lastBackPressTime = System.currentTimeMillis();
			} else
				showExitDialog();
		}else{
			if(keyCode==KeyEvent.KEYCODE_MENU){
				menuPopup.show(menuButton);
			}
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onPause() {
		// Unregistered before super.onPause, matching the registration in onResume.
		unregisterReceiver(mediaStatusReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The receiver is registered again on each resume, and the search button is rebuilt from
		// the static PlayerState flags, which may change while this screen is in the background.
		IntentFilter mediaStatusFilter = new IntentFilter();
		mediaStatusFilter.addAction("change_mediaplay_status");
		registerReceiver(mediaStatusReceiver, mediaStatusFilter);
		if (PlayerState.playState == 1 && PlayerState.playIconShown) {
			showPlayingAnimation();
		} else {
			showSearchIcon();
		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}

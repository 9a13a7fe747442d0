/*
 * Shows a grid of user entries that switches between three lists: hot, followed and search
 * results. Each list holds maps keyed followLogo, followNickName and followAccountName, and each
 * is shown through its own SimpleAdapter on one item layout. onCreate finds the views, queues an
 * empty message on loadHandler and builds the follow and search adapters. The hot adapter is built
 * only when the package-visible initGridView runs. The follow tab reloads followList from
 * FavouriteDao on the main thread, while the search button clears searchList and starts a
 * FollowSearchLoader thread. Tapping any entry opens OthersPageActivity, and the bottom tabs bring
 * the other screens to the front.
 */
package com.mivovik.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.dao.FavouriteDao;
import com.mivovik.model.FollowInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance handles text, click, focus and grid item events; every click goes to onClick, which
 * switches on the view id.
 */
public class FollowActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener {
	private ImageView searchButton;
	private ImageView hotImage; // 热点图片，显示热点选项
	private ImageView followImage;
	private EditText searchEdit;
	private Context appContext; // 该页面上下文，供数据加载类使用
	private Button fmTab; // FM电台选项卡按钮
	private Button bokeTab; // 萝卜选项卡按钮
	private Button downloadTab; // download选项卡按钮
	private Button recordTab; // record选项卡按钮
	private Button mainPageTab;// 主页选项卡按钮
	/**
	 * Holds a System.currentTimeMillis value; starting at 0 makes the first back press always fall
	 * more than 2000 ms after it, so that press shows the hint toast instead of the exit dialog.
	 */
	private long lastBackPressTime = 0; // 记录上次点击返回键的时间

	/**
	 * Package-visible for FollowHandler. It is set in initViews, so the follow and search lists
	 * can be shown before the hot list has loaded.
	 */
	GridView gridView; // 网格列出关注FM的频道logo和昵称
	/**
	 * Stays null until initGridView runs, unlike the follow and search adapters, which are built
	 * in onCreate.
	 */
	private SimpleAdapter hotAdapter; // 网格和列表显示器
	private SimpleAdapter followAdapter; // 网格和列表显示器
	SimpleAdapter searchAdapter; // 网格和列表显示器
	/**
	 * Package-visible, like searchList, so code in this package can fill it; the hot adapter is
	 * built over this same list object, so entries added to it appear after notifyDataSetChanged.
	 */
	ArrayList hotList = new ArrayList(); // 热点列表
	private ArrayList followList = new ArrayList(); // 加载关注头像列表
	/**
	 * Source of the followed entries that loadFollowList reads on each tap of the follow tab.
	 */
	private FavouriteDao followDao = new FavouriteDao(); // 频道关注数据库操作类
	ArrayList searchList = new ArrayList(); // 搜索结果列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow);
		activities.add(this);
		appContext = this;
		// Views are looked up first because the click handlers and initGridView read gridView and
		// searchEdit.
		initViews();
		// loadHandler is a field initializer, so it exists before onCreate runs. sendEmptyMessage
		// only queues the message and does not handle it inline.
		loadHandler.sendEmptyMessage(0);
		// Building this after queuing the message is fine, since the message is handled only after
		// onCreate returns. Every list shown in the grid must use these three keys, because all
		// three adapters map them to the same three view ids.
		followAdapter = new SimpleAdapter(this, followList,
				R.layout.follow_list_item, new String[] { "followLogo",
						"followNickName", "followAccountName" }, new int[] {
						R.id.follow_user_logo, R.id.follow_user_nickname,
						R.id.follow_user_accountName });
		// Logo values are Bitmaps (onItemClick casts them so), so a custom binder is set to put
		// them into the ImageView.
		followAdapter.setViewBinder(new BitmapViewBinder());
		searchAdapter = new SimpleAdapter(this, searchList,
				R.layout.follow_list_item, new String[] { "followLogo",
						"followNickName", "followAccountName" }, new int[] {
						R.id.follow_user_logo, R.id.follow_user_nickname,
						R.id.follow_user_accountName });
		searchAdapter.setViewBinder(new BitmapViewBinder());
	}

	/**
	 * 初始化界面，获取控件对象，添加监听器
	 */
	private void initViews() {
		searchButton = ((ImageView) findViewById(R.id.btnSearch));
		hotImage = ((ImageView) findViewById(R.id.hot_img));// 热点图片
		followImage = ((ImageView) findViewById(R.id.follow));
		// The hot view starts marked as selected, matching the list that initGridView puts into an
		// empty grid.
		hotImage.setBackgroundResource(R.drawable.selected_bg);
		searchEdit = ((EditText) findViewById(R.id.etSearch));
		fmTab = ((Button) findViewById(R.id.main_tab_fm)); // 选项卡按钮
		bokeTab = ((Button) findViewById(R.id.main_tab_boke));
		downloadTab = ((Button) findViewById(R.id.main_tab_download));
		// The download tab gets a different background, and onClick has no case for it, so tapping
		// it on this screen only drops search focus.
		downloadTab.setBackgroundResource(R.drawable.home_btn_bg_d);
		recordTab = ((Button) findViewById(R.id.main_tab_record));
		mainPageTab = ((Button) findViewById(R.id.main_tab_mainpage));
		gridView = ((GridView) findViewById(R.id.gridview));
		// The TextWatcher callbacks below are empty, so typing starts nothing; a search waits for
		// the search button.
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnClickListener(this);
		searchEdit.setOnFocusChangeListener(this);
		hotImage.setOnClickListener(this); // 加载增注热点
		followImage.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		fmTab.setOnClickListener(this); // 进入FM主页面
		bokeTab.setOnClickListener(this); // 进入萝卜直播主页面
		downloadTab.setOnClickListener(this); // 进入下载主页面
		recordTab.setOnClickListener(this); // 进入收藏页面
		mainPageTab.setOnClickListener(this); // 进入个人主页
	}

	/**
	 * The grid starts on the hot view, which matches hotImage being marked selected in initViews,
	 * unless a tap on the follow tab or a search has already given the grid another list.
	 */
	final void initGridView() {
		hotAdapter = new SimpleAdapter(this, hotList, R.layout.follow_list_item,
				new String[] { "followLogo", "followNickName",
						"followAccountName" }, new int[] { R.id.follow_user_logo,
						R.id.follow_user_nickname, R.id.follow_user_accountName });
		hotAdapter.setViewBinder(new BitmapViewBinder());
		hotAdapter.notifyDataSetChanged();
		// Only fills an empty grid, so a follow or search list already on screen is not replaced
		// when this runs.
		if (gridView.getAdapter() == null) {
			gridView.setAdapter(hotAdapter);
		}
		// Item clicks are wired only here, so entries shown before initGridView runs do not
		// respond to taps.
		gridView.setOnItemClickListener(this);
	}

	/**
	 * 载入关注频道列表
	 */
	private void loadFollowList() {
		List follows = this.followDao.getFollowList(appContext);
		// Cleared before refilling so that repeated taps on the follow tab rebuild the list rather
		// than append duplicates; an empty database result leaves it empty.
		followList.clear();
		for (int i = 0; i < follows.size(); i++) {
			HashMap curInfo = new HashMap();
			curInfo.put("followAccountName", (((FollowInfo) follows.get(i))
					.getAccountName()));
			curInfo.put("followNickName", ((FollowInfo) follows.get(i)).getNickName());
			curInfo.put("followLogo", ((FollowInfo) follows.get(i)).getAccountLogo());
			followList.add(curInfo);
		}
		// followAdapter already wraps followList, so notifying it is enough for the grid to redraw
		// with the new entries.
		followAdapter.notifyDataSetChanged();
	}

	/**
	 * 响应器
	 */
	public void onClick(View v) {
		// Every click except the search button takes focus from the box and makes it
		// non-focusable, which makes onFocusChange hide the keyboard; the etSearch case below runs
		// after this and turns focusability back on.
		if (v.getId() != R.id.btnSearch) {
			searchEdit.clearFocus();
			searchEdit.setFocusable(false);
			searchEdit.setCursorVisible(false);
			searchEdit.setFocusable(false);
			searchEdit.setSelected(false);
		}
		switch (v.getId()) {
		case R.id.hot_img: // 切换为显示全部热点，点击热点后切换为白底主题
			hotImage.setBackgroundResource(R.drawable.selected_bg);
			followImage.setBackgroundResource(R.drawable.unselected_bg);
			try {
				// hotAdapter is null until initGridView runs; the grid then stays empty until it
				// sets the hot list.
				gridView.setAdapter(hotAdapter);
			} catch (Exception e) {
			}
			break;

		// Each tab uses FLAG_ACTIVITY_REORDER_TO_FRONT, so a running instance of the target screen
		// is brought forward instead of a new one being stacked.
		case R.id.main_tab_fm:
			startActivity(new Intent(this, FMActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_boke: // 进入萝卜直播界面
			startActivity(new Intent(this, BokeActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;

		case R.id.main_tab_record: // 进入收藏界面
			startActivity(new Intent(this, RecordActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_mainpage: // 进入个人主页界面
			startActivity(new Intent(this, PersonPageActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.follow:
			// 显示当前关注的频道，用图标和频道昵称
			followImage.setBackgroundResource(R.drawable.selected_bg);
			hotImage.setBackgroundResource(R.drawable.unselected_bg);
			// The list is reread from the database on every tap, so it reflects follows changed on
			// other screens since the last visit.
			loadFollowList();
			try {
				gridView.setAdapter(followAdapter);
			} catch (Exception e) {
			}

			break;
		case R.id.etSearch: {
			// 激活搜索输入框
			// Earlier clicks made the box non-focusable, so focusability must be restored before
			// focus is requested, or the request fails.
			searchEdit.setFocusable(true);
			searchEdit.setSelected(true);
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.setCursorVisible(true);
			searchEdit.requestFocus();
		}
			break;
		case R.id.btnSearch:
			// 显示当前搜索的结果，由后台提供。
			if (searchEdit.getText().toString() != null
					&& !searchEdit.getText().toString().equals("")) {
				// Old results are dropped before the loader thread starts; the loader gets this
				// activity and the query text.
				searchList.clear();
				new FollowSearchLoader(this, searchEdit.getText().toString())
						.start();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Registered on searchEdit only, so v is always the search box.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		// The hint and keyboard follow whether the box has just gained or lost focus.
		if (hasFocus) {
			searchEdit.setHint("");
			showInputKeyboard(searchEdit);
		} else {
			searchEdit.setHint(R.string.search);
			hideInputKeyboard(searchEdit);
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
	}

	Handler loadHandler = new FollowHandler(this);

	/**
	 * The entry comes from whichever adapter the grid holds at that moment, so the same code
	 * serves hot, followed and search entries.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		HashMap itemValue = (HashMap) parent
				.getItemAtPosition(position);

		String followAccount = (String) itemValue.get("followAccountName");
		String followName = (String) itemValue.get("followNickName");
		Bitmap followLogo = (Bitmap) itemValue.get("followLogo");
		Intent followIntent = new Intent(appContext, OthersPageActivity.class);
		followIntent.putExtra("nickName", followName);
		followIntent.putExtra("accountName", followAccount);
		Bundle bundle = new Bundle();
		// The logo Bitmap travels as a Parcelable inside a nested Bundle stored under the extra
		// key bundle, next to the two string extras.
		bundle.putParcelable("accountLogo", followLogo);
		followIntent.putExtra("bundle", bundle);
		// 跳转到该用户的主页，并传递查到的值。
		startActivity(followIntent);
	}

	/**
	 * Back needs two presses no more than 2000 ms apart. If the last press was at 0 ms and a press
	 * comes at 10000 ms, the toast shows and 10000 is stored. A second press at 11500 ms gives a
	 * gap of 1500, which is not above 2000, so the exit dialog opens. Other keys go to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 退出操作
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, getResources().getString(R.string.pressbackkey), 150).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				showExitDialog();
			}
			// Back is always reported as handled, so the default back behaviour never runs on this
			// screen.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}

/*
 * Lists recently played channels from HistoryDao in a ListView, each row a map of channel fields
 * bound by a SimpleAdapter with a custom view binder for the logo. Tapping a row builds a
 * PlayActivity intent from that map, queues an update message on HistoryHandler, opens the player
 * and broadcasts a change_mediaplay_status intent with status play. The bottom tabs open the other
 * screens, and back needs two quick presses to offer exit. onPause finishes the activity, so each
 * visit runs onCreate again and reloads the history.
 */
package com.mivovik.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.dao.HistoryDao;
import com.mivovik.model.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Button fmTab; // FM电台选项卡按钮
	private Button bokeTab; // 萝卜选项卡按钮
	private Button recordTab; // record选项卡按钮
	private Button downloadTab; // download选项卡按钮
	private Button mainPageTab;// 主页选项卡按钮
	private ListView listView; // 显示历史列表
	private SimpleAdapter historyAdapter; // 列表显示器
	/**
	 * The broadcast in onItemClick uses its own local intent, statusIntent, so this field keeps
	 * the player intent.
	 */
	private static Intent playIntent; // 播放类intent
	/**
	 * A new instance starts with this list empty, which matters because loadHistory appends rows
	 * rather than replacing them.
	 */
	private ArrayList historyList = new ArrayList(); // 最近收听列表
	private HistoryDao channelDao = new HistoryDao(); // 频道历史数据库操作类
	private long lastBackPressTime = 0; // 记录上次点击返回键的时间

	/**
	 * 在打开页面时调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 显示历史收听记录
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		activities.add(this);
		fmTab = ((Button) findViewById(R.id.main_tab_fm)); // 选项卡按钮
		bokeTab = ((Button) findViewById(R.id.main_tab_boke));
		recordTab = ((Button) findViewById(R.id.main_tab_record));
		downloadTab = ((Button) findViewById(R.id.main_tab_download));
		mainPageTab = ((Button) findViewById(R.id.main_tab_mainpage));
		fmTab.setOnClickListener(this); // 进入FM主页面
		bokeTab.setOnClickListener(this); // 进入萝卜直播主页面
		recordTab.setOnClickListener(this); // 进入收藏页面
		downloadTab.setOnClickListener(this); // 进入关注页面
		mainPageTab.setOnClickListener(this); // 进入个人主页
		initViews(); // 初始化界面
	}

	/**
	 * 初始化界面，获取控件对象，添加监听器
	 */
	private void initViews() {
		listView = ((ListView) findViewById(R.id.listView)); // 历史列表
		// The adapter must exist before loadHistory runs, because loadHistory calls
		// notifyDataSetChanged on it.
		historyAdapter = new SimpleAdapter(
				this,
				historyList,
				R.layout.fm_list_item,
				new String[] { "channelLogo", "channelName", "channelTag",
						"channelProgrameName", "channelFmNum", "channelUrl" },
				new int[] { R.id.fm_logo, R.id.fm_name, R.id.fm_tag,
						R.id.fm_programe_name, R.id.fm_number, R.id.fm_href });
		historyAdapter.setViewBinder(new BitmapViewBinder());
		loadHistory();
		// The list is filled before the adapter is attached, so the first layout already shows
		// every row.
		listView.setAdapter(historyAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 加载历史列表
	 */
	private void loadHistory() {
		List histories = this.channelDao.getHistoryList(this);
		// Clears only when the database returns no rows; otherwise rows are appended to whatever
		// the list holds, which is empty on a new instance.
		if (histories.size() == 0) {
			historyList.clear();
		}
		for (int i = 0; i < histories.size(); i++) {
			HashMap curHistory = new HashMap();
			// channelID has no view in the adapter mapping; it is kept in the map only so
			// onItemClick can pass it to the player.
			curHistory.put("channelID",
					((ChannelInfo) histories.get(i)).getChannelId());
			curHistory.put("channelName", ((ChannelInfo) histories
					.get(i)).getChannelTitle());
			curHistory.put("channelUrl", ((ChannelInfo) histories
					.get(i)).getHref());
			curHistory.put("channelFmNum", ((ChannelInfo) histories
					.get(i)).getChannelNumber());
			curHistory.put("channelProgrameName",
					((ChannelInfo) histories.get(i)).getChannelProgram());
			curHistory.put("channelTag", ((ChannelInfo) histories
					.get(i)).getChannelTag());
			curHistory.put("channelLogo", ((ChannelInfo) histories
					.get(i)).getChannelLogo());
			historyList.add(curHistory);
		}
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 向界面通知消息传递
	 */
	private Handler radioHandler = new HistoryHandler(this);

	/**
	 * Sends a message with what set to 1 to radioHandler; HistoryHandler handles it on the main
	 * thread after the current callback returns.
	 */
	private void sendUpdateMessage() {
		Message msg = new Message();
		msg.what = 1;
		radioHandler.sendMessage(msg);
	}

	/**
	 * 响应器
	 */
	public void onClick(View v) {
		// There is no case for this screen's own tab; main_tab_download opens FollowActivity.
		switch (v.getId()) {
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
		case R.id.main_tab_download: // 进入关注界面
			startActivity(new Intent(this, FollowActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_mainpage: // 进入个人主页界面
			startActivity(new Intent(this, PersonPageActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		default:
			break;
		}
	}

	/**
	 * Package-visible, and overwritten with the tapped row's URL on every item click.
	 */
	String currentUrl = null; // 加载当前播放URL

	/**
	 * 响应器
	 */
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The row map holds the keys built in loadHistory, so each get below matches one of them.
		HashMap itemValue = (HashMap) parent
				.getItemAtPosition(position);

		String title = (String) itemValue.get("channelName");
		String fmNum = (String) itemValue.get("channelFmNum");
		String programeName = (String) itemValue
				.get("channelProgrameName");
		Bitmap fmLogo = (Bitmap) itemValue.get("channelLogo");
		String fmTag = (String) itemValue.get("channelTag");
		currentUrl = (String) itemValue.get("channelUrl");
		String fmID = (String) itemValue.get("channelID");
		playIntent = new Intent(this, PlayActivity.class);
		playIntent.putExtra("channelName", title);
		playIntent.putExtra("channelFmNum", fmNum);
		playIntent.putExtra("channelProgrameName", programeName);
		playIntent.putExtra("channelTag", fmTag);
		Bundle bundle = new Bundle();
		bundle.putParcelable("channelLogo", fmLogo);
		playIntent.putExtra("bundle", bundle);
		// 跳转到播放器页面，并传递查到的值。
		playIntent.putExtra("channelUrl", currentUrl);
		playIntent.putExtra("channelID", fmID);
		// Queued before startActivity, so the message is handled only after this method returns.
		sendUpdateMessage();
		playIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(playIntent);
		// Any receiver registered for the change_mediaplay_status action gets status play once the
		// player has been asked to open.
		Intent statusIntent = new Intent("change_mediaplay_status");
		statusIntent.putExtra("status", "play");
		sendBroadcast(statusIntent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 退出操作
		boolean result = false;
		// The same two-press rule as the other screens: presses 2000 ms or less apart open the
		// exit dialog; otherwise the toast shows and the time is stored.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				String pressbackkey = getResources().getString(
						R.string.pressbackkey);
				Toast.makeText(this, pressbackkey, 150).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				showExitDialog();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * finish is called before super.onPause, so leaving this screen for a tab or the player
	 * destroys it; returning creates a new instance whose onCreate reloads the history.
	 */
	protected void onPause() {
		this.finish();
		super.onPause();
	}

}

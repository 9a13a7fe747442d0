/*
 * Lists downloaded audio items whose files exist under the external storage FM/download folder,
 * and plays or pauses them through MusicService with a DP flag. onResume rebuilds the list through
 * initList and loadDownloadedItems, so the rows follow the files present at that moment. Row taps
 * reach onItemClick, which uses the static selectedView, selectedPosition, isPlaying and
 * suppressPlay fields together with the adapter's selectedPositions set to move the highlight and
 * choose between play and pause. Tab buttons and row icons are dispatched in onClick, and
 * onClickButton opens a delete confirmation dialog for the tapped row.
 */
package com.mivovik.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.mivovik.R;
import com.mivovik.common.PlayerState;
import com.mivovik.dao.FavouriteDao;
import com.mivovik.model.AudioChannel;
import com.mivovik.share.ShareContent;
import com.mivovik.service.MusicService;
import com.mivovik.view.DismissablePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地下载的音频列表
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {

	
	/**
	 * These selection fields are static, so they outlive any single instance; onCreate resets all
	 * four to their starting values.
	 */
	static View selectedView = null;

	/**
	 * -1 means no row has been selected yet.
	 */
	static int selectedPosition = -1;

	static boolean isPlaying = false;
	static boolean suppressPlay = false;
	
	
	LayoutInflater inflater;
	View dialogView;

	private ListView listView;
	private ImageView playIcon, pauseIcon;
	
	
	
	/**
	 * 底部导航按钮
	 */
	private Button fmTab, bokeTab, recordTab, downloadTab, mainTab;
	

	DownloadAdapter listAdapter;

	DismissablePopup popup;

	int selectedIndex = 0; // 当前选中的item

	
	
	/**
	 * currentUrl is the stored URL with the file name appended, set by row taps and row icons.
	 */
	String currentUrl, currentBokeId;

	private long lastClickTime = 0;

	/**
	 * Each element is a HashMap with the keys bokeId, bokeName, bokeNetName, bokeUrl and
	 * bokeAccountName, filled by loadDownloadedItems.
	 */
	ArrayList downloadedItems = new ArrayList();

	
	FavouriteDao downloadDao = new FavouriteDao();

	/**
	 * External storage root ending in a separator, set in onCreate; loadDownloadedItems puts it in
	 * front of FM/download.
	 */
	private String storageRoot = null;

	AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(this);
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		BaseActivity.activities.add(this);
		// ShareSDK is started here and stopped in onDestroy.
		ShareSDK.initSDK(this);
		storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

		inflater = LayoutInflater.from(DownloadActivity.this);
		dialogView = inflater.inflate(R.layout.dialog, null);
	
		
		
		
		fmTab = (Button) findViewById(R.id.main_tab_fm);
		bokeTab = (Button) findViewById(R.id.main_tab_boke);
		recordTab = (Button) findViewById(R.id.main_tab_record);
		downloadTab = (Button) findViewById(R.id.main_tab_download);
		mainTab = (Button) findViewById(R.id.main_tab_mainpage);
		
		selectedView = null;
		selectedPosition = -1;
		isPlaying = false;
		suppressPlay = false;
		

		fmTab.setOnClickListener(this);
		bokeTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);
		downloadTab.setOnClickListener(this);
		mainTab.setOnClickListener(this);
		
	}



	/**
	 * Called from each onResume, so the list gets a new adapter every time; downloadedItems is
	 * filled before the adapter is created.
	 */
	private void initList() {
		listView = (ListView) findViewById(R.id.listView);

		loadDownloadedItems();
		listAdapter = new DownloadAdapter(DownloadActivity.this, this);
		listView.setAdapter(listAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);

	}

	/**
	 * 读取已下载的电台
	 * */
	final void loadDownloadedItems() {
		List<AudioChannel> list = downloadDao.getDownloadList(DownloadActivity.this);
		// The list is cleared before it is refilled, so repeated resumes do not duplicate rows.
		downloadedItems.clear();

		for (int i = 0; i < list.size(); i++) {
			// Only records whose file exists are listed: a record with the net name a.mp3 needs
			// the file root/FM/download/a.mp3, and records without a file are skipped here.
			File file = new File(storageRoot + "FM/download" + File.separator + list.get(i).getNetName());
			if (file.exists()) {
				HashMap map = new HashMap<String, String>();
				map.put("bokeId", list.get(i).getAudioId());
				map.put("bokeName", list.get(i).getAudioName());
				 map.put("bokeNetName", list.get(i).getNetName());
				map.put("bokeUrl", list.get(i).getAudioUrl());
				map.put("bokeAccountName", list.get(i).getAccountName());
				downloadedItems.add(map);
			}
		}
	}

	/**
	 * 删除电台下载的电台
	 * */
	public AlertDialog buildDeleteDialog(final String audioId) {
		// The positive button hands the id to DeleteDownloadListener, and the negative button with
		// a null listener only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
		builder.setTitle(getResources().getString(R.string.delete));
		builder.setPositiveButton(getResources().getString(R.string.main_confirm), new DeleteDownloadListener(this, audioId));
		builder.setNegativeButton(getResources().getString(R.string.main_cancle), null);
		return builder.create();
	}

	@Override
	public void onClick(View view) {
		// 行里的播放、暂停图标作用于所在的行：取该行的文件和图标
		if (view.getId() == R.id.download_play || view.getId() == R.id.download_pause) {
			HashMap item = (HashMap) downloadedItems.get(listView.getPositionForView(view));
			// The playable location is the stored URL followed by the file name, the same join
			// onItemClick uses.
			currentUrl = item.get("bokeUrl").toString() + item.get("bokeNetName");
			View row = (View) view.getParent();
			playIcon = (ImageView) row.findViewById(R.id.download_play);
			pauseIcon = (ImageView) row.findViewById(R.id.download_pause);
		}
		// This intent is built for every tap, but only the two row-icon cases send it; for those
		// cases currentUrl was just set above.
		Intent serviceIntent = new Intent(this, MusicService.class);
		serviceIntent.putExtra("channelUrl", currentUrl);
		serviceIntent.putExtra("DP", true);
		switch (view.getId()) {
		case R.id.share_img:
			ShareContent shareContent = new ShareContent();
			shareContent.setNotification(R.drawable.ic_launcher,
					"fm");
			shareContent.setText("杭州"
					+ "http://www.baidu.com");
			shareContent.setSilent(false);
			shareContent.setUrl("http://www.baidu.com");
			shareContent.show(DownloadActivity.this);
			break;
			
		case R.id.main_tab_fm:
			startActivity(new Intent(DownloadActivity.this, FMActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_boke:
			startActivity(new Intent(DownloadActivity.this, BokeActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_record:
			startActivity(new Intent(DownloadActivity.this, RecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		// The download tab opens FollowActivity.
		case R.id.main_tab_download:
			startActivity(new Intent(DownloadActivity.this, FollowActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_mainpage:
			startActivity(new Intent(DownloadActivity.this, PersonPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
			
		case R.id.download_play:
			playIcon.setVisibility(View.GONE);
			pauseIcon.setVisibility(View.VISIBLE);
			serviceIntent.putExtra("action", "play");
			startService(serviceIntent);
			break;
		case R.id.download_pause:
			pauseIcon.setVisibility(View.GONE);
			playIcon.setVisibility(View.VISIBLE);
			serviceIntent.putExtra("action", "pause");
			startService(serviceIntent);
			break;
		default:
			break;
		}
	}

	public void onClickButton(View view) {

		// Climbs three parents from the button to the row layout and reads the id from its
		// download_id text view, so the row layout must keep that nesting depth for the cast to
		// hold.
		LinearLayout itemLayout = (LinearLayout) view.getParent().getParent().getParent();
		switch (view.getId()) {
		case R.id.download_delete:
			AlertDialog deleteDialog = buildDeleteDialog(((TextView) itemLayout.findViewById(R.id.download_id))
					.getText().toString());
			deleteDialog.show();
			break;

		default:
			break;
		}
	}


	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
		playIcon = (ImageView) view.findViewById(R.id.download_play);
		pauseIcon = (ImageView) view.findViewById(R.id.download_pause);
		// If radio playback is marked active, it is flagged as paused and announced; the radio
		// service is then stopped by its action name before the downloaded file plays.
		if(PlayerState.playState == 1 && PlayerState.playing){
			Intent intent = new Intent("change_mediaplay_status");
			intent.putExtra("status", "pause");
			PlayerState.playState = 0;
			PlayerState.playing = false;
			sendBroadcast(intent);
		}
		stopService(new Intent("com.action.radio.service"));
		HashMap item = (HashMap) parent.getItemAtPosition(position);
		// The fields are read from downloadedItems at the tapped position, so its order must match
		// the adapter's rows.
		currentBokeId = String.valueOf(((HashMap) downloadedItems.get(position)).get("bokeId"));
		String bokeName = ((HashMap) downloadedItems.get(position)).get("bokeName").toString();
		String bokeNetName = ((HashMap) downloadedItems.get(position)).get("bokeNetName").toString();
		String bokeAccountName = ((HashMap) downloadedItems.get(position)).get("bokeAccountName").toString();
		String bokeUrl = ((HashMap) downloadedItems.get(position)).get("bokeUrl").toString();
		
		
		// Moving to a different row clears the old row's highlight, animation and selection.
		// suppressPlay forces the play branch below even if the toggle deselects.
		if (selectedPosition != -1 && selectedPosition != position && selectedView != null) {
			listAdapter.selectedPositions.remove(Integer.valueOf(selectedPosition));
			ImageView im = (ImageView)selectedView.findViewById(R.id.download_play_status);
			im.setVisibility(View.GONE);
			im.setImageResource(0);
			selectedView.setBackgroundResource(R.drawable.person_list_item_bg); 
			suppressPlay = true; 
		}    
		
		// The tapped row becomes the selection and is highlighted, whether it ends up playing or
		// paused.
		selectedPosition = position;
		selectedView = view;
		isPlaying = false;
		
		view.setBackgroundResource(R.drawable.high_light);
		final ImageView im = (ImageView)view.findViewById(R.id.download_play_status);
	
		
		currentUrl =	bokeUrl + bokeNetName;
		Intent serviceIntent = new Intent(this, MusicService.class);
		serviceIntent.putExtra("channelUrl", currentUrl);
		serviceIntent.putExtra("DP", true);

		selectedIndex = position;
		((DownloadAdapter) listView.getAdapter()).toggleSelection(new Integer(position));
		if (!((DownloadAdapter) listView.getAdapter()).selectedPositions.contains(position) && !suppressPlay) {
			
			serviceIntent.putExtra("action", "pause");
			startService(serviceIntent);
			im.setVisibility(View.GONE);
			im.setImageResource(0);
			
		} else {
			serviceIntent.putExtra("action", "play");
			isPlaying = true;
			suppressPlay = false;
			startService(serviceIntent);
			im.setVisibility(View.VISIBLE);
			// The cast below requires play_anim to be an animation-list drawable.
			im.setImageResource(R.drawable.play_anim);
			((AnimationDrawable)im.getDrawable()).start();
		}
		
	
	}	
	
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens PersonPageActivity without flags and without finishing this screen, and
			// returning true consumes the key.
			startActivity(new Intent(DownloadActivity.this, PersonPageActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt after super.onResume on every resume.
		initList();
	}
}

/*
 * Writes follows, recordings, history, downloads and boke entries through the DatabaseManager
 * singleton, and answers existence questions by counting matching rows. It also builds the
 * recent-history list from the history_channel table. Each insert returns the new row ID or -1 on
 * failure. Each count opens a query cursor, reads getCount and closes it.
 */
package com.mivovik.dao;

import android.content.Context;
import android.database.Cursor;

import com.mivovik.db.DatabaseManager;
import com.mivovik.model.AudioChannel;
import com.mivovik.model.ChannelInfo;
import com.mivovik.model.FollowInfo;
import com.mivovik.model.RecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用逻辑的封装类
 * 
 */
public class HistoryDao {
	
	public long insertFollow(Context context, FollowInfo followInfo) {
		long result = DatabaseManager.getInstance(context).insertFollow(
				followInfo);
		return result;
	}
	
	public long insertRecord(Context context, RecordInfo recordInfo) {
		long result = DatabaseManager.getInstance(context).insertRecord(
				recordInfo);
		return result;
	}
	
	/**
	 * 获取最近聆听的频道，按添加时间倒序；记录达到五条时只返回前三条
	 * 
	 * @return 历史频道的集合
	 */
	public List getHistoryList(Context context) {
		// The cursor arrives sorted by addTime descending, compared as text, so the first rows are
		// those with the greatest addTime string.
		Cursor cursor = DatabaseManager.getInstance(context).queryAllHistory();// 从数据库查询所有历史频道
		List historyChannelList = new ArrayList();// 创建一个集合

		ChannelInfo historyChannelInfo;

		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				historyChannelInfo = new ChannelInfo();

				// Indexes match the history_channel layout: index 0, the _id key, is skipped, and
				// the logo blob at 7 is decoded to a Bitmap.
				historyChannelInfo.setChannelId(cursor.getString(1));
				historyChannelInfo.setChannelTitle(cursor.getString(2));
				historyChannelInfo.setHref(cursor.getString(3));
				historyChannelInfo.setChannelTag(cursor.getString(4));
				historyChannelInfo.setChannelNumber(cursor.getString(5));
				historyChannelInfo.setChannelProgram(cursor.getString(6));
				historyChannelInfo.setChannelLogo(com.mivovik.net.NetUtils.decodeBitmap(cursor.getBlob(7)));
				historyChannelInfo.setAddTime(cursor.getString(8));

				historyChannelList.add(historyChannelInfo);
				cursor.moveToNext();
			}
		}
		cursor.close();

		// Worked cases: 4 rows return all 4, while 5 or 7 rows return only the first 3. The
		// trimmed result is a subList view backed by the full list, not a separate copy.
		if (historyChannelList.size() >= 5) {
			return historyChannelList.subList(0, 3);
		} else {
			return historyChannelList;
		}
	}

	/**
	 * 添加频道到历史记录
	 * 
	 * @return 添加的id
	 */
	public long insertHistory(Context context, ChannelInfo channelInfo) {
		long result = DatabaseManager.getInstance(context).insertHistory(
				channelInfo);
		return result;
	}
	
	/**
	 * 添加下载记录
	 * 
	 * @return 添加的id
	 */
	public long insertDownload(Context context, AudioChannel audioChannel) {
		long result = DatabaseManager.getInstance(context).insertDownload(
				audioChannel);
		return result;
	}
	
	public long insertBoke(Context context, AudioChannel audioChannel) {
		long result = DatabaseManager.getInstance(context).insertBoke(
				audioChannel);
		return result;
	}

	/**
	 * 获取某一频道的浏览数
	 * 
	 * @return 浏览数
	 */
	public int countHistory(Context context, String channelID) {
		Cursor cursor = DatabaseManager.getInstance(context).queryHistory(
				channelID);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * 判断是否下载
	 * 
	 * @return 下载数
	 */
	public int countDownload(Context context, String audioChannelID) {
		// A result above 0 means audio_download already holds a row with this audio ID.
		Cursor cursor = DatabaseManager.getInstance(context).queryDownload(
				audioChannelID);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	

	public int countFollow(Context context, String accountName) {
		Cursor cursor = DatabaseManager.getInstance(context).queryFollow(
				accountName);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public int countBoke(Context context, String audioChannelID) {
		Cursor cursor = DatabaseManager.getInstance(context).queryBoke(
				audioChannelID);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public long deleteFollow(Context context, String accountName) {
		// Removes every follow_info row with this account name and returns how many were removed.
		long result = DatabaseManager.getInstance(context).deleteFollow(
				accountName);
		return result;
	}
}

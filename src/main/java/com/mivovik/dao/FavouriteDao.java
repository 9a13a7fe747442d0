/*
 * Reads and removes saved recordings, follows, favourite channels and downloads through the
 * DatabaseManager singleton, and converts each table's cursor rows into model objects. Every list
 * method walks its cursor the same way: moveToFirst, then one row per pass for getCount passes,
 * advancing with moveToNext. Each list method closes the cursor on both the empty and non-empty
 * paths, and returns an empty List when the table has no rows. Column positions are fixed numbers
 * that depend on the table layouts declared in DatabaseHelper.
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

public class FavouriteDao {

	/**
	 * 获取所有的录音记录
	 * 
	 * @return 所有录音记录的对象构成的集合
	 */
	public List getRecordList(Context context) {
		Cursor cursor = DatabaseManager.getInstance(context)
				.queryAllRecords();
		RecordInfo recordInfo;
		List recordInfos = new ArrayList();
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				recordInfo = new RecordInfo();
				// record_info has no _id column; recordID is its first column, so reading starts
				// at index 0, and the add-time and attribute columns (5 and 6) are not read.
				recordInfo.setRecordId(cursor.getString(0));
				recordInfo.setRecordName(cursor.getString(1));
				recordInfo.setRecordPath(cursor.getString(2));
				recordInfo.setRecordLength(cursor.getString(3));
				recordInfo.setIsUpload(cursor.getString(4));
				recordInfos.add(recordInfo);
				cursor.moveToNext();
			}
			cursor.close();
			return recordInfos;
		} else {
			cursor.close();
			return recordInfos;
		}
	}
	
	public long deleteRecord(Context context, String recordID) {
		// Deletes by recordID, the autoincrement key, and returns the number of rows removed
		// widened to long; the result is 0 when no record has that ID.
		long result = DatabaseManager.getInstance(context).deleteRecord(
				recordID);
		return result;
	}
	
	public List getFollowList(Context context) {
		Cursor cursor = DatabaseManager.getInstance(context)
				.queryAllFollows();
		FollowInfo followInfo;
		List followInfos = new ArrayList();
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				followInfo = new FollowInfo();
				// Index 0 is the accountID key and is skipped; the logo blob at index 3 is turned
				// back into a Bitmap.
				followInfo.setAccountName(cursor.getString(1));
				followInfo.setNickName(cursor.getString(2));
				followInfo.setAccountLogo(com.mivovik.net.NetUtils.decodeBitmap(cursor.getBlob(3)));
				followInfo.setAccountInfo(cursor.getString(4));
				followInfos.add(followInfo);
				cursor.moveToNext();
			}
			cursor.close();
			return followInfos;
		} else {
			cursor.close();
			return followInfos;
		}
	}
	
	/**
	 * 获取所有收藏的频道
	 * 
	 * @return 所有收藏的频道的对象构成的集合
	 */
	public List getFavouriteList(Context context) {
		Cursor cursor = DatabaseManager.getInstance(context)
				.queryAllFavourites();// 从数据库查询所有频道
		ChannelInfo channelInfo;
		List channelInfos = new ArrayList();// 创建一个集合
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				channelInfo = new ChannelInfo();
				channelInfo.setChannelId(cursor.getString(1));
				channelInfo.setChannelTitle(cursor.getString(2));
				channelInfo.setHref(cursor.getString(3));
				channelInfo.setChannelTag(cursor.getString(4));
				channelInfo.setChannelNumber(cursor.getString(5));
				channelInfo.setChannelProgram(cursor.getString(6));
				channelInfo.setChannelLogo(com.mivovik.net.NetUtils.decodeBitmap(cursor
						.getBlob(7)));
				channelInfo.setAddTime(cursor.getString(8));
				channelInfos.add(channelInfo);
				cursor.moveToNext();
			}
			cursor.close();
			return channelInfos;
		} else {
			cursor.close();
			return channelInfos;
		}
	}
	
	/**
	 * 收藏某频道，添加进数据库
	 * 
	 * @return 添加的id
	 */
	public long insertFavourite(Context context, ChannelInfo channelInfo) {
		// Returns the new row ID from SQLiteDatabase.insert, or -1 if the insert fails.
		long result = DatabaseManager.getInstance(context).insertFavourite(
				channelInfo);
		return result;
	}

	/**
	 * 获取某一频道的收藏数
	 * 
	 * @return 收藏数
	 */
	public int countFavourite(Context context, String channelID) {
		// The count is the number of favourite rows with this channel ID, so a value above 0 means
		// the channel is already saved; the insert does no duplicate check, so the count can
		// exceed 1.
		Cursor cursor = DatabaseManager.getInstance(context).queryFavourite(
				channelID);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public long deleteFavourite(Context context, ChannelInfo channelInfo) {
		// Only rows matching both the channel ID and the href are removed; a row with the same ID
		// but a different href stays.
		long result = DatabaseManager.getInstance(context).deleteFavourite(
				channelInfo);
		return result;
	}
	
	
	public long deleteDownload(Context context, String audioChannelID) {
		long result = DatabaseManager.getInstance(context).deleteDownload(
				audioChannelID);
		return result;
	}
	
	public List getDownloadList(Context context) {
		Cursor cursor = DatabaseManager.getInstance(context)
				.queryAllDownloads();// 从数据库查询所有下载
		AudioChannel audioChannel;
		List audioChannels = new ArrayList();// 创建一个集合
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				audioChannel = new AudioChannel();
				// Only the ID, name, URL, account name and net name are read, and the audioLogo
				// blob at index 3 is left unread. Indexes 6 and 5 are read out of order but still
				// match audiolNetName and audioAccountName.
				audioChannel.setAudioId(Integer.parseInt(cursor.getString(1)));
				audioChannel.setAudioName(cursor.getString(2));
				audioChannel.setNetName(cursor.getString(6));
				audioChannel.setAccountName(cursor.getString(5));
				audioChannel.setAudioUrl(cursor.getString(4));
				audioChannels.add(audioChannel);
				cursor.moveToNext();
			}
			cursor.close();
			return audioChannels;
		} else {
			cursor.close();
			return audioChannels;
		}
	}
}

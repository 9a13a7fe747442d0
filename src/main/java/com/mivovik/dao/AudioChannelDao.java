/*
 * Turns rows of the audio_channel table into AudioChannel objects, and passes insert, delete and
 * count requests for that table to the shared DatabaseManager. Each method fetches the singleton
 * with the Context it is given, but only the first Context ever passed is kept by the manager.
 */
package com.mivovik.dao;

import android.content.Context;
import android.database.Cursor;

import com.mivovik.db.DatabaseManager;
import com.mivovik.model.AudioChannel;

import java.util.ArrayList;
import java.util.List;

public class AudioChannelDao {

	public List getAudioList(Context context)
	{
		Cursor cursor = DatabaseManager.getInstance(context).queryAllAudio();
		AudioChannel audioChannel;
		List audioChannels = new ArrayList();
		if (cursor.moveToFirst())
		{
			for (int i = 0; i < cursor.getCount(); i++)
			{
				audioChannel = new AudioChannel();
				// Cursor indexes follow the audio_channel column order, because the query selects
				// every column; index 0 is the _id key and is skipped. The audio ID is stored as
				// text, so it is parsed back to int here, and a null or non-numeric value throws
				// NumberFormatException.
				audioChannel.setAudioId(Integer.parseInt(cursor.getString(1)));
				audioChannel.setAudioName(cursor.getString(2));
				audioChannel.setAudioLogo(com.mivovik.net.NetUtils.decodeBitmap(cursor
						.getBlob(3)));
				audioChannel.setAudioUrl(cursor.getString(4));
				audioChannel.setAccountName(cursor.getString(5));
				audioChannel.setCategoryName(cursor.getString(6));
				audioChannel.setPassword(cursor.getString(7));
				audioChannel.setLock(cursor.getString(8));
				audioChannel.setHot(cursor.getString(9));
				audioChannel.setAddTime(cursor.getString(10));
				audioChannel.setNumber(cursor.getString(11));
				audioChannel.setDuration(cursor.getString(12));
				audioChannel.setPraiseNumber(cursor.getString(13));
				audioChannels.add(audioChannel);
				cursor.moveToNext();
			}
			cursor.close();
			return audioChannels;
		} else
		{
			cursor.close();
			return audioChannels;
		}
	}

	public int countAudio(Context context, String audioChannelID)
	{
		// The result is the number of audio_channel rows whose audioID equals this string, so 0
		// means the audio is not saved.
		Cursor cursor = DatabaseManager.getInstance(context).queryAudio(
				audioChannelID);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public long insertAudio(Context context, AudioChannel audioChannel)
	{
		long result = DatabaseManager.getInstance(context)
				.insertAudio(audioChannel);
		return result;
	}
	
	public long deleteAudio(Context context, AudioChannel audioChannel)
	{
		long result = DatabaseManager.getInstance(context)
				.deleteAudio(audioChannel);
		return result;
	}
}

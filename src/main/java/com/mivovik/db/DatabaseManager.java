/*
 * Holds one process-wide SQLite connection and offers per-table insert, delete and query
 * operations that the DAO classes call. On first use getInstance creates the manager, builds a
 * DatabaseHelper and opens the writable database. That handle is kept in a field that every other
 * method reads. Query methods return open cursors that the caller must close. Inserts map model
 * fields to column names through ContentValues and return the new row ID. Deletes use
 * parameterised where clauses and return the number of rows removed.
 */
package com.mivovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivovik.model.AudioChannel;
import com.mivovik.model.ChannelInfo;
import com.mivovik.model.FollowInfo;
import com.mivovik.model.RecordInfo;

public class DatabaseManager {

	/**
	 * Created lazily by getInstance and then reused for every later call.
	 */
	private static DatabaseManager instance;
	/**
	 * The Context given on the first getInstance call; the contexts passed to later calls are
	 * ignored.
	 */
	private Context context;
	private DatabaseHelper dbHelp;
	/**
	 * Set by openDatabase; every query, insert and delete uses this handle, so it must be open
	 * before any of them run, and getInstance makes sure of that.
	 */
	private SQLiteDatabase database;

	/**
	 * Private so that instances come only from getInstance; building the helper does not open the
	 * database yet.
	 */
	private DatabaseManager(Context context) {
		this.context = context;
		this.dbHelp = new DatabaseHelper(this.context);
	}

	/**
	 * synchronized so that two threads calling at once cannot both see null and build two
	 * managers; the database is opened inside the same lock, before the instance is returned.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
			instance.openDatabase();
		}
		return instance;
	}

	/**
	 * 根据录音的ID，删除该录音记录
	 * 
	 * @param recordID
	 *            录音的ID
	 * @return 执行删除，改变的数据条数
	 */
	public int deleteRecord(String recordID) {

		String table = "record_info";
		// The ? placeholder is bound to whereArgs, so the ID is passed as a value and not spliced
		// into the SQL text.
		String whereClause = "recordID=?";
		String[] whereArgs = new String[] { recordID };

		int result = database.delete(table, whereClause, whereArgs);
		// 进行条件删除
		return result;
	}
	
	public int deleteFollow(String accountName) {

		String table = "follow_info";
		String whereClause = "accountName=?";
		String[] whereArgs = new String[] { accountName };

		int result = database.delete(table, whereClause, whereArgs);
		// 进行条件删除
		return result;
	}
	
	
	/**
	 * 根据频道的id和地址删除收藏的频道
	 * 
	 * @param channelInfo
	 *            频道对象
	 * @return 删除的条数
	 */
	public int deleteFavourite(ChannelInfo channelInfo) {

		String table = "favourite_channel";
		String whereClause = "channelID=? and href=?";
		String[] whereArgs = new String[] { channelInfo.getChannelId(),
				channelInfo.getHref() };

		int result = database.delete(table, whereClause, whereArgs);
		// 进行条件删除
		return result;
	}
	
	/**
	 * Removes every download row for this audio ID and returns the count, which is 0 when none
	 * exist.
	 */
	public int deleteDownload(String audioChannelID) {

		String table = "audio_download";
		String whereClause = "audioID=?";
		String[] whereArgs = new String[] { audioChannelID };

		int result = database.delete(table, whereClause, whereArgs);
		// 进行条件删除
		return result;
	}
	
	public int deleteAudio(AudioChannel audioChannel) {

		String table = "audio_channel";
		String whereClause = "audioID=? and audioUrl=?";
		// The int audio ID becomes a string to compare against the text audioID column; for
		// example, 42 becomes "42", which matches how insertAudio stored it.
		String[] whereArgs = new String[] { String.valueOf(audioChannel.getAudioId()),audioChannel.getAudioUrl() };

		int result = database.delete(table, whereClause, whereArgs);
		// 进行条件删除
		return result;
	}
	
	/**
	 * accountID is left out so that SQLite assigns the next autoincrement key; the logo Bitmap
	 * goes through NetUtils.bitmapToPng before it is stored in the accountLogo blob column.
	 */
	public long insertFollow(FollowInfo followInfo) {
		ContentValues initValues = new ContentValues();

		initValues.put("accountName", followInfo.getAccountName());
		initValues.put("accountNickName", followInfo.getNickName());
		initValues.put("accountLogo",
				com.mivovik.net.NetUtils.bitmapToPng(followInfo.getAccountLogo()));
		initValues.put("accountInfo", followInfo.getAccountInfo());

		long result = database.insert("follow_info", null,
				initValues);

		return result;
	}
	
	/**
	 * SQLite assigns recordID, and recordAttr is not set, so it stays NULL. The returned value is
	 * the new recordID, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insertRecord(RecordInfo recordInfo) {
		ContentValues initValues = new ContentValues();

		initValues.put("recordName", recordInfo.getRecordName());
		initValues.put("recordPath", recordInfo.getRecordPath());
		initValues.put("recordLength", recordInfo.getRecordLength());
		initValues.put("recordIsUpLoad", recordInfo.getIsUpload());
		initValues.put("recordAddTime", recordInfo.getAddTime());

		long result = database.insert("record_info", null,
				initValues);

		return result;
	}
	
	/**
	 * Writes one boke_info row with no duplicate check, so calling it twice for the same audio ID
	 * leaves two rows, and countBoke then returns 2.
	 */
	public long insertBoke(AudioChannel audioChannel) {
		ContentValues initValues = new ContentValues();

		initValues.put("audioID", audioChannel.getAudioId());
		initValues.put("audiolName", audioChannel.getAudioName());
		initValues.put("audioAccountName", audioChannel.getAccountName());
		initValues.put("audiolNetName",
				audioChannel.getNetName());
		initValues.put("audioUrl",
				audioChannel.getAudioUrl());
		initValues.put("audioNum",
				audioChannel.getNumber());

		long result = database.insert("boke_info", null,
				initValues);

		return result;
	}
	
	/**
	 * 添加频道
	 * 
	 * @param channelInfo
	 *            频道对象
	 * @return 添加的id
	 */
	public long insertFavourite(ChannelInfo channelInfo) {
		// Column names here must match favourite_channel exactly, including the channelPrograme
		// spelling; an unknown name makes SQLiteDatabase.insert fail and return -1.
		ContentValues initValues = new ContentValues();

		initValues.put("channelID", channelInfo.getChannelId());
		initValues.put("channelTitle", channelInfo.getChannelTitle());
		initValues.put("href", channelInfo.getHref());
		initValues.put("channelTag", channelInfo.getChannelTag());
		initValues.put("channelNumber", channelInfo.getChannelNumber());
		initValues.put("channelPrograme", channelInfo.getChannelProgram());
		initValues.put("channelLogo",
				com.mivovik.net.NetUtils.bitmapToPng(channelInfo.getChannelLogo()));
		initValues.put("addTime", channelInfo.getAddTime());

		long result = database.insert("favourite_channel", null,
				initValues);

		return result;
	}

	/**
	 * 添加频道
	 * 
	 * @param audioChannel
	 *            频道对象
	 * @return 添加的id
	 */
	public long insertAudio(AudioChannel audioChannel) {
		// The int audio ID goes into the text audioID column, where it is kept as a digit string
		// that AudioChannelDao later parses back.
		ContentValues initValues = new ContentValues();

		initValues.put("audioID",
				audioChannel.getAudioId());
		initValues.put("audiolName",
				audioChannel.getAudioName());
		initValues.put("audioLogo",
				com.mivovik.net.NetUtils.bitmapToPng(audioChannel.getAudioLogo()));
		initValues.put("audioUrl",
				audioChannel.getAudioUrl());
		initValues.put("audioAccountName",
				audioChannel.getAccountName());
		initValues.put("audioCategoryName",
				audioChannel.getCategoryName());
		initValues.put("audioPassword",
				audioChannel.getPassword());
		initValues.put("audioLock",
				audioChannel.getLock());
		initValues.put("audioHot",
				audioChannel.getHot());
		initValues.put("addTime",
				audioChannel.getAddTime());
		initValues.put("audioNumber",
				audioChannel.getNumber());
		initValues.put("audioDuration",
				audioChannel.getDuration());
		initValues.put("audioPriseNumber",
				audioChannel.getPraiseNumber());
		long result = database.insert("audio_channel", null,
				initValues);

		return result;
	}

	/**
	 * 打开数据库
	 */
	public void openDatabase() {
		// getWritableDatabase creates the database or runs DatabaseHelper.onCreate or onUpgrade
		// when needed, before it returns the handle.
		this.database = this.dbHelp.getWritableDatabase();
	}

	public Cursor queryAllFavourites() {
		String table = "favourite_channel";
		// A null columns array selects every column in table order, which is what lets the DAOs
		// read fields by index; the other nulls mean no filter, grouping or ordering.
		String[] columns = null;

		String selection = null; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}

	/**
	 * 根据ID，查询频道是否存在
	 * 
	 * @param ID
	 *            : 频道的ID
	 * @return
	 */
	public Cursor queryFavourite(String ID) {
		String table = "favourite_channel";
		String[] columns = null;

		// Matches channelID only, so the cursor also includes favourites saved with the same ID
		// under a different href.
		String selection = "channelID=?"; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = new String[] { ID };
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}

	public Cursor queryAllAudio() {
		String table = "audio_channel";
		String[] columns = null;

		String selection = null; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}
	
	public Cursor queryAllFollows() {
		String table = "follow_info";
		String[] columns = null;

		String selection = null; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}
	
	public Cursor queryAllRecords() {
		String table = "record_info";
		String[] columns = null;

		String selection = null; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}
	
	/**
	 * 根据ID，查询音频是否存在
	 * 
	 * @param ID
	 *            : 音频的ID
	 * @return
	 */
	public Cursor queryAudio(String ID) {
		String table = "audio_channel";
		String[] columns = null;

		// audioID is text, so the ID string must have the same digits as the stored value; for
		// example, "42" matches a row inserted with audio ID 42.
		String selection = "audioID=?"; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = new String[] { ID };
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}
	
	public Cursor queryBoke(String ID) {
		String table = "boke_info";
		String[] columns = null;

		String selection = "audioID=?"; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = new String[] { ID };
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}
	
	public Cursor queryFollow(String accountName) {
		String table = "follow_info";
		String[] columns = null;

		String selection = "accountName=?"; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = new String[] { accountName };
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}
	
	public Cursor queryDownload(String ID) {
		String table = "audio_download";
		String[] columns = null;

		String selection = "audioID=?"; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = new String[] { ID };
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}

	public Cursor queryAllDownloads() {
		String table = "audio_download";
		String[] columns = null;

		String selection = null; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}
	
	public Cursor queryAllHistory() {
		String table = "history_channel";
		String[] columns = null;

		String selection = null; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		// Descending order on the text addTime column puts the greatest addTime string first;
		// getHistoryList depends on this order when it keeps the first three rows.
		String orderBy = "addTime  desc";

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}

	/**
	 * 根据ID，查询频道是否存在
	 * 
	 * @param ID
	 *            : 频道的ID
	 * @return
	 */
	public Cursor queryHistory(String ID) {
		String table = "history_channel";
		String[] columns = null;

		// insertHistory adds a row on each call, so the size of this cursor is the number of
		// history rows stored for the channel ID.
		String selection = "channelID=?"; // 要执行的SQL中的String类型的where，cause child
		String[] selectionArgs = new String[] { ID };
		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = this.database.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}

	/**
	 * 添加频道到历史记录
	 * 
	 * @param channelInfo
	 *            频道对象
	 * @return 添加的id
	 */
	public long insertHistory(ChannelInfo channelInfo) {
		ContentValues initValues = new ContentValues();

		// Same columns as insertFavourite but written to history_channel; no existing row is
		// replaced, so repeated calls for one channel add one row each.
		initValues.put("channelID", channelInfo.getChannelId());
		initValues
				.put("channelTitle", channelInfo.getChannelTitle());
		initValues.put("href",
				channelInfo.getHref());
		initValues.put("channelTag", channelInfo.getChannelTag());
		initValues.put("channelNumber",
				channelInfo.getChannelNumber());
		initValues.put("channelPrograme", channelInfo.getChannelProgram());
		initValues.put("channelLogo",
				com.mivovik.net.NetUtils.bitmapToPng(channelInfo.getChannelLogo()));
		initValues.put("addTime",
				channelInfo.getAddTime());

		long result = database.insert("history_channel", null,
				initValues);

		return result;
	}

	/**
	 * 添加下载记录
	 * 
	 * @param audioChannel
	 *            音频对象
	 * @return 添加的id
	 */
	public long insertDownload(AudioChannel audioChannel) {
		ContentValues initValues = new ContentValues();

		// Only five of the audio_download columns are filled; audioLogo is left NULL, which
		// matches getDownloadList not reading it.
		initValues.put("audioID",
				audioChannel.getAudioId());
		initValues.put("audiolName",
				audioChannel.getAudioName());
		initValues.put("audioUrl",
				audioChannel.getAudioUrl());
		initValues.put("audioAccountName",
				audioChannel.getAccountName());
		initValues.put("audiolNetName",
				audioChannel.getNetName());

		long result = database.insert("audio_download", null,
				initValues);

		return result;
	}
}

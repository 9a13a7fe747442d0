/*
 * Defines the on-device SQLite schema: a database named LUHU at schema version 3 with eight
 * tables, for favourite and history channels, saved audio, downloads, boke entries, recordings,
 * follows and location addresses. Each private builder returns one CREATE TABLE IF NOT EXISTS
 * statement. onCreate runs all eight, and onUpgrade drops every table and runs onCreate again.
 * Column order in these statements matters, because the DAO classes read cursor columns by
 * position.
 */
package com.mivovik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// A null CursorFactory means the default cursors are used. Raising the version above 3
		// makes SQLiteOpenHelper call onUpgrade on existing installs the next time the database is
		// opened.
		super(context, "LUHU", null, 3);
	}

	private String createFavouriteChannelSQL() {
		System.out.println("createFavouriteChannelSQL.......ok");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("favourite_channel");
		sb.append("(");
		// favourite_channel and history_channel share the same nine-column layout: _id at 0,
		// channelID at 1, through channelLogo at 7 and addTime at 8. The ChannelInfo readers
		// depend on this layout.
		sb.append("_id").append(" integer primary key autoincrement,");
		sb.append("channelID").append(" text ,");
		sb.append("channelTitle").append(" text ,");
		sb.append("href").append(" text ,");
		sb.append("channelTag").append(" text ,");
		sb.append("channelNumber").append(" text ,");
		sb.append("channelPrograme").append(" text ,");
		sb.append("channelLogo").append(" blob ,");
		// The last column has no trailing comma, so adding a column after it needs one here.
		sb.append("addTime").append(" text ");
		sb.append(")");
		return sb.toString();
	}

	private String createHistoryChannelSQL() {
		System.out.println("createHistoryChannelSQL.......ok");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("history_channel");
		sb.append("(");
		sb.append("_id").append(" integer primary key autoincrement,");
		sb.append("channelID").append(" text ,");
		sb.append("channelTitle").append(" text ,");
		sb.append("href").append(" text ,");
		sb.append("channelTag").append(" text ,");
		sb.append("channelNumber").append(" text ,");
		sb.append("channelPrograme").append(" text ,");
		sb.append("channelLogo").append(" blob ,");
		sb.append("addTime").append(" text ");
		sb.append(")");
		return sb.toString();
	}

	private String createFavouriteAudioSQL() {
		System.out.println("createFavouriteAudioSQL.......ok");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("audio_channel");
		sb.append("(");
		// audio_channel has fourteen columns, from _id to audioPriseNumber at index 13. audioID is
		// declared text although AudioChannel holds it as an int, so SQLite stores the values as
		// digit strings and readers parse them back.
		sb.append("_id").append(" integer primary key autoincrement,");
		sb.append("audioID").append(" text ,");
		sb.append("audiolName")
				.append(" text ,");
		sb.append("audioLogo")
				.append(" blob ,");
		sb.append("audioUrl")
				.append(" text ,");
		sb.append("audioAccountName").append(" text ,");
		sb.append("audioCategoryName").append(" text ,");
		sb.append("audioPassword").append(" text ,");
		sb.append("audioLock").append(" text ,");
		sb.append("audioHot").append(" text ,");
		sb.append("addTime").append(" text ,");
		sb.append("audioNumber").append(" text, ");
		sb.append("audioDuration").append(" text, ");
		sb.append("audioPriseNumber").append(" text ");
		sb.append(")");
		return sb.toString();
	}
	
	private String createDownloadBokeSQL() {
		System.out.println("createDownloadBokeSQL.......ok");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("audio_download");
		sb.append("(");
		// audio_download repeats the audio_channel columns up to audioAccountName at index 5, and
		// adds audiolNetName at index 6.
		sb.append("_id").append(" integer primary key autoincrement,");
		sb.append("audioID").append(" text ,");
		sb.append("audiolName")
				.append(" text ,");
		sb.append("audioLogo")
				.append(" blob ,");
		sb.append("audioUrl")
				.append(" text ,");
		sb.append("audioAccountName").append(" text ,");
		sb.append("audiolNetName").append(" text ");
		sb.append(")");
		return sb.toString();
	}
	
	private String createBokeInfoSQL() {
		System.out.println("createBokeInfoSQL.......ok");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("boke_info");
		sb.append("(");
		sb.append("_id").append(" integer primary key autoincrement,");
		sb.append("audioID").append(" text ,");
		sb.append("audiolName").append(" text ,");
		sb.append("audioAccountName").append(" text ,");
		sb.append("audiolNetName").append(" text ,");
		sb.append("audioUrl").append(" text ,");
		sb.append("audioNum").append(" text ");
		sb.append(")");
		return sb.toString();
	}
	
	private String createRecordInfoSQL() {
		System.out.println("createRecordInfoSQL.......ok");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("record_info");
		sb.append("(");
		// Here the autoincrement key is recordID itself, so it is column 0 and is the value
		// deleteRecord matches on.
		sb.append("recordID").append(" integer primary key autoincrement,");
		sb.append("recordName").append(" text ,");
		sb.append("recordPath").append(" text ,");
		sb.append("recordLength").append(" text ,");
		sb.append("recordIsUpLoad").append(" text ,");
		sb.append("recordAddTime").append(" text ,");
		sb.append("recordAttr").append(" text ");
		sb.append(")");
		return sb.toString();
	}
	
	private String createFollowInfoSQL() {
		System.out.println("createFollowInfoSQL.......ok");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("follow_info");
		sb.append("(");
		// accountID is the key at index 0; accountName has no UNIQUE constraint, so the same
		// account can be stored more than once.
		sb.append("accountID").append(" integer primary key autoincrement,");
		sb.append("accountName").append(" text ,");
		sb.append("accountNickName").append(" text ,");
		sb.append("accountLogo").append(" blob ,");
		sb.append("accountInfo").append(" text ");
		sb.append(")");
		return sb.toString();
	}
	
	
	private String createLocationAddressSQL() {
		System.out.println("create location address table");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("location_address");
		sb.append("(");
		sb.append("Location_id").append(" integer primary key autoincrement,");
		sb.append("Location_Address").append(" text ");
		sb.append(")");
		return sb.toString();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each statement uses IF NOT EXISTS, so running onCreate on a database that already has
		// some of the tables only creates the missing ones.
		db.execSQL(createFavouriteChannelSQL());
		db.execSQL(createHistoryChannelSQL());
		db.execSQL(createFavouriteAudioSQL());
		db.execSQL(createDownloadBokeSQL());
		db.execSQL(createBokeInfoSQL());
		db.execSQL(createRecordInfoSQL());
		db.execSQL(createFollowInfoSQL());
		db.execSQL(createLocationAddressSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade, from any old version, drops all eight tables and recreates them empty, so
		// saved favourites, history, downloads, recordings and follows are lost. IF EXISTS keeps a
		// drop from failing when that table is absent.
		db.execSQL("DROP TABLE IF EXISTS favourite_channel");
		db.execSQL("DROP TABLE IF EXISTS history_channel");
		db.execSQL("DROP TABLE IF EXISTS audio_channel");
		db.execSQL("DROP TABLE IF EXISTS audio_download");
		db.execSQL("DROP TABLE IF EXISTS boke_info");
		db.execSQL("DROP TABLE IF EXISTS record_info");
		db.execSQL("DROP TABLE IF EXISTS follow_info");
		db.execSQL("DROP TABLE IF EXISTS location_address");
		onCreate(db);
	}
}

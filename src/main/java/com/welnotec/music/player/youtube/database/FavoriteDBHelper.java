/*
 * Stores a user's saved videos, folders, playlists and channels in one SQLite database with four
 * tables, each row keyed by an autoincrement _id. Videos are tied to folders only by a folder_name
 * text column, so renaming, counting and deleting across the two tables all go through that name.
 * Every public method opens the database through the helper, runs its statements or query, and
 * closes it before returning, so no connection or cursor outlives a call. List queries build beans
 * from cursor rows and insert each at index 0, so rows come back in reverse of cursor order.
 */
package com.welnotec.music.player.youtube.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.global.Constants;

import java.util.ArrayList;

public class FavoriteDBHelper extends SQLiteOpenHelper
{
	/**
	 * Schema version used by the two-argument constructor; raising it makes the platform call
	 * onUpgrade with the stored version as oldVersion.
	 */
	public static final int VERSION = 2;

	public FavoriteDBHelper(Context context, String name)
	{
		super(context, name, null, VERSION);
	}
	
    public FavoriteDBHelper(Context context, String name, int version)
    {
        super(context, name, null, version);
    }
	
    public FavoriteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// A fresh database gets all four tables at the current schema, including
		// folder_added_millis, so onUpgrade is only reached for databases created at an earlier
		// version.
		createFolderTable(db);
		createVideoTable(db);
		createChannelTable(db);
		createPlaylistTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// version 2 added the folder_added_millis column
		if (oldVersion < 2)
		{
			// The default is fixed when the statement string is built, so every folder that
			// existed before the upgrade reads back the upgrade moment as its added time, while
			// later inserts set the value themselves.
			String cmd = "ALTER TABLE folder_table ADD folder_added_millis LONG DEFAULT "
					+ System.currentTimeMillis();
			db.execSQL(cmd);
		}
	}
	
	private void createFolderTable(SQLiteDatabase db)
	{
		// IF NOT EXISTS makes each create statement harmless when the table is already present.
		String cmd = "CREATE TABLE IF NOT EXISTS folder_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_name VARCHAR, folder_item_count LONG, folder_added_millis LONG)";
		db.execSQL(cmd);
	}
	
	private void createVideoTable(SQLiteDatabase db)
	{
		String cmd = "CREATE TABLE IF NOT EXISTS video_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_name VARCHAR, video_id VARCHAR, video_name VARCHAR, video_description VARCHAR, video_thumb_url VARCHAR, video_channel_title VARCHAR, video_duration VARCHAR, video_view_count LONG)";
		db.execSQL(cmd);
	}
	
	private void createChannelTable(SQLiteDatabase db)
	{
		// Video count is an INTEGER column here and queryChannels reads it back with getInt.
		String cmd = "CREATE TABLE IF NOT EXISTS channel_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id VARCHAR, channel_title VARCHAR, channel_video_count INTEGER, channel_thumb_url VARCHAR)";
		db.execSQL(cmd);
	}
	
	private void createPlaylistTable(SQLiteDatabase db)
	{
		// Item count is stored as text in this table, and queryPlaylists reads it back with
		// getString.
		String cmd = "CREATE TABLE IF NOT EXISTS playlist_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id VARCHAR, playlist_title VARCHAR, playlist_thumb_url VARCHAR, playlist_item_count VARCHAR)";
		db.execSQL(cmd);
	}

	/**
	 * Adds a row with no duplicate check, so one video id can be stored twice in a folder unless
	 * the caller checks containsVideo first; folder_item_count is not changed here.
	 */
	public void insertVideo(String folderName, VideoBean video)
	{
		ContentValues values = new ContentValues();
		values.put(Constants.TABLE_FOLDER_NAME, folderName);
		values.put(Constants.TABLE_VIDEO_ID, video.id);
		values.put(Constants.TABLE_VIDEO_TITLE, video.title);
		values.put(Constants.TABLE_VIDEO_DESCRIPTION, video.description);
		values.put(Constants.TABLE_VIDEO_THUMB_URL, video.thumbUrl);
		values.put(Constants.TABLE_VIDEO_CHANNEL_TITLE, video.channelTitle);
		values.put(Constants.TABLE_VIDEO_DURATION, video.duration);
		values.put(Constants.TABLE_VIDEO_VIEW_COUNT, video.viewCount);
		
		SQLiteDatabase database = getWritableDatabase();
		
		database.insert(Constants.VIDEO_TABLE, null, values);
		
		database.close();
	}
	
	public void updateFolderName(String oldName, String newName)
	{
		ContentValues values = new ContentValues();
		values.put(Constants.TABLE_FOLDER_NAME, newName);
		
		SQLiteDatabase database = getWritableDatabase();

		// Folders are identified by name alone, so both tables must be rewritten; skipping the
		// video update would leave the folder's videos under the old name. If newName already
		// exists, folder_table ends up with two rows of that name and both sets of videos merge.
		database.update(Constants.FOLDER_TABLE, values, "folder_name=?", new String[]{oldName});
		
		database.update(Constants.VIDEO_TABLE, values, "folder_name=?", new String[]{oldName});

		database.close();
	}
	
	public ArrayList<FolderBean> queryFoldersWithDefault()
	{
		// The default folder has no folder_table row: its count is the number of video rows filed
		// under DEFAULT_NAME, and it gets 0 as its added time.
		int defaultVideoCount = getVideoCount(FolderBean.DEFAULT_NAME);
		FolderBean defaultFolder = new FolderBean(FolderBean.DEFAULT_NAME, defaultVideoCount, 0L);
		
		ArrayList<FolderBean> folders = queryFolders();
		// Appended after the stored folders, so the default folder is always last in the returned
		// list.
		folders.add(defaultFolder);
		
		return folders;
	}

	public void deleteVideos(String folderName)
	{
		SQLiteDatabase database = getWritableDatabase();

		// Removes every video filed under the name; the folder_table row is left in place, which
		// deleteFolder handles.
		database.delete(Constants.VIDEO_TABLE, "folder_name=?", new String[]
		{ folderName });
		
		database.close();
	}
	
	public void deleteVideo(String folderName, VideoBean video)
	{
		SQLiteDatabase database = getWritableDatabase();

		// Matching on both folder and id removes every copy of this video in this folder while
		// copies saved in other folders remain.
		database.delete(Constants.VIDEO_TABLE, "folder_name=? AND video_id=?", new String[]
		{ folderName , video.id });
		
		database.close();
	}
	
	public ArrayList<VideoBean> queryVideos(String folderName)
	{
		ArrayList<VideoBean> videos = new ArrayList<VideoBean>();
		
		SQLiteDatabase database = getReadableDatabase();
		
		Cursor cursor = database.query(Constants.VIDEO_TABLE, null, "folder_name=?", new String[]{ folderName }, null, null, null);
		
		while (cursor.moveToNext())
		{
			String id = cursor.getString(cursor.getColumnIndex(Constants.TABLE_VIDEO_ID));
			String name = cursor.getString(cursor.getColumnIndex(Constants.TABLE_VIDEO_TITLE));
			String description = cursor.getString(cursor.getColumnIndex(Constants.TABLE_VIDEO_DESCRIPTION));
			String thumbUrl = cursor.getString(cursor.getColumnIndex(Constants.TABLE_VIDEO_THUMB_URL));
			String channelTitle = cursor.getString(cursor.getColumnIndex(Constants.TABLE_VIDEO_CHANNEL_TITLE));
			String duration = cursor.getString(cursor.getColumnIndex(Constants.TABLE_VIDEO_DURATION));
			long viewCount = cursor.getLong(cursor.getColumnIndex(Constants.TABLE_VIDEO_VIEW_COUNT));
			VideoBean bean = new VideoBean(id, name, description, thumbUrl, channelTitle, duration, viewCount);
			// Prepending reverses cursor order; rows A, B, C come back as C, B, A.
			videos.add(0, bean);
		}

		cursor.close();
		database.close();

		return videos;
	}
	
	public int getVideoCount(String folderName)
	{
		SQLiteDatabase database = getReadableDatabase();
		// Counts by fetching every matching row and taking the cursor size; an unknown folder name
		// gives 0.
		Cursor cursor = database.query(Constants.VIDEO_TABLE, null, "folder_name=?", new String[]{ folderName }, null, null, null);
		int count = cursor.getCount();

		cursor.close();
		database.close();
		
		return count;
	}
	
	public boolean containsVideo(String folderName, VideoBean video)
	{
		SQLiteDatabase database = getReadableDatabase();
		// A match needs both the folder name and the video id, so the same video saved in another
		// folder does not count.
		Cursor cursor = database.query(Constants.VIDEO_TABLE, null, "folder_name=? AND video_id=?", new String[]{ folderName, video.id }, null, null, null);

		boolean contains = false;
		
		if (cursor.getCount() > 0)
		{
			contains = true;
		}

		cursor.close();
		database.close();
		
		return contains;
	}

	
	/**
	 * the operations about folder table begins
	 * */

	public void insertFolder(String folderName)
	{
		ContentValues values = new ContentValues();
		values.put(Constants.TABLE_FOLDER_NAME, folderName);
		// A new folder starts at count 0, the same value getFolderItemCount returns for a missing
		// folder.
		values.put(Constants.TABLE_FOLDER_ITEM_COUNT, 0);
		values.put(Constants.TABLE_FOLDER_ADDED_MILLIS, System.currentTimeMillis());
		
		SQLiteDatabase database = getWritableDatabase();
		
		database.insert(Constants.FOLDER_TABLE, null, values);
		
		database.close();
	}
	
	public void updateFolderItemCount(String folderName, long newCount)
	{
		// newCount is a delta added to the stored count, not a replacement: stored 3 and newCount
		// 2 writes 5, and a negative value lowers it. The read opens and closes its own connection
		// before the write opens another.
		newCount += getFolderItemCount(folderName);
		
		ContentValues values = new ContentValues();
		values.put(Constants.TABLE_FOLDER_ITEM_COUNT, newCount);

		SQLiteDatabase database = getWritableDatabase();
		
		database.update(Constants.FOLDER_TABLE, values, "folder_name=?", new String[]
		{ folderName });
		
		database.close();
	}
	
	// 0 means folder is not exists
	public long getFolderItemCount(String folderName)
	{
		// Zero also comes back for an existing folder whose count is 0, so containsFolder is the
		// test for existence; with duplicate names only the first row is read.
		long itemCount = 0;
		
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(Constants.FOLDER_TABLE, null, "folder_name=?", new String[]{ folderName }, null, null, null);
		
		if (cursor.moveToFirst())
		{
			itemCount = cursor.getLong(cursor.getColumnIndex(Constants.TABLE_FOLDER_ITEM_COUNT));
		}

		cursor.close();
		database.close();
		
		return itemCount;
	}
	
	public void deleteFolder(String folderName)
	{
		SQLiteDatabase database = getWritableDatabase();

		// Only the folder_table row goes; videos filed under this name stay in video_table until
		// deleteVideos is called with the same name.
		database.delete(Constants.FOLDER_TABLE, "folder_name=?", new String[]
		{ folderName });
		
		database.close();
	}
	
	public boolean containsFolder(String folderName)
	{
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(Constants.FOLDER_TABLE, null, "folder_name=?", new String[]{ folderName }, null, null, null);

		boolean contains = false;
		
		if (cursor.getCount() > 0)
		{
			contains = true;
		}

		cursor.close();
		database.close();
		
		return contains;
	}
	
	public ArrayList<FolderBean> queryFolders()
	{
		ArrayList<FolderBean> folders = new ArrayList<FolderBean>();
		
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(Constants.FOLDER_TABLE, null, null, null, null, null, null);

		while (cursor.moveToNext())
		{
			String folderName = cursor.getString(cursor.getColumnIndex(Constants.TABLE_FOLDER_NAME));
			long itemCount = cursor.getLong(cursor.getColumnIndex(Constants.TABLE_FOLDER_ITEM_COUNT));
			long addedMillis = cursor.getLong(cursor.getColumnIndex(Constants.TABLE_FOLDER_ADDED_MILLIS));
			// Prepended like the other list queries; the default folder is not part of this list,
			// only queryFoldersWithDefault adds it.
			folders.add(0, new FolderBean(folderName, itemCount, addedMillis));
		}

		cursor.close();
		database.close();

		return folders;
	}

	/**
	 * the operations about folder table ends
	 * */

	
	/**
	 * the operations about playlist table begins
	 * */
	
	public void insertPlaylist(PlaylistBean playlist)
	{
		ContentValues values = new ContentValues();
		// Rows are matched later by playlist id alone, in deletePlaylist and containsPlaylist.
		values.put(Constants.TABLE_PLAYLIST_ID, playlist.id);
		values.put(Constants.TABLE_PLAYLIST_TITLE, playlist.title);
		values.put(Constants.TABLE_PLAYLIST_THUMB_URL, playlist.thumbUrl);
		values.put(Constants.TABLE_PLAYLIST_ITEM_COUNT, playlist.itemCount);
		
		SQLiteDatabase database = getWritableDatabase();
		
		// No duplicate check here; containsPlaylist tells whether the id is already stored.
		database.insert(Constants.PLAYLIST_TABLE, null, values);
		
		database.close();
	}
	
	public int getPlaylistCount()
	{
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(Constants.PLAYLIST_TABLE, null, null, null, null, null, null);
		int count = cursor.getCount();
		
		cursor.close();
		database.close();
		
		return count;
	}
	
	public void deletePlaylist(PlaylistBean playlist)
	{
		SQLiteDatabase database = getWritableDatabase();

		// Deletes every row with this id, so duplicates inserted earlier all go at once.
		database.delete(Constants.PLAYLIST_TABLE, "playlist_id=?", new String[]
		{ playlist.id });
		
		database.close();
	}

	public boolean containsPlaylist(PlaylistBean playlist)
	{
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(Constants.PLAYLIST_TABLE, null, "playlist_id=?", new String[]{ playlist.id }, null, null, null);

		boolean contains = false;
		
		if (cursor.getCount() > 0)
		{
			contains = true;
		}

		cursor.close();
		database.close();
		
		return contains;
	}
	
	public ArrayList<PlaylistBean> queryPlaylists()
	{
		ArrayList<PlaylistBean> playlists = new ArrayList<PlaylistBean>();
		
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(Constants.PLAYLIST_TABLE, null, null, null, null, null, null);

		while (cursor.moveToNext())
		{
			String id = cursor.getString(cursor.getColumnIndex(Constants.TABLE_PLAYLIST_ID));
			String title = cursor.getString(cursor.getColumnIndex(Constants.TABLE_PLAYLIST_TITLE));
			String thumbUrl = cursor.getString(cursor.getColumnIndex(Constants.TABLE_PLAYLIST_THUMB_URL));
			String itemCount = cursor.getString(cursor.getColumnIndex(Constants.TABLE_PLAYLIST_ITEM_COUNT));
			playlists.add(0, new PlaylistBean(id, title, thumbUrl, itemCount));
		}

		cursor.close();
		database.close();

		return playlists;
	}

	/**
	 * the operations about playlist table ends
	 * */
	
	
	/**
	 * the operations about channel table begins
	 * */
	
	public void insertChannel(ChannelBean channel)
	{
		ContentValues values = new ContentValues();
		// Channels are matched later by this id alone, in deleteChannel and containsChannel.
		values.put(Constants.TABLE_CHANNEL_ID, channel.channelId);
		values.put(Constants.TABLE_CHANNEL_TITLE, channel.title);
		values.put(Constants.TABLE_CHANNEL_VIDEO_COUNT, channel.videoCount);
		values.put(Constants.TABLE_CHANNEL_THUMB_URL, channel.thumbUrl);
		
		SQLiteDatabase database = getWritableDatabase();
		database.insert(Constants.CHANNEL_TABLE, null, values);
		
		database.close();
	}
	
	public int getChannelCount()
	{
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(Constants.CHANNEL_TABLE, null, null, null, null, null, null);
		int count = cursor.getCount();
		
		cursor.close();
		database.close();
		
		return count;
	}
	
	public void deleteChannel(ChannelBean channel)
	{
		SQLiteDatabase database = getWritableDatabase();

		// Deletes every row carrying this channel id, duplicates included.
		database.delete(Constants.CHANNEL_TABLE, "channel_id=?", new String[]
		{ channel.channelId });
		
		database.close();
	}
	
	public boolean containsChannel(ChannelBean channel)
	{
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(Constants.CHANNEL_TABLE, null, "channel_id=?", new String[]{ channel.channelId }, null, null, null);

		boolean contains = false;
		
		if (cursor.getCount() > 0)
		{
			contains = true;
		}

		cursor.close();
		database.close();
		
		return contains;
	}
	
	public ArrayList<ChannelBean> queryChannels()
	{
		ArrayList<ChannelBean> channels = new ArrayList<ChannelBean>();
		
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(Constants.CHANNEL_TABLE, null, null, null, null, null, null);

		while (cursor.moveToNext())
		{
			String channelId = cursor.getString(cursor.getColumnIndex(Constants.TABLE_CHANNEL_ID));
			String channelTitle = cursor.getString(cursor.getColumnIndex(Constants.TABLE_CHANNEL_TITLE));
			int videoCount = cursor.getInt(cursor.getColumnIndex(Constants.TABLE_CHANNEL_VIDEO_COUNT));
			String thumbUrl = cursor.getString(cursor.getColumnIndex(Constants.TABLE_CHANNEL_THUMB_URL));
			
			// Prepending reverses cursor order, as in the other list queries.
			channels.add(0, new ChannelBean(channelId, channelTitle, videoCount, thumbUrl));
		}

		cursor.close();
		database.close();

		return channels;
	}

	/**
	 * the operations about channel table ends
	 * */
}

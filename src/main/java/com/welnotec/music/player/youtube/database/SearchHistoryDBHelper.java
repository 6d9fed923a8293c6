/*
 * Keeps search history texts in a single SQLite table, one text per row under an autoincrement
 * _id. Each method opens the database, does one insert, delete or query, and closes it before
 * returning. Listing returns texts in reverse of cursor order, and the filtered listing narrows
 * them in Java rather than in SQL.
 */
package com.welnotec.music.player.youtube.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import com.welnotec.music.player.youtube.global.Constants;

public class SearchHistoryDBHelper extends SQLiteOpenHelper
{
	public static final int VERSION = 1;

	public SearchHistoryDBHelper(Context context, String name)
	{
		super(context, name, null, VERSION);
	}
	
    public SearchHistoryDBHelper(Context context, String name, int version)
    {
        super(context, name, null, version);
    }
	
    public SearchHistoryDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		createHistoryTable(db);
	}

	/**
	 * Nothing to migrate while the schema has one version; the table is created only in onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{}
	
	private void createHistoryTable(SQLiteDatabase db)
	{
		String cmd = "CREATE TABLE IF NOT EXISTS history_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, history_name VARCHAR)";
		db.execSQL(cmd);
	}
	
	/**
	 * No duplicate check: calling this twice with one text stores two rows, so containHistory can
	 * be checked first.
	 */
	public void insertHistory(String item)
	{
		ContentValues values = new ContentValues();
		values.put(Constants.TABLE_HISTORY_NAME, item);
		
		SQLiteDatabase database = getWritableDatabase();
		
		database.insert(Constants.HISTORY_TABLE, null, values);
		
		database.close();
	}
	
	public boolean containHistory(String item)
	{
		SQLiteDatabase database = getReadableDatabase();
		// Uses SQL equality, so the match is exact and case-sensitive, unlike
		// queryHistoriesContains.
		Cursor cursor = database.query(Constants.HISTORY_TABLE, null, "history_name=?", new String[]{item}, null, null, null);

		boolean contains = false;
		
		if (cursor.getCount() > 0)
		{
			contains = true;
		}

		cursor.close();
		database.close();
		
		return contains;
	}

	public void deleteHistory(String item)
	{
		SQLiteDatabase database = getWritableDatabase();

		// Removes all rows holding exactly this text, duplicates included.
		database.delete(Constants.HISTORY_TABLE, "history_name=?", new String[]
		{ item });
		
		database.close();
	}
	
	public ArrayList<String> queryHistories()
	{
		ArrayList<String> items = new ArrayList<String>();
		
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(Constants.HISTORY_TABLE, null, null, null, null, null, null);

		while (cursor.moveToNext())
		{
			String historyName = cursor.getString(cursor.getColumnIndex(Constants.TABLE_HISTORY_NAME));
			
			items.add(0, historyName);
		}

		cursor.close();
		database.close();

		return items;
	}
	
	public ArrayList<String> queryHistoriesContains(String contain)
	{
		ArrayList<String> items = new ArrayList<String>();
		
		SQLiteDatabase database = getReadableDatabase();
		// Every row is fetched and tested in Java rather than filtered by the query.
		Cursor cursor = database.query(Constants.HISTORY_TABLE, null, null, null, null, null, null);

		while (cursor.moveToNext())
		{
			String historyName = cursor.getString(cursor.getColumnIndex(Constants.TABLE_HISTORY_NAME));
			
			// Both sides are lowercased, so "Rock" matches "classic rock", and an empty string
			// matches every entry.
			if (historyName.toLowerCase().contains(contain.toLowerCase()))
			{
				items.add(0, historyName);
			}
		}

		cursor.close();
		database.close();

		return items;
	}
}

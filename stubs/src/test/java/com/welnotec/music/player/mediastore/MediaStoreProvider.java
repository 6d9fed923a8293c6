package com.welnotec.music.player.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's media store (the "media" authority), which Robolectric lacks: songs,
 * playlists and playlist members in an in-memory SQLite database, answering the queries and
 * writes of the app's loaders and PlaylistsUtil. Tests register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {

    private static final int AUDIO = 1, AUDIO_ID = 2, PLAYLISTS = 3, PLAYLISTS_ID = 4, MEMBERS = 5, MEMBERS_ID = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", AUDIO);
        MATCHER.addURI("media", "external/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "external/audio/playlists/#", PLAYLISTS_ID);
        MATCHER.addURI("media", "external/audio/playlists/#/members", MEMBERS);
        MATCHER.addURI("media", "external/audio/playlists/#/members/#", MEMBERS_ID);
    }

    private SQLiteOpenHelper helper;

    /**
     * Adds a song as the device's scanner would; artist and album ids follow the names.
     */
    public static int insertSong(Context context, String title, String artist, String album, long duration) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("duration", duration);
        values.put("_data", "/storage/emulated/0/Music/" + title + ".mp3");
        return (int) ContentUris.parseId(context.getContentResolver().insert(
                Uri.parse("content://media/external/audio/media"), values));
    }

    @Override
    public boolean onCreate() {
        // A null database name keeps the tables in memory, so the rows last only as long as this
        // provider instance. The platform media store keeps its database on the device.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _data TEXT,"
                        + " duration INTEGER, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER,"
                        + " is_music INTEGER DEFAULT 1, track INTEGER DEFAULT 0, date_added INTEGER,"
                        + " title_key TEXT, artist_key TEXT, album_key TEXT)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date_added INTEGER)");
                db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                        + " audio_id INTEGER, play_order INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only the audio, playlists and members list URIs are answered here. A single-row URI such
        // as .../audio/media/<id> falls to the default case and throws, whereas the platform media
        // store answers such queries.
        switch (MATCHER.match(uri)) {
            case AUDIO:
                return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
            case PLAYLISTS:
                return db.query("playlists", projection, selection, selectionArgs, null, null, sortOrder);
            case MEMBERS:
                return db.query("members JOIN audio ON audio._id = members.audio_id", projection,
                        where("playlist_id", selection), args(uri, 2, selectionArgs), null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        values = new ContentValues(values);
        long id;
        switch (MATCHER.match(uri)) {
            case AUDIO:
                putKeys(values);
                values.put("artist_id", groupId(db, "artist", values.getAsString("artist")));
                values.put("album_id", groupId(db, "album", values.getAsString("album")));
                // Seconds, as in the platform's column, plus the number of songs already stored.
                // Two songs added within the same second still get different, rising values: at
                // second 1000 the first gets 1000 and the next 1001.
                values.put("date_added", System.currentTimeMillis() / 1000 + count(db, "audio"));
                id = db.insert("audio", null, values);
                break;
            case PLAYLISTS:
                values.put("date_added", System.currentTimeMillis() / 1000);
                id = db.insert("playlists", null, values);
                break;
            case MEMBERS:
                values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                id = db.insert("members", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (MATCHER.match(uri)) {
            case AUDIO_ID:
                values = new ContentValues(values);
                putKeys(values);
                count = db.update("audio", values, where("_id", selection), args(uri, 1, selectionArgs));
                break;
            case PLAYLISTS_ID:
                count = db.update("playlists", values, where("_id", selection), args(uri, 1, selectionArgs));
                break;
            case MEMBERS_ID:
                // MediaStore.Audio.Playlists.Members.moveItem: .../members/<from>?move=true, play_order = to
                if (!"true".equals(uri.getQueryParameter("move"))) {
                    throw new IllegalArgumentException("Only moves are supported: " + uri);
                }
                List<Long> members = memberIds(db, uri.getPathSegments().get(3));
                int from = Integer.parseInt(uri.getLastPathSegment());
                int to = values.getAsInteger("play_order");
                if (from < 0 || from >= members.size() || to < 0 || to >= members.size()) {
                    return 0;
                }
                members.add(to, members.remove(from));
                renumber(db, members);
                count = 1;
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (MATCHER.match(uri)) {
            case AUDIO_ID:
                count = db.delete("audio", where("_id", selection), args(uri, 1, selectionArgs));
                db.delete("members", "audio_id=?", new String[]{uri.getLastPathSegment()});
                break;
            case PLAYLISTS_ID:
                count = db.delete("playlists", where("_id", selection), args(uri, 1, selectionArgs));
                db.delete("members", "playlist_id=?", new String[]{uri.getLastPathSegment()});
                break;
            case MEMBERS:
                count = db.delete("members", where("playlist_id", selection), args(uri, 2, selectionArgs));
                renumber(db, memberIds(db, uri.getPathSegments().get(3)));
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Null is answered for every URI, unlike the platform media store, which reports MIME
        // types such as vnd.android.cursor.dir/audio for its audio list.
        return null;
    }

    /** "column=? AND (selection)"; args puts the column's value, a uri segment, first. */
    private static String where(String column, String selection) {
        return column + "=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] args(Uri uri, int fromEnd, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        List<String> args = new ArrayList<>();
        args.add(segments.get(segments.size() - fromEnd));
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return args.toArray(new String[0]);
    }

    /** The id of an artist or album name: the id already given to it, or a new one. */
    private static long groupId(SQLiteDatabase db, String column, String name) {
        try (Cursor cursor = db.query("audio", new String[]{column + "_id"}, column + "=?", new String[]{String.valueOf(name)}, null, null, null)) {
            if (cursor.moveToFirst()) return cursor.getLong(0);
        }
        try (Cursor cursor = db.rawQuery("SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM audio", null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** The sort keys of the names given, as the media store's *_key columns (lower case here). */
    private static void putKeys(ContentValues values) {
        for (String column : new String[]{"title", "artist", "album"}) {
            if (values.containsKey(column)) {
                values.put(column + "_key", String.valueOf(values.getAsString(column)).toLowerCase());
            }
        }
    }

    private static long count(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private static List<Long> memberIds(SQLiteDatabase db, String playlistId) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.query("members", new String[]{"_id"}, "playlist_id=?", new String[]{playlistId}, null, null, "play_order")) {
            while (cursor.moveToNext()) ids.add(cursor.getLong(0));
        }
        return ids;
    }

    private static void renumber(SQLiteDatabase db, List<Long> memberIds) {
        for (int i = 0; i < memberIds.size(); i++) {
            ContentValues values = new ContentValues(1);
            values.put("play_order", i);
            db.update("members", values, "_id=?", new String[]{String.valueOf(memberIds.get(i))});
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}

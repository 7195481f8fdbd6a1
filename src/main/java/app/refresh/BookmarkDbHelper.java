/*
 * Owns the SQLite file holding four tables, Bookmarks, History, Srch and Download, each with an
 * AUTOINCREMENT integer key. onCreate builds them on first open, and onUpgrade drops and rebuilds
 * all four, so any version change wipes stored rows. The helper methods cover bookmarks and the
 * Srch counter, while the activities that use it open the database through getWritableDatabase and
 * query it themselves.
 */
package app.refresh;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkDbHelper extends SQLiteOpenHelper {
    public BookmarkDbHelper(Context context) {
        // Version 1; raising this number makes the next open call onUpgrade.
        super(context, "Bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createBookmarks = "CREATE TABLE Bookmarks(ID INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,url TEXT)";

        String createHistory = "CREATE TABLE History(ID_Hist INTEGER PRIMARY KEY AUTOINCREMENT,titleHist TEXT,urlHist TEXT)";
        String createSrch = "CREATE TABLE Srch(ID_Srch INTEGER PRIMARY KEY AUTOINCREMENT, titleSrch TEXT)";
        String createDownload = "CREATE TABLE Download(ID_Download INTEGER PRIMARY KEY AUTOINCREMENT,titleDownload TEXT,timeDownload TEXT,pathDownload TEXT)";
        db.execSQL(createBookmarks);
        db.execSQL(createHistory);
        db.execSQL(createSrch);
        db.execSQL(createDownload);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Bookmarks");
        db.execSQL("DROP TABLE IF EXISTS History");
        db.execSQL("DROP TABLE IF EXISTS Srch");
        db.execSQL("DROP TABLE IF EXISTS Download");
        onCreate(db);
    }

    public Integer deleteBookmark(String id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when no bookmark has that ID.
        return sqLiteDatabase.delete("Bookmarks", "ID = ?", new String[]{id});
    }

    public void resetSearchSequence() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // With AUTOINCREMENT, SQLite gives the next row one more than the larger of seq and the
        // highest existing ID, so after this an empty Srch table starts again at 1.
        String sql = "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE NAME = 'Srch'";
        sqLiteDatabase.execSQL(sql);
    }

    public ArrayList<HashMap<String, String>> getBookmarks() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> bookmarks = new ArrayList<HashMap<String, String>>();
        // Each row becomes a map keyed ID, title and url; an empty table yields an empty list.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from Bookmarks", null);
        while (cursor.moveToNext()) {
            HashMap<String, String> bookmark = new HashMap<String, String>();
            bookmark.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
            bookmark.put("title", cursor.getString(cursor.getColumnIndex("title")));
            bookmark.put("url", cursor.getString(cursor.getColumnIndex("url")));
            bookmarks.add(bookmark);
        }
        cursor.close();
        return bookmarks;
    }
}

/*
 * Opens the SQLite database "komikindo.db" at schema version 6 through SQLiteOpenHelper. onCreate
 * builds the favorit, history and latesturlhistory tables with every column at once. onUpgrade
 * brings an older database forward by running only the steps its old version lacks. The three
 * ALTER statements are shared constants that several upgrade branches reuse, in the same order
 * each time.
 */
package com.telvavio.appkomikindonew.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "komikindo.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. The branches there
     * each lead from one old version (1 through 5) up to version 6.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Each ALTER adds a column that onCreate already includes, so only upgraded databases run
     * them. A database created fresh at version 6 must not run them, because SQLite rejects adding
     * a column that already exists.
     */
    private static final String DATABASE_CREATE_add_table_version3 = "ALTER TABLE history ADD COLUMN currenttime date DEFAULT null";
    private static final String DATABASE_CREATE_add_table_version4 = "ALTER TABLE favorit ADD COLUMN updatenotif integer DEFAULT  0";
    private static final String DATABASE_CREATE_add_table_version5 = "ALTER TABLE favorit ADD COLUMN lastupdatetime date DEFAULT null";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created. The tables here
     * already match the shape an upgrade from any older version ends with.
     */
    public void onCreate(SQLiteDatabase db) {
        final String DATABASE_CREATE = "create table favorit(no integer primary key AUTOINCREMENT, title text null, type text null,url text null, image text null, score text null,updatenotif integer DEFAULT  0,lastupdatetime date DEFAULT null);";
        final String DATABASE_CREATE2 = "create table history(no integer primary key AUTOINCREMENT, title text null, type text null,url text null, image text null, chapter text null,currenttime date DEFAULT null);";


        // A plain auto-numbered list of url strings, with no other columns.
        String TABLE_CREATE_LATEST_URL =
                "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
        Log.d("Data", "onCreate: " + DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE);
        Log.d("Data", "onCreate: " + DATABASE_CREATE2);
        db.execSQL(DATABASE_CREATE2);
        Log.d("Data", "onCreate: " + TABLE_CREATE_LATEST_URL);
        db.execSQL(TABLE_CREATE_LATEST_URL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branches are exclusive and do not fall through, so each one runs its own full list
        // of missing steps. For example, old version 2 runs the three ALTERs and then creates
        // latesturlhistory, while old version 5 only creates latesturlhistory.
        if (oldVersion < 2) {
            // Version 1 has no history table, so it is created here without currenttime. The
            // version 3 ALTER then adds that column, giving the same shape onCreate builds. The
            // favorit ALTERs below expect favorit to exist already at version 1.
            final String DATABASE_CREATE2 = "create table history(no integer primary key AUTOINCREMENT, title text null, type text null,url text null, image text null, chapter text null);";
            String TABLE_CREATE_LATEST_URL =
                    "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
            Log.d("Data", "onCreate: " + DATABASE_CREATE2);
            db.execSQL(DATABASE_CREATE2);
            // This must follow the CREATE above, since it alters the history table that statement
            // has just made.
            db.execSQL(DATABASE_CREATE_add_table_version3);
            db.execSQL(DATABASE_CREATE_add_table_version4);
            db.execSQL(DATABASE_CREATE_add_table_version5);
            Log.d("Data", "onCreate: " + TABLE_CREATE_LATEST_URL);
            db.execSQL(TABLE_CREATE_LATEST_URL);
        } else if (oldVersion == 2) {
            String TABLE_CREATE_LATEST_URL =
                    "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
            db.execSQL(DATABASE_CREATE_add_table_version3);
            db.execSQL(DATABASE_CREATE_add_table_version4);
            db.execSQL(DATABASE_CREATE_add_table_version5);
            Log.d("Data", "onCreate: " + TABLE_CREATE_LATEST_URL);
            db.execSQL(TABLE_CREATE_LATEST_URL);
        } else if (oldVersion == 3) {
            String TABLE_CREATE_LATEST_URL =
                    "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
            db.execSQL(DATABASE_CREATE_add_table_version4);
            db.execSQL(DATABASE_CREATE_add_table_version5);
            Log.d("Data", "onCreate: " + TABLE_CREATE_LATEST_URL);
            db.execSQL(TABLE_CREATE_LATEST_URL);
        } else if (oldVersion == 4) {
            String TABLE_CREATE_LATEST_URL =
                    "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
            db.execSQL(DATABASE_CREATE_add_table_version5);
            Log.d("Data", "onCreate: " + TABLE_CREATE_LATEST_URL);
            db.execSQL(TABLE_CREATE_LATEST_URL);
        } else if (oldVersion == 5) {
            String TABLE_CREATE_LATEST_URL =
                    "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
            Log.d("Data", "onCreate: " + TABLE_CREATE_LATEST_URL);
            db.execSQL(TABLE_CREATE_LATEST_URL);
        }
    }
}

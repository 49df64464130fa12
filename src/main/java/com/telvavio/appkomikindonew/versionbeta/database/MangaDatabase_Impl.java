/*
 * Supplies the concrete MangaDatabase behind MangaDao and NovelDao. createOpenHelper hands SQLite
 * a RoomOpenHelper delegate at schema version 3. The delegate creates and drops the `manga` and
 * `novel` tables, forwards create and open events to the registered callbacks, and, after a
 * migration, checks that both tables match the expected columns. The invalidation tracker watches
 * both tables, which is what lets the DAOs' LiveData queries refresh. clearAllTables empties both
 * tables, and each DAO accessor lazily builds one implementation bound to this database.
 */
package com.telvavio.appkomikindonew.versionbeta.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class MangaDatabase_Impl extends MangaDatabase {
  /**
   * volatile makes the unsynchronized fast-path read in mangaDao see a fully built instance.
   */
  private volatile MangaDao _mangaDao;

  private volatile NovelDao _novelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings after the delegate are identity hashes. RoomOpenHelper compares them with
    // the hash stored in room_master_table to detect a schema that differs from this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // title is NOT NULL and the single primary key, so each title holds at most one row; the
        // `novel` table below has the same rule.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `manga` (`title` TEXT NOT NULL, `art` TEXT, `url` TEXT, `rating` TEXT, `summary` TEXT, `chapter` TEXT, `status` TEXT, `author` TEXT, `authorUrl` TEXT, `tags` TEXT, `chapters` TEXT, PRIMARY KEY(`title`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `novel` (`title` TEXT NOT NULL, `art` TEXT, `description` TEXT, `author` TEXT, `status` TEXT, `rating` TEXT, `url` TEXT, `tags` TEXT, `chapters` TEXT, PRIMARY KEY(`title`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the current identity hash so that later opens can check the schema against it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f888ea695f6d0d5615e7890318ba4512\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `manga`");
        _db.execSQL("DROP TABLE IF EXISTS `novel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle is stored and the tracker is set up before user callbacks run, so
        // callbacks that query or observe tables find them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsManga = new HashMap<String, TableInfo.Column>(11);
        // The Column arguments are name, type, NOT NULL flag and primary-key position; a position
        // of 1 marks title as the only key column, and 0 marks a column as outside the key.
        _columnsManga.put("title", new TableInfo.Column("title", "TEXT", true, 1));
        _columnsManga.put("art", new TableInfo.Column("art", "TEXT", false, 0));
        _columnsManga.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsManga.put("rating", new TableInfo.Column("rating", "TEXT", false, 0));
        _columnsManga.put("summary", new TableInfo.Column("summary", "TEXT", false, 0));
        _columnsManga.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0));
        _columnsManga.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsManga.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsManga.put("authorUrl", new TableInfo.Column("authorUrl", "TEXT", false, 0));
        _columnsManga.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsManga.put("chapters", new TableInfo.Column("chapters", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysManga = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesManga = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoManga = new TableInfo("manga", _columnsManga, _foreignKeysManga, _indicesManga);
        // The live schema is read from the database, and any difference in columns, keys or
        // indexes aborts the open with both descriptions in the message.
        final TableInfo _existingManga = TableInfo.read(_db, "manga");
        if (! _infoManga.equals(_existingManga)) {
          throw new IllegalStateException("Migration didn't properly handle manga(com.telvavio.appkomikindonew.versionbeta.model.Manga).\n"
                  + " Expected:\n" + _infoManga + "\n"
                  + " Found:\n" + _existingManga);
        }
        // Same check for `novel`, with nine columns and title again the only key column.
        final HashMap<String, TableInfo.Column> _columnsNovel = new HashMap<String, TableInfo.Column>(9);
        _columnsNovel.put("title", new TableInfo.Column("title", "TEXT", true, 1));
        _columnsNovel.put("art", new TableInfo.Column("art", "TEXT", false, 0));
        _columnsNovel.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsNovel.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsNovel.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsNovel.put("rating", new TableInfo.Column("rating", "TEXT", false, 0));
        _columnsNovel.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsNovel.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsNovel.put("chapters", new TableInfo.Column("chapters", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNovel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNovel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNovel = new TableInfo("novel", _columnsNovel, _foreignKeysNovel, _indicesNovel);
        final TableInfo _existingNovel = TableInfo.read(_db, "novel");
        if (! _infoNovel.equals(_existingNovel)) {
          throw new IllegalStateException("Migration didn't properly handle novel(com.telvavio.appkomikindonew.versionbeta.model.Novel).\n"
                  + " Expected:\n" + _infoNovel + "\n"
                  + " Found:\n" + _existingNovel);
        }
      }
    }, "f888ea695f6d0d5615e7890318ba4512", "dc6353e7929f0db468798bbe19cc0678");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These table names must match the ones the DAO observers register, such as "manga" in
    // MangaDao_Impl, or those observers never get notified.
    return new InvalidationTracker(this, "manga","novel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both tables are emptied in one transaction, so either both are cleared or neither is.
      _db.execSQL("DELETE FROM `manga`");
      _db.execSQL("DELETE FROM `novel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs after the transaction ends so the deletes are written into the
      // main database file before it is compacted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when the caller already holds
      // an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MangaDao mangaDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_mangaDao != null) {
      return _mangaDao;
    } else {
      synchronized(this) {
        if(_mangaDao == null) {
          _mangaDao = new MangaDao_Impl(this);
        }
        return _mangaDao;
      }
    }
  }

  @Override
  public NovelDao novelDao() {
    if (_novelDao != null) {
      return _novelDao;
    } else {
      synchronized(this) {
        if(_novelDao == null) {
          _novelDao = new NovelDao_Impl(this);
        }
        return _novelDao;
      }
    }
  }
}

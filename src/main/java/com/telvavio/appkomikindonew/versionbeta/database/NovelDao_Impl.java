/*
 * Persists Novel objects in the `novel` table and reads them back through the RoomDatabase held in
 * `__db`, which every method shares. `add` runs an INSERT OR REPLACE and `delete` removes rows
 * whose `title` matches, each inside its own transaction. `all` returns a LiveData that reruns
 * `SELECT * FROM novel` on the query executor whenever the table is invalidated. The `tags` and
 * `chapters` fields are turned into strings by CustomConverters when written and parsed back from
 * strings when read.
 */
package com.telvavio.appkomikindonew.versionbeta.database;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvavio.appkomikindonew.versionbeta.database.coverters.CustomConverters;
import com.telvavio.appkomikindonew.versionbeta.model.Novel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class NovelDao_Impl implements NovelDao {
  /**
   * Shared by both adapters and by the LiveData query, so every read and write goes through the
   * same database and invalidation tracker.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNovel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNovel;

  public NovelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means a row that clashes with an existing one on a unique or primary key is
    // overwritten instead of making the insert fail.
    this.__insertionAdapterOfNovel = new EntityInsertionAdapter<Novel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `novel`(`title`,`art`,`description`,`author`,`status`,`rating`,`url`,`tags`,`chapters`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column order of the INSERT, so title is 1 and
      // chapters is 9. Each null field is bound with bindNull rather than bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, Novel value) {
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
        if (value.art == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.art);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.author == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.author);
        }
        if (value.status == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.status);
        }
        if (value.rating == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rating);
        }
        if (value.url == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.url);
        }
        // Tags go through the converter first, so NULL is stored only when the converter returns
        // null.
        final String _tmp;
        _tmp = CustomConverters.StringConverter.strToStr(value.tags);
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = CustomConverters.NovelChapterConverter.chapterToStr(value.chapters);
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
      }
    };
    // Deletion compares the title alone, so two Novel objects with the same title delete the same
    // row whatever their other fields hold.
    this.__deletionAdapterOfNovel = new EntityDeletionOrUpdateAdapter<Novel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `novel` WHERE `title` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Novel value) {
        // With a null title the SQL becomes `title = NULL`, which is never true in SQL, so no row
        // is deleted.
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
      }
    };
  }

  @Override
  public void add(Novel item) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNovel.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Novel item) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNovel.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Novel>> all() {
    final String _sql = "SELECT * FROM novel";
    // Acquired once with zero bind arguments and reused by every recompute of the LiveData below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Novel>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Novel> compute() {
        // The observer is created on the first compute only, so repeated recomputes don't register
        // it twice. It is held weakly, and any change to `novel` calls invalidate(), which
        // schedules a fresh compute on the executor.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("novel") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Indexes are looked up once per query instead of per row. getColumnIndexOrThrow throws
          // if the table lacks a column.
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfArt = _cursor.getColumnIndexOrThrow("art");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
          final int _cursorIndexOfChapters = _cursor.getColumnIndexOrThrow("chapters");
          // Pre-sized to the row count so adding rows doesn't grow the list.
          final List<Novel> _result = new ArrayList<Novel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Novel _item;
            _item = new Novel();
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.art = _cursor.getString(_cursorIndexOfArt);
            _item.description = _cursor.getString(_cursorIndexOfDescription);
            _item.author = _cursor.getString(_cursorIndexOfAuthor);
            _item.status = _cursor.getString(_cursorIndexOfStatus);
            _item.rating = _cursor.getString(_cursorIndexOfRating);
            _item.url = _cursor.getString(_cursorIndexOfUrl);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTags);
            // The stored text is parsed back through the same converter used when binding.
            _item.tags = CustomConverters.StringConverter.strToStr(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfChapters);
            _item.chapters = CustomConverters.NovelChapterConverter.strToChapter(_tmp_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so an exception while mapping rows doesn't leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}

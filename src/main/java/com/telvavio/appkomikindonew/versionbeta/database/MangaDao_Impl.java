/*
 * Reads and writes Manga rows in the `manga` table through one shared RoomDatabase. The
 * constructor builds two statement adapters: an insert that binds eleven fields, with tags and
 * chapters turned into strings through CustomConverters, and a delete keyed on title. add and
 * delete each run their adapter inside a database transaction. all returns LiveData that runs
 * SELECT on the database's query executor and runs it again whenever the invalidation tracker
 * reports a change to `manga`.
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
import com.telvavio.appkomikindonew.versionbeta.model.Manga;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class MangaDao_Impl implements MangaDao {
  /**
   * Shared by both adapters and by the query in all, so every statement runs on the same
   * connection pool and invalidation tracker.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfManga;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfManga;

  public MangaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once here and reused for each add call.
    this.__insertionAdapterOfManga = new EntityInsertionAdapter<Manga>(__db) {
      @Override
      public String createQuery() {
        // title is the table's primary key, so adding a Manga whose title already exists replaces
        // the whole stored row instead of failing.
        return "INSERT OR REPLACE INTO `manga`(`title`,`art`,`url`,`rating`,`summary`,`chapter`,`status`,`author`,`authorUrl`,`tags`,`chapters`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Manga value) {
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
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.rating == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.rating);
        }
        if (value.summary == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.summary);
        }
        if (value.chapter == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.chapter);
        }
        if (value.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.status);
        }
        if (value.author == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.author);
        }
        if (value.authorUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.authorUrl);
        }
        final String _tmp;
        // Tags are stored as one TEXT column, and the same converter turns the column back into
        // the field in all.
        _tmp = CustomConverters.StringConverter.strToStr(value.tags);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        // The chapter list becomes a single string here, and strToChapter in all reverses it.
        _tmp_1 = CustomConverters.ChapterConverter.chapterToStr(value.chapters);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfManga = new EntityDeletionOrUpdateAdapter<Manga>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by title alone, so the other fields of the passed Manga have no effect
        // on which row is removed.
        return "DELETE FROM `manga` WHERE `title` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Manga value) {
        // A null title binds NULL, and `title = NULL` is never true in SQL, so nothing is deleted
        // in that case.
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
      }
    };
  }

  @Override
  public void add(Manga manga) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfManga.insert(manga);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Manga manga) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one entity; an unknown title deletes zero rows without
      // raising an error.
      __deletionAdapterOfManga.handle(manga);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Manga>> all() {
    final String _sql = "SELECT * FROM manga";
    // The query has no parameters, so the pooled statement is acquired with zero arguments and
    // nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the query executor, not the calling thread, and its result is posted to
    // observers of the returned LiveData.
    return new ComputableLiveData<List<Manga>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Manga> compute() {
        // The observer is registered only on the first compute. The tracker keeps just a weak
        // reference, so this field is what keeps the observer alive as long as the LiveData
        // exists.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("manga") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to `manga`, including from add or delete, marks the data stale so
              // compute runs again and emits a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per query; a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfArt = _cursor.getColumnIndexOrThrow("art");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
          final int _cursorIndexOfChapter = _cursor.getColumnIndexOrThrow("chapter");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
          final int _cursorIndexOfAuthorUrl = _cursor.getColumnIndexOrThrow("authorUrl");
          final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
          final int _cursorIndexOfChapters = _cursor.getColumnIndexOrThrow("chapters");
          // The list is sized from the row count, and an empty table yields an empty list rather
          // than null.
          final List<Manga> _result = new ArrayList<Manga>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Manga _item;
            _item = new Manga();
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.art = _cursor.getString(_cursorIndexOfArt);
            _item.url = _cursor.getString(_cursorIndexOfUrl);
            _item.rating = _cursor.getString(_cursorIndexOfRating);
            _item.summary = _cursor.getString(_cursorIndexOfSummary);
            _item.chapter = _cursor.getString(_cursorIndexOfChapter);
            _item.status = _cursor.getString(_cursorIndexOfStatus);
            _item.author = _cursor.getString(_cursorIndexOfAuthor);
            _item.authorUrl = _cursor.getString(_cursorIndexOfAuthorUrl);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTags);
            _item.tags = CustomConverters.StringConverter.strToStr(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfChapters);
            // The stored chapters text is turned back into the model's chapter list.
            _item.chapters = CustomConverters.ChapterConverter.strToChapter(_tmp_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query statement once this computation object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}

/*
 * The novel table's operations, which Room turns into SQL from these annotations; delete matches
 * rows by the given entity's primary key.
 */
package com.telvavio.appkomikindonew.versionbeta.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telvavio.appkomikindonew.versionbeta.model.Novel;

import java.util.List;

/**
 * The novels of the beta library (implemented by NovelDao_Impl).
 */
@Dao
public interface NovelDao {
    /**
     * REPLACE overwrites a row that has the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void add(Novel item);

    @Delete
    void delete(Novel item);

    /**
     * Room runs the query again whenever the novel table changes.
     */
    @Query("SELECT * FROM novel")
    LiveData<List<Novel>> all();
}

/*
 * The manga table's operations, which Room turns into SQL from these annotations; delete matches
 * rows by the given entity's primary key.
 */
package com.telvavio.appkomikindonew.versionbeta.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telvavio.appkomikindonew.versionbeta.model.Manga;

import java.util.List;

/**
 * The manga of the beta library (implemented by MangaDao_Impl).
 */
@Dao
public interface MangaDao {
    /**
     * REPLACE overwrites a row that has the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void add(Manga manga);

    @Delete
    void delete(Manga manga);

    /**
     * Room runs the query again whenever the manga table changes.
     */
    @Query("SELECT * FROM manga")
    LiveData<List<Manga>> all();
}

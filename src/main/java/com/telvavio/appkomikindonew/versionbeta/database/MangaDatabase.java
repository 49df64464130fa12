/*
 * A Room database holding the manga and novel tables, reached only through getInstance. It
 * registers the three CustomConverters classes for field types that Room can't store directly.
 */
package com.telvavio.appkomikindonew.versionbeta.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.telvavio.appkomikindonew.versionbeta.database.coverters.CustomConverters;
import com.telvavio.appkomikindonew.versionbeta.model.Manga;
import com.telvavio.appkomikindonew.versionbeta.model.Novel;

/**
 * The beta library's database (implemented by MangaDatabase_Impl): one per process.
 */
@Database(entities = {Manga.class, Novel.class}, version = 3, exportSchema = false)
@TypeConverters({CustomConverters.StringConverter.class, CustomConverters.ChapterConverter.class,
        CustomConverters.NovelChapterConverter.class})
public abstract class MangaDatabase extends RoomDatabase {
    private static MangaDatabase instance;

    public abstract MangaDao mangaDao();

    public abstract NovelDao novelDao();

    // synchronized stops two threads from building two instances, and the application context
    // keeps the singleton from holding on to an activity.
    public static synchronized MangaDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), MangaDatabase.class, "library.db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}

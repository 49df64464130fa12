package com.telvavio.appkomikindonew.versionbeta.database.coverters;

import androidx.room.TypeConverter;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * How the library's lists are stored: each as a JSON array of strings; null stays null.
 */
public class CustomConverters {

    static String toJson(List<String> list) {
        return list == null ? null : new JSONArray(list).toString();
    }

    static List<String> fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a stored list: " + json, e);
        }
    }

    /** Tags; the same name both ways, as MangaDao_Impl and NovelDao_Impl call it. */
    public static class StringConverter {
        @TypeConverter
        public static String strToStr(List<String> tags) {
            return toJson(tags);
        }

        @TypeConverter
        public static List<String> strToStr(String value) {
            return fromJson(value);
        }
    }

    /** A manga's chapters. */
    public static class ChapterConverter {
        @TypeConverter
        public static String chapterToStr(List<String> chapters) {
            return toJson(chapters);
        }

        @TypeConverter
        public static List<String> strToChapter(String value) {
            return fromJson(value);
        }
    }

    /** A novel's chapters, stored as a manga's are. */
    public static class NovelChapterConverter extends ChapterConverter {
    }
}

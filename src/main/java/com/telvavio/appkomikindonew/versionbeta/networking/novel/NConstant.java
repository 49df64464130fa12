/*
 * Maps each genre name the app shows to the novel site's category slug, filled once when the class
 * first loads.
 */
package com.telvavio.appkomikindonew.versionbeta.networking.novel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The novel site's category of each genre the app names.
 */
public class NConstant {

    public static final Map<String, String> genres = new HashMap<>();

    static {
        String[] names = {"Action", "Adventure", "Comedy", "Drama", "Ecchi", "Fantasy", "Harem", "Historical",
                "Horror", "Josei", "Martial Arts", "Mature", "Mecha", "Mystery", "Psychological", "Romance",
                "School Life", "Sci-fi", "Seinen", "Shoujo", "Shounen", "Slice of Life", "Sports", "Supernatural",
                "Tragedy", "Wuxia"};
        for (String name : names) {
            // Locale.ROOT keeps the lowercasing the same on every device, so "Slice of Life"
            // becomes "slice-of-life".
            genres.put(name, name.toLowerCase(Locale.ROOT).replace(' ', '-'));
        }
    }
}

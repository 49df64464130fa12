/*
 * Adds nothing to ArrayKomikLatest; it is a separate type for the latest grid and passes all
 * eleven values through unchanged.
 */
package com.telvavio.appkomikindonew.Array;

/**
 * One cell of the home screen's latest grid.
 */
public class ArrayGridLatest extends ArrayKomikLatest {

    public ArrayGridLatest(String title, String imageurl, String score, String views, String colorized, String status, String linksingle, String type, String chapter, String time, String url_chapter) {
        super(title, imageurl, score, views, colorized, status, linksingle, type, chapter, time, url_chapter);
    }
}

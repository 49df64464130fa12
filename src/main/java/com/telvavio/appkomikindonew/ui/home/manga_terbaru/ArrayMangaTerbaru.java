/*
 * Gives the home screen's latest-updates row its own type without adding fields or behaviour,
 * because the constructor passes all eleven strings to ArrayKomikLatest unchanged and in order.
 */
package com.telvavio.appkomikindonew.ui.home.manga_terbaru;

/**
 * One row of the home screen's latest updates.
 */
public class ArrayMangaTerbaru extends com.telvavio.appkomikindonew.Array.ArrayKomikLatest {

    public ArrayMangaTerbaru(String title, String imageurl, String score, String views, String colorized, String status, String linksingle, String type, String chapter, String time, String url_chapter) {
        super(title, imageurl, score, views, colorized, status, linksingle, type, chapter, time, url_chapter);
    }
}

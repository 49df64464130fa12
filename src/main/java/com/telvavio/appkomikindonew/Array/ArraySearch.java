/*
 * Carries one search hit from the parsed server answer to the grid adapter. Its three strings are
 * set once in the constructor and only read afterwards.
 */
package com.telvavio.appkomikindonew.Array;

/**
 * One search result: title, cover and detail URL (linksingle).
 */
public class ArraySearch {
    private String title;
    private String imageurl;
    private String linksingle;

    public ArraySearch(String title, String imageurl, String linksingle) {
        this.title = title;
        this.imageurl = imageurl;
        this.linksingle = linksingle;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getLinksingle() {
        return linksingle;
    }
}

package com.telvavio.appkomikindonew.Array;

/**
 * The chapter a preview grid shows: its title and URL.
 */
public class ArrayResultchapterid {
    private String title;
    private String urlchapter;

    public ArrayResultchapterid(String title, String urlchapter) {
        this.title = title;
        this.urlchapter = urlchapter;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlchapter() {
        return urlchapter;
    }
}

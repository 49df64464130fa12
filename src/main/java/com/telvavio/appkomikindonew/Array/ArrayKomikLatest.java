/*
 * Holds a listed comic's values as Strings, set once in the constructor and read only through
 * getters, and ArrayGridLatest reuses it unchanged. Score, views and time stay as text, so any
 * sorting or arithmetic on them is left to the caller.
 */
package com.telvavio.appkomikindonew.Array;

/**
 * One comic of a list page with its latest chapter: title, cover, score, views, colour flag,
 * status, detail URL (linksingle), type, chapter label, update time and the chapter's URL.
 */
public class ArrayKomikLatest {
    private String title;
    private String imageurl;
    private String score;
    private String views;
    private String colorized;
    private String status;
    private String linksingle;
    private String type;
    private String chapter;
    private String time;
    private String url_chapter;

    /**
     * Eleven String parameters in a fixed order; because they all share one type, swapping any
     * two, such as linksingle and url_chapter, still compiles and shows up only as wrong data.
     */
    public ArrayKomikLatest(String title, String imageurl, String score, String views, String colorized, String status, String linksingle, String type, String chapter, String time, String url_chapter) {
        this.title = title;
        this.imageurl = imageurl;
        this.score = score;
        this.views = views;
        this.colorized = colorized;
        this.status = status;
        this.linksingle = linksingle;
        this.type = type;
        this.chapter = chapter;
        this.time = time;
        this.url_chapter = url_chapter;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getScore() {
        return score;
    }

    public String getViews() {
        return views;
    }

    public String getColorized() {
        return colorized;
    }

    public String getStatus() {
        return status;
    }

    public String getLinksingle() {
        return linksingle;
    }

    public String getType() {
        return type;
    }

    public String getChapter() {
        return chapter;
    }

    public String getTime() {
        return time;
    }

    public String getUrl_chapter() {
        return url_chapter;
    }
}

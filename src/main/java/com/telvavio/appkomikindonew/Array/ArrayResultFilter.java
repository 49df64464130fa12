/*
 * Holds one filter result as seven strings. They are fixed at construction and read through
 * getters, with no check or conversion in between, so empty or null values pass through unchanged.
 */
package com.telvavio.appkomikindonew.Array;

/**
 * One result of the filter: title, cover, detail URL (linksingle), type, latest chapter,
 * score and genres text.
 */
public class ArrayResultFilter {
    private String title;
    private String imageurl;
    private String linksingle;
    private String type;
    private String chapter;
    /**
     * score and chapter are kept as text, not numbers, so a caller that compares or sorts scores
     * must parse them itself.
     */
    private String score;
    private String genre;

    public ArrayResultFilter(String title, String imageurl, String linksingle, String type, String chapter, String score, String genre) {
        this.title = title;
        this.imageurl = imageurl;
        this.linksingle = linksingle;
        this.type = type;
        this.chapter = chapter;
        this.score = score;
        this.genre = genre;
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

    public String getType() {
        return type;
    }

    public String getChapter() {
        return chapter;
    }

    public String getScore() {
        return score;
    }

    public String getGenre() {
        return genre;
    }
}

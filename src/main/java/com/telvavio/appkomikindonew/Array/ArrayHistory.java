/*
 * Holds a history row's values, set once by the constructor and read through getters; nothing
 * changes them after construction.
 */
package com.telvavio.appkomikindonew.Array;

/**
 * One row of the history table: title, cover, chapter URL, type, score, chapter label and
 * update mark.
 */
public class ArrayHistory {
    private String title;
    private String image;
    private String url;
    private String type;
    private String score;
    private String chapter;
    private String updatenotif;

    /**
     * All seven parameters are Strings, so arguments in the wrong order still compile; this order
     * differs from ArrayKomik's, which puts type before image.
     */
    public ArrayHistory(String title, String image, String url, String type, String score, String chapter, String updatenotif) {
        this.title = title;
        this.image = image;
        this.url = url;
        this.type = type;
        this.score = score;
        this.chapter = chapter;
        this.updatenotif = updatenotif;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getScore() {
        return score;
    }

    public String getChapter() {
        return chapter;
    }
}

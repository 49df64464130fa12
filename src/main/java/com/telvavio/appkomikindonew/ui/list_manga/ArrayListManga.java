/*
 * The seven strings are set once in the constructor and are only read back through the getters. No
 * setter or check exists, so null or empty values reach the list exactly as the caller gave them.
 */
package com.telvavio.appkomikindonew.ui.list_manga;

/**
 * One title of the A-Z list: title, cover, detail URL, type, score, latest chapter and
 * genres text.
 */
public class ArrayListManga {
    private String title;
    private String image;
    private String url;
    private String type;
    private String score;
    private String chapter;
    private String genre;

    /**
     * The arguments are all Strings in the order title, image, url, type, score, chapter, genre. A
     * caller that swaps two of them still compiles, so the order must be matched by hand.
     */
    public ArrayListManga(String title, String image, String url, String type, String score, String chapter, String genre) {
        this.title = title;
        this.image = image;
        this.url = url;
        this.type = type;
        this.score = score;
        this.chapter = chapter;
        this.genre = genre;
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

    public String getGenre() {
        return genre;
    }
}

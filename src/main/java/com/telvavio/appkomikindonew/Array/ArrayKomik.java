/*
 * Holds one comic's display values, all Strings including score and time, set once by the
 * constructor and exposed only through getters.
 */
package com.telvavio.appkomikindonew.Array;

/**
 * One comic of the home rows and picture grid, with its update time.
 */
public class ArrayKomik {
    private String title;
    private String type;
    private String image;
    private String score;
    private String url;
    private String chapter;
    private String time;

    /**
     * Seven String parameters in the order title, type, image, score, url, chapter, time; a
     * swapped pair still compiles, so callers must follow this order.
     */
    public ArrayKomik(String title, String type, String image, String score, String url, String chapter, String time) {
        this.title = title;
        this.type = type;
        this.image = image;
        this.score = score;
        this.url = url;
        this.chapter = chapter;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getScore() {
        return score;
    }

    public String getUrl() {
        return url;
    }

    public String getChapter() {
        return chapter;
    }

    public String getTime() {
        return time;
    }
}

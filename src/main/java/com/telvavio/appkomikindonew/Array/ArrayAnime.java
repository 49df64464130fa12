package com.telvavio.appkomikindonew.Array;

/**
 * One card of the partner app: title, episode label (chapter) and cover.
 */
public class ArrayAnime {
    private String title;
    private String chapter;
    private String imageurl;

    public ArrayAnime(String title, String chapter, String imageurl) {
        this.title = title;
        this.chapter = chapter;
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public String getChapter() {
        return chapter;
    }

    public String getImageurl() {
        return imageurl;
    }
}

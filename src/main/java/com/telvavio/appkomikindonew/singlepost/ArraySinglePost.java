package com.telvavio.appkomikindonew.singlepost;

/**
 * A comic as the detail page read it: title, cover, and two values it leaves empty.
 */
public class ArraySinglePost {
    private String title;
    private String img;
    private String synopsis;
    private String genre;

    public ArraySinglePost(String title, String img, String synopsis, String genre) {
        this.title = title;
        this.img = img;
        this.synopsis = synopsis;
        this.genre = genre;
    }
}

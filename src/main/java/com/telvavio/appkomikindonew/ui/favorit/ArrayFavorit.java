package com.telvavio.appkomikindonew.ui.favorit;

/**
 * One row of the favorit table: title, cover, detail URL, type, score and the update mark
 * (1 when the server lists the title as updated).
 */
public class ArrayFavorit {
    String title;
    private String image;
    private String url;
    private String type;
    private String score;
    private String genre;
    private String chapter;
    int updatenotif;

    public ArrayFavorit(String title, String image, String url, String type, String score, String genre, String chapter, int updatenotif) {
        this.title = title;
        this.image = image;
        this.url = url;
        this.type = type;
        this.score = score;
        this.genre = genre;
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
}

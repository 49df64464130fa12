package com.telvavio.appkomikindonew.Array;

/**
 * One page of the home slider: title, background cover, cover image and detail URL.
 */
public class PlayerLoadSlider {
    private String title;
    private String cover;
    private String imageurl;
    private String linksingle;

    public PlayerLoadSlider(String title, String cover, String imageurl, String linksingle) {
        this.title = title;
        this.cover = cover;
        this.imageurl = imageurl;
        this.linksingle = linksingle;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getLinksingle() {
        return linksingle;
    }
}

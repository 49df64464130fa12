package com.telvavio.appkomikindonew.Array;

import java.util.ArrayList;

/**
 * One chapter in the download queue: images done (positionlast) of total_image, and its
 * status (0 waiting, 1 queued, 2 downloading, 3 done). queue holds the entries in order.
 */
public class DataHolder {
    public static ArrayList<DataHolder> queue = new ArrayList<>();

    private String title;
    private String chapter;
    private String url;
    private int positionlast;
    private int total_image;
    private int status;

    public DataHolder(String title, String chapter, String url, int positionlast, int total_image, int status) {
        this.title = title;
        this.chapter = chapter;
        this.url = url;
        this.positionlast = positionlast;
        this.total_image = total_image;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getChapter() {
        return chapter;
    }

    public String getUrl() {
        return url;
    }

    public int getPositionlast() {
        return positionlast;
    }

    public int getTotal_image() {
        return total_image;
    }

    public int getStatus() {
        return status;
    }
}

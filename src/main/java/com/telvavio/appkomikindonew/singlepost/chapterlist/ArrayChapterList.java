/*
 * Keeps one chapter entry as values fixed by the constructor and read through getters. The
 * comic-level values are repeated in every entry, so any single entry is enough to read them.
 */
package com.telvavio.appkomikindonew.singlepost.chapterlist;

/**
 * One chapter of a comic's detail answer, with the comic's title, type and cover and the ad
 * settings (limit_ads opens between ads, type_ads: 0 ironSource, 1 AdColony, 2 AppLovin).
 */
public class ArrayChapterList {
    private int position;
    private String title;
    private String type;
    private String chapter;
    private String url;
    private String img;
    private String download;
    /**
     * Both ad settings are plain ints taken as given. No range check happens here, so a type_ads
     * outside 0 to 2 is stored unchanged.
     */
    private int limit_ads;
    private int type_ads;

    public ArrayChapterList(int position, String title, String type, String chapter, String url, String img, String download, int limit_ads, int type_ads) {
        this.position = position;
        this.title = title;
        this.type = type;
        this.chapter = chapter;
        this.url = url;
        this.img = img;
        this.download = download;
        this.limit_ads = limit_ads;
        this.type_ads = type_ads;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getChapter() {
        return chapter;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getDownload() {
        return download;
    }

    public int getLimit_ads() {
        return limit_ads;
    }

    public int getType_ads() {
        return type_ads;
    }
}

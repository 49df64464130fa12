/*
 * Holds one comic entry of a list result as eleven text values. They are set once by the
 * constructor and only read afterwards, through one getter each.
 */
package com.telvavio.appkomikindonew.ui.genre.list_genre_result;

/**
 * One comic of a genre, theme, content or demographic list.
 */
public class ArrayGenreResult {
    private String title;
    private String image;
    private String url;
    private String type;
    private String score;
    /**
     * views, score and the other values stay as the text given, so a caller that sorts or compares
     * them numerically must parse them first.
     */
    private String views;
    private String colorized;
    private String status;
    private String genre;
    private String chapter;
    private String time;

    /**
     * Arguments must follow the field order above. Swapping two strings, say score and views,
     * raises no error and only shows wrong labels.
     */
    public ArrayGenreResult(String title, String image, String url, String type, String score, String views, String colorized, String status, String genre, String chapter, String time) {
        this.title = title;
        this.image = image;
        this.url = url;
        this.type = type;
        this.score = score;
        this.views = views;
        this.colorized = colorized;
        this.status = status;
        this.genre = genre;
        this.chapter = chapter;
        this.time = time;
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

    public String getViews() {
        return views;
    }

    public String getColorized() {
        return colorized;
    }

    public String getStatus() {
        return status;
    }

    public String getGenre() {
        return genre;
    }

    public String getChapter() {
        return chapter;
    }

    public String getTime() {
        return time;
    }
}

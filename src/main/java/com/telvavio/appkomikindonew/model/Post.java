package com.telvavio.appkomikindonew.model;

import java.io.Serializable;

/**
 * A comment or a reply, as the database keeps it: author name, avatar URL and uid, the
 * comic or chapter it belongs to, its text, rating label, creation time, key and the number
 * of replies.
 */
public class Post implements Serializable {
    private String key;
    private String nama;
    private String profil;
    private String idauthor;
    private String titlekomik;
    private String comment;
    private String rating;
    private String createdDate;
    private int commentsCount;

    public Post() {
    }

    public Post(String key, String nama, String profil, String idauthor, String titlekomik, String comment, String rating, String createdDate, int commentsCount) {
        this.key = key;
        this.nama = nama;
        this.profil = profil;
        this.idauthor = idauthor;
        this.titlekomik = titlekomik;
        this.comment = comment;
        this.rating = rating;
        this.createdDate = createdDate;
        this.commentsCount = commentsCount;
    }

    public String getKey() {
        return key;
    }

    public String getNama() {
        return nama;
    }

    public String getProfil() {
        return profil;
    }

    public String getIdauthor() {
        return idauthor;
    }

    public String getTitlekomik() {
        return titlekomik;
    }

    public String getComment() {
        return comment;
    }

    public String getRating() {
        return rating;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getCommentsCount() {
        return commentsCount;
    }
}

package com.telvavio.appkomikindonew.versionbeta.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A manga kept in the beta library; the title is its key.
 */
@Entity(tableName = "manga")
public class Manga {
    @PrimaryKey
    @NonNull
    public String title = "";
    public String art;
    public String url;
    public String rating;
    public String summary;
    public String chapter;
    public String status;
    public String author;
    public String authorUrl;
    public List<String> tags;
    public List<String> chapters;

    public Manga() {
    }
}

package com.telvavio.appkomikindonew.versionbeta.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A novel kept in the beta library; the title is its key.
 */
@Entity(tableName = "novel")
public class Novel {
    @PrimaryKey
    @NonNull
    public String title = "";
    public String art;
    public String description;
    public String author;
    public String status;
    public String rating;
    public String url;
    public List<String> tags;
    public List<String> chapters;

    public Novel() {
    }
}

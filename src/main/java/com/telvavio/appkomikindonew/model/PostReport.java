/*
 * Pairs a reported comment's key with its text. Both are fixed at construction and read back
 * through getters only.
 */
package com.telvavio.appkomikindonew.model;

/**
 * A reported comment: its key and text.
 */
public class PostReport {
    private String key;
    private String comment;

    public PostReport(String key, String comment) {
        this.key = key;
        this.comment = comment;
    }

    public String getKey() {
        return key;
    }

    public String getComment() {
        return comment;
    }
}

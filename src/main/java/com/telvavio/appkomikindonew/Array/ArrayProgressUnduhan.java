package com.telvavio.appkomikindonew.Array;

/**
 * A chapter's download progress; the queue keeps it as DataHolder.
 */
public class ArrayProgressUnduhan extends DataHolder {

    public ArrayProgressUnduhan(String title, String chapter, String url, int positionlast, int total_image, int status) {
        super(title, chapter, url, positionlast, total_image, status);
    }
}

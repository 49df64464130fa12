package com.telvavio.appkomikindonew.Array;

/**
 * One chapter offered for download, with the selection flag that starts false.
 */
public class ArrayChapterDownload {
    private String chapter;
    private String url;
    private boolean isSelected = false;

    public ArrayChapterDownload(String chapter, String url) {
        this.chapter = chapter;
        this.url = url;
    }

    public String getChapter() {
        return chapter;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

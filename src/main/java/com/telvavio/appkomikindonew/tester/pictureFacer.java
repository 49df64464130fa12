package com.telvavio.appkomikindonew.tester;

/**
 * One page image of a chapter: its name, path (URL or file) and size, and whether it is the page
 * shown.
 */
public class pictureFacer {
    private String picturName;
    private String picturePath;
    private String pictureSize;
    private boolean selected = false;

    public pictureFacer() {
    }

    public void setPicturName(String picturName) {
        this.picturName = picturName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

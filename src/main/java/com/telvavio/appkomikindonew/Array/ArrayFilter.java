/*
 * Holds one filter choice: a genre label, a type string and an int image, all fixed at
 * construction, plus a selection flag that starts false and is the only value that can change
 * afterwards.
 */
package com.telvavio.appkomikindonew.Array;

public class ArrayFilter {

    private String type;
    private String genre;
    /**
     * Toggled through setSelected, so the same object carries the on or off state of this filter.
     */
    private boolean isSelected = false;
    private int image;

    public ArrayFilter(String genre, int image,String type) {
        this.genre = genre;
        this.image = image;
        this.type = type;
    }



    public String getGenre() {
        return genre;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

package com.telvavio.appkomikindonew.Array;

/**
 * One page of a chapter: its image URL.
 */
public class ArrayBacaDariSamping {
    private String imageurl;

    public ArrayBacaDariSamping(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getImageurl() {
        return imageurl;
    }
}

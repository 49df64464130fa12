package com.telvavio.appkomikindonew.Array;

/**
 * One page of a chapter's page grid: the image, the chapter URL and all the chapter's
 * images as a JSON array.
 */
public class ArrayViewKomik {
    private String image;
    private String url;
    private String array;

    public ArrayViewKomik(String image, String url, String array) {
        this.image = image;
        this.url = url;
        this.array = array;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getArray() {
        return array;
    }
}

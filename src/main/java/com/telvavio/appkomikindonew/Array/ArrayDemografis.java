package com.telvavio.appkomikindonew.Array;

/**
 * A demographic tile: its name and picture.
 */
public class ArrayDemografis extends ArrayFilter {

    public ArrayDemografis(String genre, int image) {
        super(genre, image, "demographic");
    }
}

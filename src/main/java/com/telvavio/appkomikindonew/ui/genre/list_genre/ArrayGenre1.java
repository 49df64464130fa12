package com.telvavio.appkomikindonew.ui.genre.list_genre;

import com.telvavio.appkomikindonew.Array.ArrayFilter;

/**
 * A genre tile: its name, picture and term ("genres", "content", "theme" or "demographic").
 */
public class ArrayGenre1 extends ArrayFilter {

    public ArrayGenre1(String genre, int image, String type) {
        super(genre, image, type);
    }
}

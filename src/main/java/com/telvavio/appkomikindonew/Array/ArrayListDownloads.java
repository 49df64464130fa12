package com.telvavio.appkomikindonew.Array;

/**
 * One downloaded title: its folder name.
 */
public class ArrayListDownloads {
    private String name;

    public ArrayListDownloads(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package com.telvavio.appkomikindonew.singlepost.chapter_result;

/**
 * One page of a chapter in the vertical reader.
 */
public class ArrayResultChapterId extends com.telvavio.appkomikindonew.Array.ArrayBacaDariSamping {

    public ArrayResultChapterId(String imageurl) {
        super(imageurl);
    }
}

package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;

import com.telvavio.appkomikindonew.model.Post;

import java.util.ArrayList;

/**
 * The comment rows of a comic: the same rows as AdapterKomeng.
 */
public class CommentAdapter extends AdapterKomeng {

    public CommentAdapter(ArrayList<Post> comments, Context context) {
        super(comments, context);
    }
}

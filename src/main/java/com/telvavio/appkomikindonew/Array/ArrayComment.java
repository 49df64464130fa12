package com.telvavio.appkomikindonew.Array;

import com.telvavio.appkomikindonew.model.Post;

/**
 * A comment on the detail page; comments are kept as Post.
 */
public class ArrayComment extends Post {
}

/*
 * Stand-in for the LikeButton library, which is not served here: a heart that a tap toggles,
 * red when liked and grey when not, telling its OnLikeListener.
 */
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class LikeButton extends TextView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("\u2665");
        setTextSize(28);
        setGravity(Gravity.CENTER);
        setLiked(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setLiked(!liked);
                if (listener != null) {
                    if (liked) {
                        listener.liked(LikeButton.this);
                    } else {
                        listener.unLiked(LikeButton.this);
                    }
                }
            }
        });
    }

    public void setLiked(Boolean status) {
        liked = status;
        setTextColor(liked ? Color.rgb(229, 57, 53) : Color.GRAY);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.listener = likeListener;
    }
}

/*
 * Holds the single ImageView of a page row, which onPicClicked uses as the shared element when
 * opening the picture browser.
 */
package com.telvavio.appkomikindonew.tester;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.R;

public class PicHolder extends RecyclerView.ViewHolder
{
    public ImageView picture;

    PicHolder(View itemView)
    {
        super(itemView);
        picture = itemView.findViewById(R.id.image);
    }
}

/*
 * Holds the views of an indicator row: the thumbnail image, its card, and positionController, the
 * view found under the activeImage id.
 */
package com.telvavio.appkomikindonew.tester;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.R;

public class indicatorHolder extends RecyclerView.ViewHolder
{

    public ImageView image;
    private CardView card;

    /**
     * Package-private so code in this package can reach the activeImage view directly.
     */
    View positionController;

    indicatorHolder(View itemView)
    {
        super(itemView);
        image = itemView.findViewById(R.id.imageIndicator);
        card = itemView.findViewById(R.id.indicatorCard);
        positionController = itemView.findViewById(R.id.activeImage);
    }
}

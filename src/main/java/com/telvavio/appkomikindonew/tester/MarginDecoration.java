/*
 * Insets every RecyclerView item equally on all four sides.
 */
package com.telvavio.appkomikindonew.tester;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same small margin around every item of a grid.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context) {
        // 4 dp is turned into pixels and truncated by the cast: density 2.0 gives 8 px and 1.5
        // gives 6 px. Neighbouring items end up two margins apart, e.g. 16 px at density 2.0.
        margin = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}

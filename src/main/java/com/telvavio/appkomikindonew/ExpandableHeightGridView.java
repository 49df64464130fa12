/*
 * Lets a GridView report the full height of all its rows instead of the height its parent offers,
 * so a scrolling parent can hold it whole. setExpanded turns this on and must be called before the
 * grid is measured.
 */
package com.telvavio.appkomikindonew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView that, once expanded, is as tall as all its rows, so that it can sit inside a
 * ScrollView.
 */
public class ExpandableHeightGridView extends GridView {
    private boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
            // bits. AT_MOST with this large bound lets the grid measure every row.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the measured height into the layout params makes the parent lay the grid out
            // at that full height.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

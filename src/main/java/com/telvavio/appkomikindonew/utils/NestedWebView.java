/*
 * Makes a WebView offer its vertical drags to a nested scrolling parent. Every
 * NestedScrollingChild method passes straight to one NestedScrollingChildHelper, and onTouchEvent
 * drives that helper through each gesture. On down it starts a vertical nested scroll. On each
 * move it lets the parent take part of the drag, lets WebView scroll the page, and reports what
 * the page used and what was left. On up or cancel it stops. lastY and the two arrays carry state
 * from one event of a gesture to the next.
 */
package com.telvavio.appkomikindonew.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView that takes part in nested scrolling, so that scrolling a page inside a
 * CoordinatorLayout moves the app bar with it.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {
    /**
     * Holds the nested-scroll state and finds the scrolling parent, and every interface method
     * below forwards to it.
     */
    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    /**
     * The helper fills these arrays: scrollOffset with how far this view moved in its window
     * during a dispatch, and scrollConsumed with what the parent took in the pre-scroll. Index 1
     * is the vertical axis.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private int lastY;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns nested scrolling on in the helper, through the override below, so that
        // startNestedScroll can find a parent.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag since the last event, positive when the finger moves up. For example,
                // lastY 500 and y 460 give 40; if the parent collapses the app bar by 30, then 10
                // is left.
                int deltaY = lastY - y;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                }
                // If the parent moved this view within its window, the touch Y shifts by the same
                // amount. Subtracting scrollOffset[1] stops the next delta from counting that
                // shift as a drag.
                lastY = y - scrollOffset[1];
                int oldY = getScrollY();
                boolean handled = super.onTouchEvent(event);
                // The change in getScrollY across WebView's own handling measures how much of the
                // drag the page actually scrolled.
                int scrolledY = getScrollY() - oldY;
                // Reports what the page scrolled and the rest of deltaY, so the parent can use the
                // rest, for example to expand the app bar at the top of the page.
                dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, scrollOffset);
                // Returns here so that a move event is not passed to super a second time by the
                // last line.
                return handled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}

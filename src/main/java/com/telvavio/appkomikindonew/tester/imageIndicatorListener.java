package com.telvavio.appkomikindonew.tester;

/**
 * Told when a thumbnail of the indicator strip is tapped.
 */
public interface imageIndicatorListener {

    void onImageIndicatorClicked(int ImagePosition);
}

/*
 * Callback pair signalling when a WheelView starts and when it stops scrolling.
 */
package com.lanbetra.yyhtml5android.weight.wheelview;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}

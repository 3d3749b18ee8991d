/*
 * Callback telling a listener a WheelView's value moved from oldValue to newValue.
 */
package com.lanbetra.yyhtml5android.weight.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

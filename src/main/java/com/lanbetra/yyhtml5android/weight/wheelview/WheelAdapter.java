/*
 * Data source for a wheel: item count, item text by index, and a maximum length.
 */
package com.lanbetra.yyhtml5android.weight.wheelview;

public interface WheelAdapter {
	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}

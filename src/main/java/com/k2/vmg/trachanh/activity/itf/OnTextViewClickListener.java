/*
 * Callback told the position of a text view tapped in a list tile.
 */
package com.k2.vmg.trachanh.activity.itf;

public interface OnTextViewClickListener {
	void onTextViewClickListener(int position);
}

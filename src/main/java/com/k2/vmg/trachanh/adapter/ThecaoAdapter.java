/*
 * Grid adapter that shows each TheCao as a bare ImageView of its drawable, reusing a recycled view
 * when one is given.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.k2.vmg.trachanh.object.TheCao;

public class ThecaoAdapter extends ArrayListAdapter<TheCao> {
	public ThecaoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast expects convertView to come from this adapter.
		ImageView tile = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		tile.setImageResource(myArray.get(position).drawable);
		return tile;
	}
}

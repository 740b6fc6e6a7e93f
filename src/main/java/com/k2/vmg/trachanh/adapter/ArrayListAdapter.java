/*
 * Base for list adapters: count, items and ids all come from myArray, each id being its position,
 * so subclasses only build views.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** The grid adapters' list: the tiles are the items of myArray. */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> myArray = new ArrayList<T>();

	public ArrayListAdapter(Context context) {
		mContext = context;
	}

	public ArrayList<T> getMyArray() {
		return myArray;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to that list change what the
	 * adapter reports.
	 */
	public void setMyArray(ArrayList<T> myArray) {
		this.myArray = myArray;
	}

	@Override
	public int getCount() {
		return myArray.size();
	}

	@Override
	public Object getItem(int position) {
		return myArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

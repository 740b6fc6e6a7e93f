/*
 * Grid adapter for SMS syntaxes: each tile, inflated from item_sms or reused, shows a number and
 * its code, and a tap on the code text reports the tile's position to the listener.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.itf.OnTextViewClickListener;
import com.k2.vmg.trachanh.data.SmsSyntax;

import ralritor.beme.gamebai.R;

public class SmsAdapter extends ArrayListAdapter<SmsSyntax> {
	private OnTextViewClickListener listener;

	public SmsAdapter(Context context) {
		super(context);
	}

	/**
	 * Needs setting before any code text is tapped, as the click handler calls it without a null
	 * check.
	 */
	public void setListener(OnTextViewClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View tile = convertView == null ? LayoutInflater.from(mContext).inflate(R.layout.item_sms, parent, false) : convertView;
		SmsSyntax sms = myArray.get(position);
		((TextView) tile.findViewById(R.id.tv_sms_number)).setText(sms.serviceNumber);
		TextView syntax = (TextView) tile.findViewById(R.id.tv_sms_syntax);
		syntax.setText(sms.serviceCode);
		// Set on every bind, so a recycled tile reports its current position, not the one it first
		// had.
		syntax.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onTextViewClickListener(position);
			}
		});
		return tile;
	}
}

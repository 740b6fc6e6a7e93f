/*
 * Inflates view_iap into itself and keeps its image and three text views; callers set the texts
 * through the public fields and pick the image with setType.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralritor.beme.gamebai.R;

/** A tile of an in-app purchase pack: its image, price (tv_vnd) and koin (tv_xu, tv_old_xu before the promo). */
public class IapView extends LinearLayout {
	private static final int[] IMAGES = { R.drawable.iap_1, R.drawable.iap_2, R.drawable.iap_3,
			R.drawable.iap_4, R.drawable.iap_5, R.drawable.iap_6 };
	public TextView tv_vnd, tv_xu, tv_old_xu;
	private ImageView img;

	public IapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_iap, this);
		img = (ImageView) findViewById(R.id.iap_img);
		tv_vnd = (TextView) findViewById(R.id.tv_vnd);
		tv_xu = (TextView) findViewById(R.id.tv_xu);
		tv_old_xu = (TextView) findViewById(R.id.tv_old_xu);
	}

	public void setType(int type) {
		// type is a 0-based index into IMAGES: 0 shows iap_1, 5 shows iap_6, and anything outside
		// 0 to 5 throws ArrayIndexOutOfBoundsException.
		img.setImageResource(IMAGES[type]);
	}
}

/*
 * Sets up the shared context, starts the server connection, then shows one button; each tap builds
 * and shows a new top-up dialog, all sharing one IabHelper.
 */
package com.k2.vmg.trachanh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.dialog.DialogNapTien;
import com.k2.vmg.trachanh.util.IabHelper;

/** The launcher: connects the game session and opens the top-up dialog from its button. */
public class MainActivity extends BaseActivity {
	IabHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before connect: apply writes disableGames through BemContext.instance once
		// lines arrive.
		BemContext.instance = new BemContext();
		BemContext.instance.session.connect(BemConfig.host, BemConfig.port);
		mHelper = new IabHelper(this);
		Button napTien = new Button(this);
		napTien.setText("Nạp tiền");
		napTien.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DialogNapTien(MainActivity.this, MainActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, mHelper).show();
			}
		});
		setContentView(napTien);
	}
}

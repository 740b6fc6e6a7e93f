/*
 * Base activity with a one-button popup; when isHtml is set the message is parsed as HTML in
 * legacy mode, otherwise shown as given.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;

public class BaseActivity extends Activity {
	public void showPopupMessage(String title, String message, boolean isHtml) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(isHtml ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : message)
				.setNeutralButton("OK", null)
				.show();
	}
}

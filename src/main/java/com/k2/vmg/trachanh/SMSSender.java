/*
 * Sends code as one text message to number through the default SmsManager, without sent or
 * delivery callbacks.
 */
package com.k2.vmg.trachanh;

import android.content.Context;
import android.telephony.SmsManager;

public class SMSSender {
	public static void sendSMS(String number, String code, Context context) {
		SmsManager.getDefault().sendTextMessage(number, null, code, null, null);
	}
}

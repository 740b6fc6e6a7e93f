/*
 * Formats an amount with dots between thousands, e.g. 1234567 gives "1.234.567".
 */
package com.k2.vmg.trachanh;

import java.util.Locale;

public class Util {
	// 100000 -> "100.000"
	public static String formatCurrencyIap(int koin) {
		return String.format(Locale.US, "%,d", koin).replace(',', '.');
	}
}

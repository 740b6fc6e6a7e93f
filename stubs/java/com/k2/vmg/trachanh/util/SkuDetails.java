// Stand-in for Google Play billing's SkuDetails (billing is not rebuilt).
package com.k2.vmg.trachanh.util;

public class SkuDetails {
	private final String title;

	/**
	 * Takes the title directly; Google Play billing's SkuDetails parses it from the store's JSON.
	 */
	public SkuDetails(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}

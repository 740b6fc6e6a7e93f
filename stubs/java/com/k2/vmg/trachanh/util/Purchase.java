// Stand-in for Google Play billing's Purchase (billing is not rebuilt).
package com.k2.vmg.trachanh.util;

public class Purchase {
	private final String sku, token, developerPayload;

	/**
	 * Takes fields directly; Google Play billing's Purchase parses them from the store's JSON.
	 */
	public Purchase(String sku, String token, String developerPayload) {
		this.sku = sku;
		this.token = token;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}

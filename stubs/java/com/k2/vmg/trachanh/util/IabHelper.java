// Stand-in for Google Play billing's IabHelper (billing is not rebuilt): no store is reached.
// Whoever plays the store fills the catalogue; a purchase answers unpaid unless a test calls setPaid(true).
package com.k2.vmg.trachanh.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IabHelper {
	public static final Map<String, SkuDetails> catalogue = new LinkedHashMap<String, SkuDetails>();
	private static boolean paid = false;
	private final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context) {
	}

	public static void setPaid(boolean value) {
		paid = value;
	}

	/**
	 * Reports success at once; Google Play billing's IabHelper first binds to the billing service
	 * and answers later.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		inventory.purchases.putAll(owned);
		if (querySkuDetails) {
			for (String sku : moreSkus) {
				if (catalogue.containsKey(sku)) inventory.details.put(sku, catalogue.get(sku));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
	}

	/**
	 * Calls the listener at once; Google Play billing's IabHelper opens the store's purchase
	 * screen and answers only from handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (!paid || !catalogue.containsKey(sku)) {
			listener.onIabPurchaseFinished(new IabResult(1, "Not paid: " + sku), null);
			return;
		}
		Purchase purchase = new Purchase(sku, UUID.randomUUID().toString(), extraData);
		owned.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		owned.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(0, "Consumed " + purchase.getSku()));
	}
}

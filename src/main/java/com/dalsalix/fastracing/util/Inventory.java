/*
 * Holds purchases keyed by SKU, in insertion order. Only classes in this package can add them, and
 * a later purchase of the same SKU replaces the earlier one.
 */
package com.dalsalix.fastracing.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The in-app purchases the player owns, by SKU. */
public class Inventory
{
	private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}

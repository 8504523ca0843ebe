package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play billing (not reached here): a purchase as the store reports it, its
 * JSON (a, parsed in c) and signature.
 */
public final class Purchase {

	public final String a;
	public final String b;
	public final JSONObject c;

	public Purchase(String originalJson, String signature) throws JSONException {
		this.a = originalJson;
		this.b = signature;
		this.c = new JSONObject(originalJson);
	}

	/** The ids of the products bought. */
	public List<String> a() {
		List<String> products = new ArrayList<>();
		JSONArray ids = c.optJSONArray("productIds");
		if (ids != null) {
			for (int i = 0; i < ids.length(); i++) {
				products.add(ids.optString(i));
			}
		} else if (c.has("productId")) {
			products.add(c.optString("productId"));
		}
		return products;
	}

	/** 1: purchased, 2: pending (the store's state 4). */
	public int b() {
		return c.optInt("purchaseState", 1) == 4 ? 2 : 1;
	}

	public int getPurchaseState() {
		return b();
	}

	@Override
	public String toString() {
		return "Purchase. Json: " + a;
	}
}

package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play billing (not reached here): told of purchases. a: purchases that a
 * purchase flow updated; c: the answer to a query for owned purchases. An implementation
 * overrides c in one of its two forms (the app names the result both ways).
 */
public interface k {

	/** A listener that takes no purchase updates ignores them. */
	default void a(BillingResult result, List list) {
	}

	default void c(g_2 result, List list) {
		c(BillingResult.of(result), list);
	}

	default void c(BillingResult result, List list) {
		c((g_2) result, list);
	}
}

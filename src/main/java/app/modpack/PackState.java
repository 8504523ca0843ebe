/*
 * The states a pack can be in; VALUES caches values(), which copies its array on each call.
 */
package app.modpack;

import app.account.ValueSerializer;

public enum PackState {
	
	PENDING,
	ENABLED,
	ENABLED_ACTIVE,
	DISABLED;

	public static final ValueSerializer CREATOR = new ValueSerializer(28);
	
	public static final PackState[] VALUES = values();
	
}

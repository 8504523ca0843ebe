/*
 * Four object lists and a running total, encoded by its Border codec.
 */
package app.account;

import app.collect.ObjectList;

public final class UsageStats {

	public static final Border CODEC = new Border(7);

	public ObjectList first, second, third, fourth;

	public long total;

}

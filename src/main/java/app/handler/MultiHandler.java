package app.handler;

import app.android.GdxApplication;
import app.common.ResultHandler;
import app.vfs.LocationType;

/**
 * One result handler class for several platform requests; kind picks the branch.
 * <ul>
 * <li>15: storage access for the store home of the platform (owner): once granted, the folder
 * named by value is created there; a refusal is logged.</li>
 * </ul>
 */
public final class MultiHandler implements ResultHandler {
	public final int kind;
	public final Object owner;
	public final Object value;
	/** Passed on by the caller; kind 15 does not read it. */
	public final boolean flag;

	public MultiHandler(int kind, Object owner, Object value, boolean flag) {
		this.kind = kind;
		this.owner = owner;
		this.value = value;
		this.flag = flag;
	}

	@Override
	public void onSuccess() {
		switch (kind) {
			default: {
				String name = (String) value;
				// A path ending in a slash is a folder: create() makes it (and its parents).
				((GdxApplication) owner).createResource(LocationType.STORE_HOME,
						name == null ? "" : name.isEmpty() || name.endsWith("/") ? name : name + "/").create();
			}
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
			default:
				((GdxApplication) owner).logError("Store home not available (" + value + "): " + error);
		}
	}
}

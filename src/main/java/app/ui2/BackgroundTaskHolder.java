package app.ui2;

import app.android.GdxApplication;

/**
 * Holds the running application for a delegate that hands it a chosen proxy endpoint; the
 * application then sends every connection through that proxy.
 */
public final class BackgroundTaskHolder {
	/** The application whose connections the posted proxy endpoint applies to. */
	public final GdxApplication target;

	public BackgroundTaskHolder(GdxApplication target) {
		this.target = target;
	}
}

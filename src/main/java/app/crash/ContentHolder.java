package app.crash;

import app.system.DataFlavor;
import app.system.Transferable;

/**
 * A clipboard: holds one transferable payload, which can be read back, checked for a flavor and
 * replaced.
 */
public abstract class ContentHolder {

	/**
	 * The payload now held, or null when there is none.
	 */
	public abstract Transferable getContents();

	/**
	 * Whether the payload now held can be had in the given flavor.
	 */
	public abstract boolean supports(DataFlavor flavor);

	/**
	 * Replaces the payload.
	 */
	public abstract void setContents(Transferable contents);
}

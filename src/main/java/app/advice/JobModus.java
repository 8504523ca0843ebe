package app.advice;

import app.ui12.MultiCallback;

/**
 * Type key under which the skin registers its popup menu style.
 */
public final class JobModus {

	/** Key of the {@link PopupMenuStyle}; built with 26, as the other style keys. */
	public static final MultiCallback POPUP_MENU = new MultiCallback(26);

	private JobModus() {
	}
}

package app.advice;

import app.ui12.MultiCallback;

/**
 * Type key under which the skin registers its label style.
 */
public final class ConfigEditorListener {

	/** Key of the {@link LabelStyle}; built with 26, as the other style keys. */
	public static final MultiCallback TYPE = LabelElement.TYPE;

	private ConfigEditorListener() {
	}
}

package app.model5;

/**
 * Flags of a model template or object: permanent ones survive, internal ones stay out of menus.
 */
public final class ModelFlags {
	public boolean permanent;
	public boolean internal;
}

package app.model5;

/**
 * Where a model may be placed: at all, and once per realm.
 */
public final class ModelPlacement {
	public boolean allowed;
	public boolean perRealm;
}

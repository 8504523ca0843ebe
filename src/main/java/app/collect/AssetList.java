package app.collect;

/**
 * Assets collected from a model for loading; kind tells which sort of assets the list is for.
 */
public final class AssetList extends ObjectList {
	public final int kind;

	public AssetList(int capacity, int kind) {
		super(capacity, true);
		this.kind = kind;
	}
}

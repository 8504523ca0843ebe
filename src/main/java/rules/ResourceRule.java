package rules;

/**
 * Whose units an effect that hands out resources serves: the owner's own, its allies' and its
 * enemies'.
 */
public final class ResourceRule {
	public boolean forOwner;
	public boolean forAllies;
	public boolean forEnemies;
}

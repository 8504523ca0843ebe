package app.layoutrules;

/**
 * The rule by which a view is sized in its container; kind tells the rules apart.
 */
public final class SizeRule {
	public final int kind;

	public SizeRule(int kind) {
		this.kind = kind;
	}
}

package app.handlers;

/**
 * Which of the listed resources a resource dialog offers; kind picks the rule (19: the resources
 * of the editor's selection, as the scenario editor's resource choice lists them). The dialog that
 * takes it reads the rule from kind.
 */
public final class ResourceFilter {
	public final int kind;

	public ResourceFilter(int kind) {
		this.kind = kind;
	}
}

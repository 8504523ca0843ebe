package holders;

/**
 * A reference from a screen to the dialog it opened; a screen whose slot holds none has no
 * dialog open.
 */
public final class Link {
	public final Object target;

	public Link(Object target) {
		this.target = target;
	}
}

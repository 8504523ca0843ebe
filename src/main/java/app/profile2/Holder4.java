package app.profile2;

/** Holds the request panel whose selected request a dispatcher accepts or rejects. */
public final class Holder4 {
	public final Panel3 panel;

	public Holder4(Panel3 panel) {
		this.panel = panel;
	}
}

package app.bars;

/**
 * The images of one bar in a list: its background, the overlay drawn tinted over it, and the icon
 * drawn on top.
 */
public class BarSprites {
	public final Object background;
	public final Object overlay;
	public final Object icon;
	/** The level sprites drawn over the icon, from empty to full; null for a bar without them. */
	public Object levels;

	public BarSprites(Object background, Object overlay, Object icon) {
		this.background = background;
		this.overlay = overlay;
		this.icon = icon;
	}
}

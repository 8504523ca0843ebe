package app.layout;

import audio.volume.AudioSource;
import app.callback5.ExtendedPairPredicate;
import app.font.FontMetrics;
import app.menu2.DropdownMenu2;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import widget.Widget;

/**
 * Style data for the option list, copied once from the LayoutConfig. Every per-state array holds
 * five slots, indexed by MenuItemState ordinal, and slot 4 doubles as the disabled state.
 */
public final class StyleResources implements ExtendedPairPredicate {

	/**
	 * This key selects the LayoutConfig in the parser. The cast below fails if a different type is
	 * registered under it.
	 */
	public static final MultiCallback stylesKey = new MultiCallback(26);

	public final Canvas baseView;
	public final Canvas fallbackView;
	public final Size minimumSize;
	public final Size minBounds;
	public final Size maxBounds;
	public final Insets padding;
	public final Alignment alignment;
	public final FontMetrics textLayout;
	public final Gapping gaps;
	public final AudioSource fonts;

	public final int[] baselines;
	public final Size[] paddings;
	public final Canvas[] enabledViews;
	public final Canvas[] disabledViews;

	public DropdownMenu2 state;

	public StyleResources(final AbstractStyleParser styles) {
		super();

		final LayoutConfig options = (LayoutConfig)styles.lookup(stylesKey);

		baselines = new int[5];
		paddings = new Size[5];
		enabledViews = new Canvas[5];
		disabledViews = new Canvas[5];

		this.baseView = options.baseView;
		this.minBounds = options.minBounds;
		this.maxBounds = options.maxBounds;

		this.padding = options.padding;
		this.minimumSize = options.minimumSize;

		this.gaps = options.gaps;
		this.alignment = options.alignment;

		this.fonts = options.fonts;
		this.textLayout = options.textLayout;

		this.baselines[0] = options.baseline0;
		this.baselines[1] = options.baseline1;
		this.baselines[2] = options.baseline2;
		this.baselines[3] = options.baseline3;
		this.baselines[4] = options.baseline4;

		this.paddings[0] = options.padding0;
		this.paddings[1] = options.padding1;
		this.paddings[2] = options.padding2;
		this.paddings[3] = options.padding3;
		this.paddings[4] = options.padding4;

		this.enabledViews[0] = options.enabledView0;
		this.enabledViews[1] = options.enabledView1;
		this.enabledViews[2] = options.enabledView2;
		this.enabledViews[3] = options.enabledView3;
		this.enabledViews[4] = options.enabledView4;

		this.fallbackView = options.fallbackView;

		this.disabledViews[0] = options.disabledView0;
		this.disabledViews[1] = options.disabledView1;
		this.disabledViews[2] = options.disabledView2;
		this.disabledViews[3] = options.disabledView3;
		this.disabledViews[4] = options.disabledView4;

	}

	@Override
	public int getWidth() {
		// Reports the smaller of the minimum and maximum bounds, so a maximum below the minimum
		// wins.
		return minBounds.width > this.maxBounds.width ? this.maxBounds.width : minBounds.width;
	}

	@Override
	public int getHeight() {
		final int minimumHeight = minBounds.height;
		final int maximumHeight = maxBounds.height;
		return (minimumHeight > maximumHeight) ?maximumHeight :minimumHeight;
	}

	@Override
	public void attachTo(final Widget state) {
		this.state = (DropdownMenu2)state;
	}

	@Override
	public int getWidthAt(final int x) {
		// Throws a NullPointerException. The per-position size is not supported for this type.
		throw null;
	}

	@Override
	public int getHeightAt(final int x) {
		throw null;
	}

}

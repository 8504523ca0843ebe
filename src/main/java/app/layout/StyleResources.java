/*
 * Gathers a dropdown list's styles from the LayoutConfig that the parser holds under stylesKey. It
 * stores them in plain fields and in four parallel five-slot arrays, which OptionView indexes by
 * item state. The slots run in the order normal, rollover, pressed, hover, disabled. The disabled
 * set is filled from the config's checked and unchecked icons and its title view. OptionView uses
 * that set while the menu is pendingOpen. The size methods clamp the minimum bounds to the maximum
 * on each axis.
 */
package app.layout;

import audio.volume.AudioSource;
import app.callback5.ExtendedPairPredicate;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.menu2.DropdownMenu2;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import widget.Widget;

public final class StyleResources implements ExtendedPairPredicate {

	/**
	 * The key under which the parser holds this list's LayoutConfig.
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

	/**
	 * Slot order in all four arrays: 0 normal, 1 rollover, 2 pressed, 3 hover, 4 disabled.
	 * OptionView reads slot 0 to measure and slot 4 for disabled items.
	 */
	public final int[] baselines;
	public final Size[] paddings;
	public final Canvas[] enabledViews;
	public final Canvas[] disabledViews;

	/**
	 * The dropdown bound through handleNode; it is null until then.
	 */
	public DropdownMenu2 state;

	public StyleResources(final AbstractStyleParser styles) {
		super();

		// The cast requires the object registered under stylesKey to be a LayoutConfig.
		final LayoutConfig options = (LayoutConfig)styles.lookup(stylesKey);

		baselines = new int[5];
		paddings = new Size[5];
		enabledViews = new Canvas[5];
		disabledViews = new Canvas[5];

		// minBounds is taken from the config's transitionOut and maxBounds from its maximumSize.
		this.baseView = options.transition;
		this.minBounds = options.transitionOut;
		this.maxBounds = options.maximumSize;

		this.padding = options.padding;
		this.minimumSize = options.minimumSize;

		this.gaps = options.gapping;
		this.alignment = options.alignment;

		this.fonts = options.animation;
		this.textLayout = options.font;

		// The per-state offsets fill the baselines that OptionView passes to the text layout.
		this.baselines[0] = options.normalOffset;
		this.baselines[1] = options.rolloverOffset;
		this.baselines[2] = options.pressedOffset;
		this.baselines[3] = options.hoverOffset;
		this.baselines[4] = options.disabledOffset;

		// These Sizes become the per-state shifts that OptionView adds to its drawing positions.
		this.paddings[0] = options.normalSize;
		this.paddings[1] = options.rolloverSize;
		this.paddings[2] = options.pressedSize;
		this.paddings[3] = options.hoverSize;
		this.paddings[4] = options.disabledSize;

		this.enabledViews[0] = options.normalView;
		this.enabledViews[1] = options.rolloverView;
		this.enabledViews[2] = options.pressedView;
		this.enabledViews[3] = options.hoverView;
		this.enabledViews[4] = options.disabledView;

		this.fallbackView = options.fallbackView;

		// The disabled set is filled from the config's checked and unchecked icons and its title
		// view, in that slot order.
		this.disabledViews[0] = options.checkedIcon;
		this.disabledViews[1] = options.checkedDisabledIcon;
		this.disabledViews[2] = options.uncheckedIcon;
		this.disabledViews[3] = options.uncheckedDisabledIcon;
		this.disabledViews[4] = options.titleView;

	}

	@Override
	public int getMaxWidth() {
		// Returns the smaller of the two widths. Example: a minimum of 120 and a maximum of 100
		// give 100.
		return minBounds.width > this.maxBounds.width ? this.maxBounds.width : minBounds.width;
	}

	@Override
	public int getMarginLeft() {
		// Returns the smaller of the minimum and maximum heights, as getMaxWidth does for widths.
		final int minimumHeight = minBounds.height;
		final int maximumHeight = maxBounds.height;
		return (minimumHeight > maximumHeight) ?maximumHeight :minimumHeight;
	}

	@Override
	public void handleNode(final Widget state) {
		// The cast requires the bound widget to be a DropdownMenu2.
		this.state = (DropdownMenu2)state;
	}

	/**
	 * Draws nothing itself: the list's InnerDrawer and each OptionView draw from these styles.
	 */
	@Override
	public void render(final Batch batch) {
	}

	@Override
	public void renderContent(final Batch batch) {
	}

	@Override
	public int measurePreferredWidth(final int x) {
		throw null;
	}

	@Override
	public int measurePreferredHeight(final int x) {
		throw null;
	}

}

/*
 * Holds the resolved look for menu buttons. The constructor looks up a LayoutSpec2 under
 * ComponentBase.TYPE and copies its label, icon, gap and font settings. It spreads the five
 * per-state offsets, sizes and views into parallel arrays indexed normal 0, rollover 1, pressed 2,
 * hover 3 and disabled 4. It also builds the check-mark icons, and renderers such as
 * ButtonMeasurer read all of these fields by index. attach stores the MenuButton this look belongs
 * to.
 */
package app.layout;

import app.effects.FixedSizeWrapper;
import app.effects.IndexedWrapper;
import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.menu2.MenuButton;
import app.menu2.MenuItemBase;
import app.nodes.BaseNode;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;
import widget.Widget;

public class ComponentBase extends AbstractOptionLayout implements BaseNode
{
	public static final MultiCallback TYPE = new MultiCallback(26);

	/**
	 * A one-character string that ButtonMeasurer both measures and draws for items that have a
	 * group.
	 */
	public static final String ARROW_TEXT = String.valueOf('\u25ba');

	public MenuButton buttonView;
	public final AudioSource animation;
	public final Size labelSize;
	public final Insets labelInsets;
	public final Size iconSize;
	public final Gapping labelGapping;
	public final Gapping iconGapping;
	public final FontMetrics labelFont;
	public final int[] stateOffsets;
	public final Size[] stateSizes;
	public final Canvas[] stateViews;
	public final Canvas fallbackView;
	/** Offset of a popup's content from the button's anchor: the panel insets, so the frame drawn
	 * around the content starts at the anchor. */
	public final Size margin;
	public final FixedSizeWrapper checkedIcon;
	public final IndexedWrapper checkedDisabledIcon;
	public final IndexedWrapper uncheckedIcon;
	public final IndexedWrapper uncheckedDisabledIcon;

	public ComponentBase(AbstractStyleParser parser)
	{
		// The lookup is cast to LayoutSpec2 both here and below, so any other type stored under
		// TYPE fails with ClassCastException.
		super((LayoutSpec2) parser.lookup(ComponentBase.TYPE));
		// The three other icons wrap this one with an integer argument; uncheckedDisabledIcon is
		// the same object as uncheckedIcon.
		this.checkedIcon = MenuItemBase.createIcon('\u2713');
		this.checkedDisabledIcon = new IndexedWrapper(1627389951, this.checkedIcon);
		this.uncheckedIcon = new IndexedWrapper(-16777216, this.checkedIcon);
		this.uncheckedDisabledIcon = this.uncheckedIcon;
		// All three arrays have 5 slots, matching ButtonMeasurer's use of the ordinal and its
		// fixed slot 4 for disabled.
		this.stateOffsets = new int[5];
		this.stateSizes = new Size[5];
		this.stateViews = new Canvas[5];

		LayoutSpec2 spec = (LayoutSpec2) parser.lookup(ComponentBase.TYPE);
		this.animation = spec.animation;
		this.labelSize = spec.labelSize;
		this.labelInsets = spec.labelInsets;
		this.iconSize = spec.iconSize;
		this.labelGapping = spec.labelGapping;
		this.iconGapping = spec.iconGapping;
		this.labelFont = spec.labelFont;

		this.stateOffsets[0] = spec.normalOffset;
		this.stateOffsets[1] = spec.rolloverOffset;
		this.stateOffsets[2] = spec.pressedOffset;
		this.stateOffsets[3] = spec.hoverOffset;
		this.stateOffsets[4] = spec.disabledOffset;

		this.stateViews[0] = spec.normalView;
		this.stateViews[1] = spec.rolloverView;
		this.stateViews[2] = spec.pressedView;
		this.stateViews[3] = spec.hoverView;
		this.stateViews[4] = spec.disabledView;

		this.stateSizes[0] = spec.normalSize;
		this.stateSizes[1] = spec.rolloverSize;
		this.stateSizes[2] = spec.pressedSize;
		this.stateSizes[3] = spec.hoverSize;
		this.stateSizes[4] = spec.disabledSize;
		this.fallbackView = spec.fallbackView;
		// this.insets is inherited and filled by the superclass constructor, so it is already set
		// when this line runs.
		this.margin = Size.of(this.insets.left, this.insets.top);
	}

	@Override
	public void attach(Widget w)
	{
		this.buttonView = (MenuButton) w;
	}

}

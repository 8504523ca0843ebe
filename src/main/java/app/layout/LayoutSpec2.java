/*
 * Immutable button style spec. The first six arguments go to OptionLayoutSpec, and the rest set
 * label, icon and font values plus an offset, size and view for each of five states and a fallback
 * view. getType returns ComponentBase.TYPE, and ComponentBase looks this spec up under that key
 * and copies the fields into its state arrays.
 */
package app.layout;

import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;
import timeline.Timeline;

public final class LayoutSpec2 extends OptionLayoutSpec
{

	public final AudioSource animation;
	public final Size labelSize;
	public final Insets labelInsets;
	public final Size iconSize;
	public final Gapping labelGapping;
	public final Gapping iconGapping;
	public final FontMetrics labelFont;
	public final int hoverOffset;
	public final Size hoverSize;
	public final Canvas hoverView;
	public final int pressedOffset;
	public final Size pressedSize;
	public final Canvas pressedView;
	public final int rolloverOffset;
	public final Size rolloverSize;
	public final Canvas rolloverView;
	/**
	 * Through ComponentBase, ButtonMeasurer passes each state's offset to drawAligned, uses its
	 * size as a content shift and draws its view as the background.
	 */
	public final int normalOffset;
	public final Size normalSize;
	public final Canvas normalView;
	public final int disabledOffset;
	public final Size disabledSize;
	public final Canvas disabledView;
	public final Canvas fallbackView;

	/**
	 * The parameters run normal, rollover, pressed, hover, disabled, although the fields are
	 * declared from hover; pview2 is the pressed view, while pview goes to the superclass.
	 */
	public LayoutSpec2(Timeline trin, Timeline trout, Canvas pview, Insets pIns, Size pmin,
		Size pmax, AudioSource aanim, Size lbsize, Insets lbIns, Size iconsize, Gapping lbgap,
		Gapping iconGap, FontMetrics lbFont, int noffs, Size nsize, Canvas nview, int roffs,
		Size rsize, Canvas rview, int poffs, Size psize, Canvas pview2, int hoffs, Size hsize,
		Canvas hview, int doffs, Size dsize, Canvas dview, Canvas fview)
	{
		super(trin, trout, pview, pIns, pmin, pmax);
		this.animation = aanim;
		this.labelSize = lbsize;
		this.labelInsets = lbIns;
		this.iconSize = iconsize;
		this.labelGapping = lbgap;
		this.iconGapping = iconGap;
		this.labelFont = lbFont;
		this.normalOffset = noffs;
		this.normalSize = nsize;
		this.normalView = nview;
		this.rolloverOffset = roffs;
		this.rolloverSize = rsize;
		this.rolloverView = rview;
		this.pressedOffset = poffs;
		this.pressedSize = psize;
		this.pressedView = pview2;
		this.hoverOffset = hoffs;
		this.hoverSize = hsize;
		this.hoverView = hview;
		this.disabledOffset = doffs;
		this.disabledSize = dsize;
		this.disabledView = dview;
		this.fallbackView = fview;
	}

	@Override
	public final MultiCallback getType()
	{
		return ComponentBase.TYPE;
	}

}

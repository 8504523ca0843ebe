/*
 * Immutable bundle of style values for the StyleResources.stylesKey type. It holds the panel
 * transition, sizes, padding, gapping, alignment, animation and font. It also holds an offset,
 * size and view for each of the normal, rollover, pressed, hover and disabled states, plus four
 * check icons, a fallback view and a title view. The constructor only copies its arguments into
 * the fields.
 */
package app.layout;

import app.font.FontMetrics;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.skin.Typed;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;

public final class LayoutConfig implements Typed
{

	public final Canvas transition;
	public final Size transitionOut;
	public final Size minimumSize;
	public final Insets padding;
	public final Size maximumSize;
	public final Gapping gapping;
	public final Alignment alignment;
	public final AudioSource animation;
	public final FontMetrics font;
	public final int normalOffset;
	public final Size normalSize;
	public final Canvas normalView;
	public final int rolloverOffset;
	public final Size rolloverSize;
	public final Canvas rolloverView;
	public final int pressedOffset;
	public final Size pressedSize;
	public final Canvas pressedView;
	public final int hoverOffset;
	public final Size hoverSize;
	public final Canvas hoverView;
	public final int disabledOffset;
	public final Size disabledSize;
	public final Canvas disabledView;
	public final Canvas checkedIcon;
	public final Canvas checkedDisabledIcon;
	public final Canvas uncheckedIcon;
	public final Canvas uncheckedDisabledIcon;
	public final Canvas fallbackView;
	public final Canvas titleView;

	/**
	 * The parameter order differs from the field order: padding is taken from pIns2, transitionOut
	 * from trout and minimumSize from pmin, so callers must follow this parameter list.
	 */
	public LayoutConfig(Canvas trin, Insets pIns, Size trout, Size pmin, Insets pIns2, Size pmax,
		Gapping gap, Alignment algn, AudioSource aanim, FontMetrics ffont, int noffs, Size nsize,
		Canvas nview, int roffs, Size rsize, Canvas rview, int poffs, Size psize, Canvas pview,
		int hoffs, Size hsize, Canvas hview, int doffs, Size dsize, Canvas dview, Canvas cicview,
		Canvas cdview, Canvas ucview, Canvas udview, Canvas fview, Canvas tview)
	{
		super();
		this.transition = trin;
		this.transitionOut = trout;
		this.minimumSize = pmin;
		this.padding = pIns2;
		this.maximumSize = pmax;
		this.gapping = gap;
		this.alignment = algn;
		this.animation = aanim;
		this.font = ffont;
		this.normalOffset = noffs;
		this.normalSize = nsize;
		this.normalView = nview;
		this.rolloverOffset = roffs;
		this.rolloverSize = rsize;
		this.rolloverView = rview;
		this.pressedOffset = poffs;
		this.pressedSize = psize;
		this.pressedView = pview;
		this.hoverOffset = hoffs;
		this.hoverSize = hsize;
		this.hoverView = hview;
		this.disabledOffset = doffs;
		this.disabledSize = dsize;
		this.disabledView = dview;
		this.checkedIcon = cicview;
		this.checkedDisabledIcon = cdview;
		this.uncheckedIcon = ucview;
		this.uncheckedDisabledIcon = udview;
		this.fallbackView = fview;
		this.titleView = tview;
	}

	@Override
	public final MultiCallback getType()
	{
		// This key is how the config is found among the parsed styles.
		return StyleResources.stylesKey;
	}

}

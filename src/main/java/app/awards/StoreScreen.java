/*
 * Builds a single 50 by 50 icon button with a tooltip pane around it and returns that pane as the
 * screen's target. The button style uses zero insets and gap, the palette and text font of the
 * current game style, and zero-size exact sizes with empty nodes in its remaining slots.
 */
package app.awards;

import app.advice.InputRenderer;
import audio.volume.AudioSource;

import com.android.billingclient.api.g0_2;

import app.crash.Diagnostics;

import app.animation.ScaleEffect;

import app.font.FontMetrics;

import app.ui11.ActionHandler;
import handler.ScreenKey;

import icons.Icons;
import icons.ViewBase;

import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;

import app.effects.EmptyNode;

import widget.Element;

import app.advice.ButtonStyle;
import skin.ButtonStyleSpec;
import app.advice.TooltipRenderer;

import app.skin.AbstractStyleParser;

import app.gui.column.Strings;

import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.StringListener;

public final class StoreScreen extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(9);
	public ActionHandler handler;
	/** The listener of the row that the icon stands for; a release of the button goes to it. */
	public StringListener callback;
	public final Button button;
	public final DelayedHoverPane buttonHolder;

	public StoreScreen() {
		super(Icons.DEFAULT);
		Object defaultStyle = app.advice.InputRenderer.TYPE;
		Insets insets = Insets.of(0, 0, 0, 0);
		Size iconSize = Size.of(50, 50);
		Gapping gapping = Gapping.of(0);
		ScaleEffect scaleEffect = AbstractStyleParser.scaleEffect;
		// Diagnostics.currentGame must be an AbstractStyleParser for these casts.
		AudioSource palette = ((AbstractStyleParser) Diagnostics.currentGame).getPalette();
		FontMetrics fontMetrics = ((AbstractStyleParser) Diagnostics.currentGame).getTextFont();
		FontMetrics fontMetrics2 = ((AbstractStyleParser) Diagnostics.currentGame).getTextFont();
		Alignment alignment = Alignment.TEXT_C_VIEW_L;
		Size size1 = Size.exact(0, 0);
		EmptyNode empty = EmptyNode.INSTANCE;
		Size size2 = Size.exact(0, 0);
		Size size3 = Size.exact(0, 0);
		Size size4 = Size.exact(0, 0);
		Size size5 = Size.exact(0, 0);
		Size size6 = Size.exact(0, 0);
		Size size7 = Size.exact(0, 0);
		// After the alignment, the spec takes seven groups of zero, an exact 0 by 0 size and
		// EmptyNode.INSTANCE; the seven sizes are separate objects.
		ButtonStyleSpec spec = new ButtonStyleSpec(insets, iconSize, gapping, palette, fontMetrics, fontMetrics2, alignment, 0, size1, empty, 0, size2, empty, 0, size3, empty, 0, size4, empty, 0, size5, empty, 0, size6, empty,
				0, size7, empty);
		ButtonStyle buttonStyle = new ButtonStyle(spec);
		// The InputRenderer is built from that style, and the button from the renderer.
		button = new Button(new InputRenderer(buttonStyle), null, null, null);
		button.stateListener = new g0_2(this);
		AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
		TooltipRenderer tooltipRenderer = Strings.tooltipStyle(style, style);
		// The pane wraps the button with the game's tooltip style; handler and callback are not
		// set here.
		this.buttonHolder = new DelayedHoverPane(tooltipRenderer, button, null);
	}

	@Override
	public final Element getTarget() {
		return buttonHolder;
	}
}

/*
 * Builds an InputRenderer whose ButtonStyle is either given or built around one Box. createStyle
 * wraps the box once centred, then again scaled by 1.1. It hands these wrappers to the sprite
 * slots of the style and reads its sound and font metrics from Diagnostics.currentGame, so that
 * object must be an AbstractStyleParser when the Box constructor runs.
 */
package app.layout;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.animation.ScaleEffect;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.Box;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.ScaledNode;
import app.effects.SolidRect;
import app.font.FontMetrics;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.skin.AbstractStyleParser;
import app.effects.AlignedWrapper;
import audio.volume.AudioSource;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;

/**
 * An {@link InputRenderer} that can build a default {@link ButtonStyle}
 * around a {@link Box}.
 */
public final class DefaultLabel extends InputRenderer {

	/**
	 * Creates a renderer with the default style for {@code box}.
	 *
	 * @param box content shown by the default style
	 */
	public DefaultLabel(final Box box) {
		// createStyle has to be static because Java allows no instance method call inside the
		// super() argument, before the object is built.
		super(createStyle(box));
	}

	/**
	 * Creates a label with an explicit {@link ButtonStyle}.
	 * Delegates directly to {@link InputRenderer#InputRenderer(ButtonStyle)}.
	 *
	 * @param style configuration bundle for this renderer
	 */
	public DefaultLabel(final ButtonStyle style) {
		super(style);
	}

	/**
	 * The unpressed and pressed slots both wrap scrollX, while the hover, ready and two inset
	 * slots all wrap scrollY, so every sprite draws the same Box.
	 */
	private static ButtonStyle createStyle(final Box box) {
		final AlignedWrapper scrollX = new AlignedWrapper(box, HorizontalFit.CENTER, VerticalFit.MIDDLE);
		final ScaledNode scrollY = new ScaledNode(scrollX, 1.1f);
		final Insets padding = Insets.of(0, 0, 0, 0);
		final Size hitBox = Size.of(54, 56);
		final Gapping legacyPadding = Gapping.of(0);
		final ScaleEffect yRate = AbstractStyleParser.linearTransition;
		// The cast throws ClassCastException unless Diagnostics.currentGame is an
		// AbstractStyleParser; a null currentGame passes the cast and then fails on the call.
		final AudioSource gesture = ((AbstractStyleParser) Diagnostics.currentGame).getAnimationH();
		final FontMetrics bodyFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
		// Both font slots come from getTextSizeNormal, so body and emphasis text use the same
		// metrics.
		final FontMetrics emphasisFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
		final Alignment originSide = Alignment.TEXT_R_VIEW_L;
		final IndexedWrapper unpressedSprite = new IndexedWrapper(-2039584, scrollX);
		final IndexedWrapper pressedSprite = new IndexedWrapper(-2039584, scrollX);
		final IndexedWrapper hoverSprite = new IndexedWrapper(-1, scrollY);
		final IndexedWrapper readySprite = new IndexedWrapper(-1, scrollY);
		// graphic and the inset wrapper given to selectedSprite are two separate InsetWrapper
		// objects built with the same arguments over scrollY.
		final InsetWrapper graphic = new InsetWrapper(scrollY, 0, 0, 1, -1);
		final IndexedWrapper scrollY2 = new IndexedWrapper(-1, graphic);
		final IndexedWrapper selectedSprite = new IndexedWrapper(-1, new InsetWrapper(scrollY, 0, 0, 1, -1));
		// After originSide, the arguments come in seven groups of an int, an offset and a sprite.
		// The groups for scrollY2 and selectedSprite use offset (0, 1) and the others (0, 0). The
		// last group's sprite combines a SolidRect with another indexed wrapper over scrollX.
		return new ButtonStyle(padding, hitBox, legacyPadding, gesture, bodyFont, emphasisFont, originSide, -16777216, Size.withOffset(0, 0), unpressedSprite, -16777216, Size.withOffset(0, 0), pressedSprite, -16777216, Size.withOffset(0, 0), hoverSprite, -16777216, Size.withOffset(0, 0), readySprite, -16777216, Size.withOffset(0, 1), scrollY2, -16777216, Size.withOffset(0, 1), selectedSprite, -16777216, Size.withOffset(0, 0), AbstractFontRenderer.createLayerGroup(new SolidRect(-13027015), new IndexedWrapper(-10240, scrollX)));
	}
}

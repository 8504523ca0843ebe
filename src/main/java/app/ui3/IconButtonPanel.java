/*
 * Builds a single 18 by 18 icon button with zero insets and zero gap. Its style shows the same
 * centered 16 by 16 glyph in several variants: two wrapped with one value, one with another, one
 * with a third, plus a copy of the second variant shifted by an inset. getTarget returns that
 * button.
 */
package app.ui3;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.animation.ScaleEffect;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.AlignedWrapper;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.skin.AbstractStyleParser;
import app.ui2.ComponentFactory2;
import app.ui8.Button;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class IconButtonPanel extends ViewBase {

	public static final ComponentFactory2 iconStyle = new ComponentFactory2(23);

	public IconButtonPanel(IconLinkResolver resolver){
		super(resolver);
		AlignedWrapper glyph = AbstractFontRenderer.alignCenter(AbstractFontRenderer.createFrameSprite(Diagnostics.glyph('\u0010', 16.0F, 16.0F)));
		IndexedWrapper grayIcon = new IndexedWrapper(-3092272, glyph);
		IndexedWrapper whiteIcon = new IndexedWrapper(-1, glyph);
		// The shifted variant is the whiteIcon copy with insets 0, 0, 1, -1, so it sits slightly
		// offset from the unshifted one.
		InsetWrapper shiftedIcon = new InsetWrapper(whiteIcon, 0, 0, 1, -1);
		IndexedWrapper darkIcon = new IndexedWrapper(-14671840, glyph);
		Object defaultStyle = InputRenderer.TYPE;
		ScaleEffect transition = AbstractStyleParser.linearTransition;
		{
			// The seven icon slots take, in order, gray, gray, white, white, shifted white,
			// shifted white and dark. Which button state uses each slot is set by ButtonStyle's
			// parameter order, so reordering these arguments changes which icon shows in which
			// state.
			Button button = new Button(new InputRenderer(new ButtonStyle(Insets.of(0, 0, 0, 0), Size.of(18, 18), Gapping.of(0), ((AbstractStyleParser) Diagnostics.currentGame).getAnimationH(), ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), Alignment.TEXT_B, -1, Size.flexible(0, 0), grayIcon, -1, Size.flexible(0, 0), grayIcon, -1, Size.flexible(0, 0), whiteIcon, -1, Size.flexible(0, 0), whiteIcon, -1, Size.flexible(0, 0), shiftedIcon, -1, Size.flexible(0, 0), shiftedIcon, -1, Size.flexible(0, 0), darkIcon)), null, null, null);
			{
				this.button = button;
			}
		}
	}

	public final Button button;

	@Override
	public final Element getTarget(){
		return this.button;
	}

}

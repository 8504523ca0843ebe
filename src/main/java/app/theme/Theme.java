package app.theme;

import app.advice.ButtonSkin;
import app.advice.DefaultLabelFactory;
import app.advice.TextLabelRenderer;
import app.font.FontMetrics;
import app.layout.ButtonPanelView;
import app.layout.StyleResources;
import app.paint.Paint;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import timeline.Timeline;
import app.render.FrameView;
import app.render3.InsetWidgetHandler;

import audio.volume.AudioSource;

/**
 * The current skin as the account, clan, room and award screens see it: panel, link, tab, list
 * and field styles and the fonts, all built from the skin's registered factories.
 */
public abstract class Theme extends DefaultStyleConfig {

	/** The skin in use, also read as skin and as {@link Themes#current}: the last one built. */
	public static Theme current;
	public static Theme skin;

	/** The transitions a dialog panel opens and closes with, as the skins give them. */
	public static Timeline primaryPaint = AbstractStyleParser.popperTransition;
	public static Timeline secondaryPaint = AbstractStyleParser.linearTransition;

	public Theme() {
		current = this;
		skin = this;
		Themes.current = this;
	}

	/** Links are set as text labels. */
	public final TextLabelRenderer linkStyle() {
		return createTextLabel();
	}

	/** Tabs are laid out in a frame view. */
	public final FrameView tabStyle() {
		return createFrameView();
	}

	public final FrameView listSkin() {
		return createFrameView();
	}

	/** The image a dialog panel is drawn on. */
	public final Canvas panelSkin() {
		return getPanelImage();
	}

	public final ButtonSkin buttonSkin() {
		return new ButtonSkin(this);
	}

	/** The style chain a list wrapper renders with. */
	public final StyleResources listStyle() {
		return new StyleResources(this);
	}

	public final FontMetrics bodyFont() {
		return getTextSizeNormal();
	}

	/** The sound a plain button plays: the click sound. */
	public final AudioSource buttonFill() {
		return getClickSound();
	}

	public final FontMetrics buttonFont() {
		return getTextSizeNormal();
	}

	/** The face that scaled fonts are made from: the normal text font. */
	public final FontMetrics fontFace() {
		return getTextSizeNormal();
	}

	/** A text style of its own, a new label factory each call, so its colour may be set. */
	public final DefaultLabelFactory newTextStyle() {
		return createLabelFactory();
	}

	/** The border that decorated views are inset with: the shared inset handler. */
	public final InsetWidgetHandler getBorder() {
		return InsetWidgetHandler.INSTANCE;
	}
}

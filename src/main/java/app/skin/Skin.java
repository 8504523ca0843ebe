package app.skin;

import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.KnobNode;
import app.layout.ButtonPanelView;
import app.layout.HeaderSection;
import app.render.PaddedBoxRenderer;

import app.advice.NodeGroup;
import app.advice.LayoutParams;

import audio.volume.AudioSource;
import fonts.LinkFont;

/**
 * The current skin as the profile, checkout and editor screens see it: ready-made styles for
 * buttons, labels, notes, pages, popups and scroll panes, built from the registered factories.
 */
public abstract class Skin extends AbstractStyle {

	/** The sound a button plays when pressed: the skin's click sound. */
	public final AudioSource getButtonAnimation() {
		return getClickSound();
	}

	/** The panel a page is laid out on. */
	public final ButtonPanelView pageStyle() {
		return createButtonPanel();
	}

	/** Plain text is set with the label factory. */
	public final DefaultLabelFactory textStyle() {
		return createLabelFactory();
	}

	public final DefaultLabelFactory createLabelRenderer() {
		return createLabelFactory();
	}

	/** Notes are set as the small knob labels. */
	public final KnobNode noteStyle() {
		return createKnob();
	}

	/** The padded box that wraps scrolled content. */
	public final PaddedBoxRenderer scrollStyle() {
		return createPaddedBox();
	}

	/** The box drawn behind a screen's content. */
	public final PaddedBoxRenderer background() {
		return createPaddedBox();
	}

	/**
	 * A fresh link font, so that a screen may recolour its own copy: the rich text style's body
	 * font in its body colour.
	 */
	public final LinkFont linkFont() {
		LayoutParams style = (LayoutParams) getFactory(NodeGroup.DEFAULT_CAPACITY);
		return new LinkFont(style.imageLayout, style.imageFlags);
	}
}

package game.gui;

import app.align.Alignment;
import app.dialog.DialogFrame;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.editor.ModeNode;
import app.font.ScopedStateNode;
import app.geometry.Insets;
import app.geometry2.Size;
import app.paint.Paint;
import app.advice.ButtonSkin;
import app.layout.ButtonPanelView;

/**
 * The look of a dialog panel with buttons: paints, frame and insets, the panel and button skins,
 * the close icon in its light, dark and shadow forms, title and subtitle alignment and font, and
 * the nodes shown in the panel's free slots.
 */
public final class ButtonPanelStyle {
	public final Paint primaryPaint;
	public final Paint secondaryPaint;
	public final DialogFrame frame;
	public final Insets insets;
	public final Size offset;
	public final Size defaultOffset;
	public final ButtonPanelView panelSkin;
	public final ButtonSkin buttonSkin;
	public final Alignment iconAlign;
	public final IndexedWrapper iconLight;
	public final IndexedWrapper iconDark;
	public final InsetWrapper iconShadow;
	public final ModeNode background;
	public final Alignment titleAlign;
	public final Alignment subtitleAlign;
	public final int titleWidth;
	public final ScopedStateNode titleFont;
	public final int titleColor;
	public final Alignment contentAlign;
	public final ModeNode header;
	public final ModeNode footer;
	public final ModeNode left;
	public final ModeNode right;
	public final ModeNode overlay;

	public ButtonPanelStyle(Paint primaryPaint, Paint secondaryPaint, DialogFrame frame, Insets insets, Size offset,
			Size defaultOffset, ButtonPanelView panelSkin, ButtonSkin buttonSkin, Alignment iconAlign, IndexedWrapper iconLight,
			IndexedWrapper iconDark, InsetWrapper iconShadow, ModeNode background, Alignment titleAlign,
			Alignment subtitleAlign, int titleWidth, ScopedStateNode titleFont, int titleColor, Alignment contentAlign,
			ModeNode header, ModeNode footer, ModeNode left, ModeNode right, ModeNode overlay) {
		this.primaryPaint = primaryPaint;
		this.secondaryPaint = secondaryPaint;
		this.frame = frame;
		this.insets = insets;
		this.offset = offset;
		this.defaultOffset = defaultOffset;
		this.panelSkin = panelSkin;
		this.buttonSkin = buttonSkin;
		this.iconAlign = iconAlign;
		this.iconLight = iconLight;
		this.iconDark = iconDark;
		this.iconShadow = iconShadow;
		this.background = background;
		this.titleAlign = titleAlign;
		this.subtitleAlign = subtitleAlign;
		this.titleWidth = titleWidth;
		this.titleFont = titleFont;
		this.titleColor = titleColor;
		this.contentAlign = contentAlign;
		this.header = header;
		this.footer = footer;
		this.left = left;
		this.right = right;
		this.overlay = overlay;
	}
}

/*
 * A touch-scrolling list panel that first draws a rounded backdrop and a centred, localized title,
 * then draws its scrolled content on top of them.
 */
package app.profile2;

import app.awards.ScreenController;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.geometry.RoundedRectangle;
import app.geometry.Shapes;
import app.graphics.Batch;
import app.gui.column.TouchScroller;
import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import widget.Element;

public final class CandidatesPanel extends TouchScroller {
	public final String title = GameBase.translate("Candidates[i18n]: Candidates");
	public final ScopedStateNode titleRenderer;

	public CandidatesPanel(OrientedScrollView scroll, ScreenController list) {
		super((ResettableCounter) scroll, (Element) list);
		// The title font is built from the skin's normal text size and 32.0; the tint values are
		// fixed integers.
		var font = ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), 32.0F);
		var tint = TintSettings.createDefault();
		tint.visible = true;
		tint.setBaseAlpha(-13487566);
		tint.setHoverColor(1862270976);
		this.titleRenderer = ScopedStateNode.withState(font, tint);
	}

	@Override
	public final void render(Batch batch) {
		int width = this.width;
		int height = this.height;
		RoundedRectangle shape = Shapes.unitLine;
		// Shapes.unitLine is a shared static that is reshaped to this panel's size with radius 4
		// on every render, so its geometry holds only until the next update.
		shape.updateRoundedRect(0.0F, 0.0F, width, height, 4.0F);
		batch.fillPath(shape, -1879048192);
		Alignment horizontal = Alignment.CENTRED;
		Alignment vertical = Alignment.POPULAR;
		// The title goes into a box 50 high at y = height - 100 and 25 narrower than the panel;
		// super.render runs last so the list draws over the backdrop.
		this.titleRenderer.drawBox(batch, this.title, 0, height - 100, width - 25, 50, horizontal, vertical);
		super.render(batch);
	}
}

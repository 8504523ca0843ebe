/*
 * Button tile in a CampaignScreen's map list. Width follows the owner's root layout, two tiles per
 * row, and height is 75% of that width. render draws the icon cropped to fill the tile and a
 * double border. When the tile is not in its normal state, it also draws a brightened copy and an
 * animated dashed outline. It then draws the title and subtitle text and, in the normal state
 * only, up to four footer labels. Motion and hover events detach the tile when the tracker reports
 * that the primary pointer moved.
 */
package app.bundles.ui;

import app.advice.InputRenderer;
import app.animation.ScaleEffect;
import app.crash.Diagnostics;
import app.film.PictBase;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.graphics.BlendOp;
import app.input.PointerTracker;
import app.skin.AbstractStyleParser;
import app.ui8.Button;
import app.ui8.PressState2;

public final class MapListItem extends Button {

	public final CampaignScreen owner;
	/**
	 * Used only in getMaxWidth, as an amount subtracted from the root layout's width. In render, a
	 * local variable holding this.height hides it.
	 */
	public final int itemHeight;
	public final PictBase icon;
	/**
	 * The Norm title is shown in state NORM, and the Push title in every other press state, not
	 * only PUSH. The two subtitle fields follow the same rule.
	 */
	public final CharSequence titleNorm;
	public final CharSequence titlePush;
	public final CharSequence subNorm;
	public final CharSequence subPush;
	/**
	 * Only the sign matters: badgeText is drawn when this count is above zero, and extraCount
	 * gates extraText the same way.
	 */
	public final int badgeCount;
	public final CharSequence badgeText;
	public final int extraCount;
	public final CharSequence extraText;
	/**
	 * These flags gate the two right-aligned footer labels. The trailing label is placed outermost
	 * and the secondary label sits to its left.
	 */
	public final boolean hasTrailing;
	public final CharSequence trailingText;
	public final boolean hasSecondary;
	public final CharSequence secondaryText;

	public MapListItem(
		CampaignScreen host,
		InputRenderer layout,
		int itemHeight,
		PictBase icon,
		CharSequence titleNorm,
		CharSequence titlePush,
		CharSequence subNorm,
		CharSequence subPush,
		int badgeCount, CharSequence badgeText,
		int extraCount, CharSequence extraText,
		boolean hasTrailing, CharSequence trailingText,
		boolean hasSecondary, CharSequence secondaryText
	) {
		// The Button superclass gets the layout and three null arguments.
		super(layout, null, null, null);
		owner = host;
		this.itemHeight = itemHeight;
		this.icon = icon;
		this.titleNorm = titleNorm;
		this.titlePush = titlePush;
		this.subNorm = subNorm;
		this.subPush = subPush;
		this.badgeCount = badgeCount;
		this.badgeText = badgeText;
		this.extraCount = extraCount;
		this.extraText = extraText;
		this.hasTrailing = hasTrailing;
		this.trailingText = trailingText;
		this.hasSecondary = hasSecondary;
		this.secondaryText = secondaryText;
	}

	@Override
	public final int measurePreferredWidth(int width) {
		// The argument is ignored, so the preferred width is always the two-per-row width.
		return getMaxWidth();
	}

	@Override
	public final int getMarginLeft() {
		// Returns the preferred height of the max width, which is 75% of it. A max width of 200
		// gives 150.
		return measurePreferredHeight(getMaxWidth());
	}

	@Override
	public final int measurePreferredHeight(int height) {
		// Multiplication happens before division in integer math. An input of 201 gives 15075 /
		// 100 = 150.
		return height * 75 / 100;
	}

	/**
	 * For a root width of 420 and an itemHeight of 20, this gives (420 - 20) / 2 = 200.
	 */
	@Override
	public final int getMaxWidth() {
		// Two tiles per row: the root layout's width minus itemHeight, halved.
		return (owner.rootLayout.width - itemHeight) / 2;
	}

	@Override
	public final void render(Batch batch) {
		super.render(batch);
		// The press state is read once, so every test below sees the same value during this frame.
		PressState2 pressState = this.pressState;
		ScaleEffect effect = AbstractStyleParser.linearTransition;
		AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
		FontMetrics font = game.getTextSizeNormal();
		game = (AbstractStyleParser) Diagnostics.currentGame;
		FontMetrics subFont = game.getTextSizeNormal();
		int subFontHeight = subFont.lineHeight();
		int itemWidth = this.width;
		int itemHeight = this.height;
		int srcW;
		int srcH;
		// In state PUSH the whole tile is drawn one unit lower. popOffset at the end undoes this,
		// so both checks must test the same pushState.
		boolean pushState = pressState == PressState2.PUSH;
		if (pushState) {
			batch.translate(0.0F, 1.0F);
		}
		// --- icon 绘制 ---
		PictBase image = icon;
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		// Three pixels are cropped from each edge. A 106 by 86 image gives 100 by 80 of content.
		int contentW = imageWidth - 6;
		int contentH = imageHeight - 6;
		// fitW is the content width scaled to the tile height, and fitH is the content height
		// scaled to the tile width. Comparing them decides which axis is cropped.
		int fitW = contentW * itemHeight / contentH;
		int fitH = contentH * itemWidth / contentW;
		int modeX;
		int modeY;
		// If either fitted size is not positive, the source is the image size minus 12 in each
		// direction, starting at 3,3.
		if (fitW <= 0 || fitH <= 0) {
			srcW = imageWidth - 12;
			srcH = imageHeight - 12;
			modeX = 3;
			modeY = 3;
		} else if (fitW > itemWidth) {
			srcW = contentW * itemWidth / fitW;
			srcH = contentH;
			modeX = (contentW - srcW) / 2 + 3;
			modeY = 3;
		} else {
			srcW = contentW;
			srcH = contentH * itemHeight / fitH;
			modeX = 3;
			modeY = (contentH - srcH) / 2 + 3;
		}
		image.drawTile(batch, 0, 0, itemWidth, itemHeight, modeX, modeY, srcW, srcH);
		// Any state other than NORM counts as selected, including PUSH.
		boolean imageSelected = (pressState != PressState2.NORM);
		if (imageSelected) {
			// The same crop is drawn a second time with additive blending under the pushed colour,
			// which lightens the tile. The pops run in reverse order of the pushes.
			batch.pushBlend(BlendOp.ADD_COLOR);
			batch.pushColor(0x40FFFFFF);
			image.drawTile(batch, 0, 0, itemWidth, itemHeight, modeX, modeY, srcW, srcH);
			batch.popColor();
			batch.popBlend();
		}
		// Two rectangles in the same colour, the second inset by 1 and 2 smaller, make a two-line
		// border.
		batch.drawRect(0.0F, 0.0F, itemWidth, itemHeight, 0xFFB0CACE);
		batch.drawRect(1.0F, 1.0F, itemWidth - 2, itemHeight - 2, 0xFFB0CACE);
		if (imageSelected) {
			// Selected tiles get a solid outline and then a dashed one along the same path at
			// width 2. All four pushed states are popped in reverse order.
			batch.setLineWidth(2.0F);
			float x = 1.0F;
			float y = 0.0F;
			float w = itemWidth - 1;
			float h = itemHeight - 1;
			batch.drawRect(x, y, w, h, 0xFF000000);
			batch.pushDashLength(8.0F);
			// dashes move with time
			float scrollOffset = -(float) (batch.getTime() / 10L % 1024L);
			batch.pushDashPhase(scrollOffset);
			batch.drawRect(x, y, w, h, 0xFF63D8FF);
			batch.popDashPhase();
			batch.popDashLength();
			batch.popLineWidth();
		}
		CharSequence titleText;
		if (pressState == PressState2.NORM) {
			titleText = titleNorm;
		} else {
			titleText = titlePush;
		}
		CharSequence subText;
		if (pressState == PressState2.NORM) {
			subText = subNorm;
		} else {
			subText = subPush;
		}
		// The text box is 16 narrower than the tile, and all three text draws share it.
		int textWidth = itemWidth - 16;
		// offsetFor gives the box height that the three draws below use.
		int titleHeight = font.offsetFor(textWidth, titleText);
		// The subtitle is drawn twice, at x 5 and x 11. The title at x 8 comes last, so it lies on
		// top of both.
		font.drawNatural(batch, subText, 0, 5, 5, textWidth, titleHeight);
		font.drawNatural(batch, subText, 0, 11, 5, textWidth, titleHeight);
		font.drawNatural(batch, titleText, 0, 8, 5, textWidth, titleHeight);
		// Footer labels sit in one row whose top is subFontHeight + 5 above the bottom edge. They
		// are drawn only in state NORM.
		if (pressState == PressState2.NORM) {
			int left = 5;
			if (badgeCount > 0) {
				int w = subFont.measureText(badgeText);
				subFont.drawNatural(batch, badgeText, 0, 5, (itemHeight - subFontHeight) - 5, w, subFontHeight);
				// The extra label starts 3 after the badge. A badge 40 wide puts it at x 48, and
				// with no badge it starts at x 5.
				left = w + 8;
			}
			if (extraCount > 0) {
				int w = subFont.measureText(extraText);
				subFont.drawNatural(batch, extraText, 0, left, (itemHeight - subFontHeight) - 5, w, subFontHeight);
			}
			// Right-side labels are placed leftward from 5 inside the right edge. A trailing label
			// 30 wide on a 200-wide tile spans 165 to 195, and the secondary label then ends at
			// 162.
			int right = itemWidth - 5;
			if (hasTrailing) {
				int w = subFont.measureText(trailingText);
				subFont.drawNatural(batch, trailingText, 0, right - w, (itemHeight - subFontHeight) - 5, w, subFontHeight);
				right -= w + 3;
			}
			if (hasSecondary) {
				int w = subFont.measureText(secondaryText);
				subFont.drawNatural(batch, secondaryText, 0, right - w, (itemHeight - subFontHeight) - 5, w, subFontHeight);
			}
		}
		if (pushState) {
			batch.popOffset();
		}
	}


	@Override
	public final boolean dispatchMotion(int button, boolean shift, float delta, int x, int y, PointerTracker tracker) {
		// A primary-pointer move detaches this button and reports the event as unhandled instead
		// of passing it to Button.
		if (tracker.primaryMoved) {
			detach();
			return false;
		}
		return super.dispatchMotion(button, shift, delta, x, y, tracker);
	}

	@Override
	public final boolean dispatchHover(boolean hovered, boolean touched, int screenX, int screenY, PointerTracker tracker) {
		// Hover events follow the same rule as motion events.
		if (tracker.primaryMoved) {
			detach();
			return false;
		}
		return super.dispatchHover(hovered, touched, screenX, screenY, tracker);
	}
}

/*
 * Reads a panel-and-option style from a config block. create parses each key through the style
 * parser and slices the option view patch into three equal tiles for normal, rollover and pressed.
 * It then hands every value to the constructor. getType returns ToolbarSection.ROW_TYPE as the key
 * this spec is typed under.
 */
package app.layout;

import app.atlas.ManagedRegion;
import audio.volume.AudioSource;
import app.collect.Config;
import app.font.FontMetrics;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import timeline.Timeline;

public final class PanelLayout2 extends OptionLayoutSpec {

	public final Size offset;
	public final Insets optionPadding;
	public final Size optionMinimum;
	public final Gapping optionGapping;
	public final Alignment optionAlign;
	public final FontMetrics textLayout;
	/**
	 * The option text color, offset and view are kept once for each of the three states: normal,
	 * rollover and pressed.
	 */
	public final int normalColor;
	public final Size normalOffset;
	public final Canvas normalView;
	public final int rolloverColor;
	public final Size rolloverOffset;
	public final Canvas rolloverView;
	public final int pressedColor;
	public final Size pressedOffset;
	public final Canvas pressedView;

	/**
	 * The AudioSource comes from the parser itself and not from the block.
	 */
	public final AudioSource font;

	public PanelLayout2(
			final Timeline leftSide, final Timeline rightSide, final Canvas view, final Insets insets, final Size minimumBounds, final Size maximumBounds,
			final AudioSource font, final Size offset, final Insets optionPadding, final Size optionMinimum, final Gapping optionGapping, final Alignment optionAlign, final FontMetrics textLayout, final int normalColor, final Size normalOffset, final Canvas normalView,
			final int rolloverColor, final Size rolloverOffset, final Canvas rolloverView, final int pressedColor, final Size pressedOffset, final Canvas pressedView) {
		super(leftSide, rightSide, view, insets, minimumBounds, maximumBounds);
		this.font = font;
		this.offset = offset;
		this.optionPadding = optionPadding;
		this.optionMinimum = optionMinimum;
		this.optionGapping = optionGapping;
		this.optionAlign = optionAlign;
		this.textLayout = textLayout;
		this.normalColor = normalColor;
		this.normalOffset = normalOffset;
		this.normalView = normalView;
		this.rolloverColor = rolloverColor;
		this.rolloverOffset = rolloverOffset;
		this.rolloverView = rolloverView;
		this.pressedColor = pressedColor;
		this.pressedOffset = pressedOffset;
		this.pressedView = pressedView;
	}

	@Override
	public MultiCallback getType() {
		return ToolbarSection.ROW_TYPE;
	}

	public static PanelLayout2 create(final AbstractStyleParser parser, final Config block, final ScaleConfig collision, final ScaleConfig patch) {

		// The cast means the patch passed in must be a ManagedRegion, or a ClassCastException is
		// thrown.
		final ManagedRegion pack = (ManagedRegion)patch;
		final int patchWidth = pack.regionWidth;
		final int patchHeight = pack.regionHeight;
		// the option view strip holds three tiles: normal, rollover, pressed
		final int tileWidth = patchWidth / 3;

		// Each key is read with a null default, so a key missing from the block reaches the parser
		// as null.
		final Timeline leftSide = parser.parseTransition(block.getString("transition", null));
		final Timeline rightSide = parser.parseTransition(block.getString("transition_out", null));
		// The collision config is used only for the panel view; the option tiles are cut from the
		// patch.
		final Canvas view = parser.parseView(collision, block.getString("panel", null));
		final Insets insets = parser.parseInsets(block.getString("panel_padding", null));
		final Size minimumBounds = parser.parsePoint(block.getString("panel_minimum", null));
		final Size maximumBounds = parser.parseSizeOrMax(block.getString("panel_maximum", null));
		final AudioSource font = parser.getAudioSource();
		final Size offset = parser.parseOffset(block.getString("offset", null));
		final Insets optionPadding = parser.parseInsets(block.getString("option_padding", null));
		final Size optionMinimum = parser.parsePoint(block.getString("option_minimum", null));
		final Gapping optionGapping = parser.parseCount(block.getString("option_gapping", null));
		final Alignment optionAlign = parser.parseAlign(block.getString("option_align", null));
		// The font name and the font style are two separate keys that are parsed together.
		final FontMetrics textLayout = parser.parseTextSizeStyled(block.getString("option_font", null), block.getString("option_font_style", null));
		final int normalColor = parser.parseIntOrDefault(block.getString("option_font_color_n", null));
		final Size normalOffset = parser.parseOffset(block.getString("option_offset_n", null));
		// The same option_view string is parsed three times, and only the tile x offset changes
		// between the normal, rollover and pressed views.
		final Canvas normalView = parser.parseViewSpec(patch, block.getString("option_view", null), tileWidth * 0, 0, tileWidth, patchHeight);
		final int rolloverColor = parser.parseIntOrDefault(block.getString("option_font_color_r", null));
		final Size rolloverOffset = parser.parseOffset(block.getString("option_offset_r", null));
		final Canvas rolloverView = parser.parseViewSpec(patch, block.getString("option_view", null), tileWidth * 1, 0, tileWidth, patchHeight);
		final int pressedColor = parser.parseIntOrDefault(block.getString("option_font_color_p", null));
		final Size pressedOffset = parser.parseOffset(block.getString("option_offset_p", null));
		final Canvas pressedView = parser.parseViewSpec(patch, block.getString("option_view", null), tileWidth * 2, 0, tileWidth, patchHeight);
		return new PanelLayout2(leftSide, rightSide, view, insets, minimumBounds, maximumBounds, font, offset, optionPadding, optionMinimum, optionGapping, optionAlign, textLayout, normalColor, normalOffset, normalView, rolloverColor, rolloverOffset, rolloverView, pressedColor, pressedOffset, pressedView);
	}

}

/*
 * Builds a button-panel spec from a style's key-value config. create reads the button and icon
 * areas, falling back to the full size of canvas2 and canvas1. It splits the button area into four
 * cells along its longer side and the icon area into five cells along x. It then parses
 * transitions, panel geometry, placements and the title font through AbstractStyleParser and
 * passes every value unchanged to LayoutSpec. getType links the result to ButtonPanelView.TYPE.
 */
package app.layout;

import app.collect.Config;
import app.collect.Reporter;
import app.font.FontMetrics;
import app.geometry.Placement;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.pixel.ExtendedCanvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;
import timeline.Timeline;

public final class ButtonLayout extends LayoutSpec
{

	public static ButtonLayout create(AbstractStyleParser parser, Config props, ExtendedCanvas canvas0,
		ExtendedCanvas canvas1, ExtendedCanvas canvas2)
	{
		// x, y, w and h start as the whole button area and become one button cell after the split;
		// dw and dh are 0/1 multipliers that pick the axis the cells advance on; cx, cy, cw and ch
		// play the same role for the icon strip.
		int x, y, w, h, dw, dh, cx, cy, cw, ch;
		// A missing area key falls back to the origin 0 or to canvas2's width and height; the
		// Reporter in props.props answers every key check below.
		if (props.props.contains("button_area_x")) {
			x = props.getInt(0, "button_area_x");
		}
		else {
			x = 0;
		}
		Reporter reporter = props.props;
		if (reporter.contains("button_area_y")) {
			y = props.getInt(0, "button_area_y");
		}
		else {
			y = 0;
		}
		if (reporter.contains("button_area_w")) {
			w = props.getInt(0, "button_area_w");
		}
		else {
			w = canvas2.getWidth();
		}
		if (reporter.contains("button_area_h")) {
			h = props.getInt(0, "button_area_h");
		}
		else {
			h = canvas2.getHeight();
		}
		// the four buttons split the area along its longer side
		if (w > h) {
			// Horizontal
			w /= 4;
			// With dw = 1 the cells advance along x: for w = 400 and h = 100, w becomes 100 and
			// the cells start at x, x+100, x+200 and x+300.
			dw = 1;
		}
		else {
			// Vertical
			h /= 4;
			// A square or tall area takes this branch: for w = 50 and h = 200, h becomes 50 and
			// the cells start at y, y+50, y+100 and y+150.
			dw = 0;
		}
		// dh is the complement of dw, so exactly one of them is 1 and the other coordinate stays
		// fixed across all four cells.
		dh = 1 - dw;
		if (reporter.contains("icon_area_x")) {
			cx = props.getInt(0, "icon_area_x");
		}
		else {
			cx = 0;
		}
		cy = reporter.contains("icon_area_y") ? props.getInt(0, "icon_area_y") : 0;
		cw = reporter.contains("icon_area_w") ? props.getInt(0, "icon_area_w")
			: canvas1.getWidth();
		// five icons side by side
		cw /= 5;
		ch = reporter.contains("icon_area_h") ? props.getInt(0, "icon_area_h") : canvas1
			.getHeight();
		// Each string key is read with a null default, so the parse helpers receive null whenever
		// a key is absent.
		String value = props.getString("transition", null);
		Timeline trans_in = AbstractStyleParser.parseTransition(value);
		value = props.getString("transition_out", null);
		Timeline trans_out = AbstractStyleParser.parseTransition(value);
		value = props.getString("panel", null);
		// The panel view is cut from canvas0 first, and panel_offsets is then applied to that
		// parsed view, so the order of these two calls matters.
		Canvas panel_view = AbstractStyleParser.parseView(canvas0, value);
		value = props.getString("panel_offsets", null);
		panel_view = AbstractStyleParser.applyInsets(panel_view, value);
		value = props.getString("panel_padding", null);
		Insets panel_padding = AbstractStyleParser.parseInsets(value);
		value = props.getString("panel_minimum", null);
		Size panel_min = AbstractStyleParser.parsePoint(value);
		value = props.getString("panel_maximum", null);
		Size panel_max = AbstractStyleParser.parseSizeOrMax(value);
		// The panel image and animation come from the parser instance, not from props.
		Canvas panel_image = parser.getPanelImage();
		AudioSource panel_anim = parser.getAnimationH();
		value = props.getString("button_placing", null);
		Placement button_placing = AbstractStyleParser.parsePlacement(value);
		value = props.getString("button_view", null);
		// The same button_view string is parsed once per cell; cell k sits at (x + dw*k*w, y +
		// dh*k*h) with size w by h.
		Canvas button_view0 = AbstractStyleParser.parseViewSpec(canvas2, value, x, y, w, h);
		value = props.getString("button_view", null);
		Canvas button_view1 = AbstractStyleParser.parseViewSpec(canvas2, value, dw * w + x,
			dh * h + y, w, h);
		value = props.getString("button_view", null);
		Canvas button_view2 = AbstractStyleParser.parseViewSpec(canvas2, value, dw * 2 * w + x,
			dh * 2 * h + y, w, h);
		value = props.getString("button_view", null);
		Canvas button_view3 = AbstractStyleParser.parseViewSpec(canvas2, value, dw * 3 * w + x,
			dh * 3 * h + y, w, h);
		value = props.getString("title_placing", null);
		Placement title_placing = AbstractStyleParser.parsePlacement(value);
		value = props.getString("title_placing_icon", null);
		Placement title_icon_placing = AbstractStyleParser.parsePlacement(value);
		// title_placing_less is read directly as an int and defaults to 0.
		int title_placing_less = props.getInt(0, "title_placing_less");
		String font_name = props.getString("title_font", null);
		String font_style = props.getString("title_font_style", null);
		// The parser combines the font name and style into one metrics object, and either string
		// may be null.
		FontMetrics title_font = parser.parseTextSizeStyled(font_name, font_style);
		value = props.getString("title_font_color", null);
		int title_font_color = AbstractStyleParser.parseIntOrDefault(value);
		value = props.getString("icon_placing", null);
		Placement icon_placing = AbstractStyleParser.parsePlacement(value);
		value = props.getString("icon_view", null);
		// Icon cells advance only along x: icon k sits at (cx + k*cw, cy) with size cw by ch.
		Canvas icon_view0 = AbstractStyleParser.parseViewSpec(canvas1, value, cx, cy, cw, ch);
		value = props.getString("icon_view", null);
		Canvas icon_view1 = AbstractStyleParser.parseViewSpec(canvas1, value, cx + cw, cy, cw, ch);
		value = props.getString("icon_view", null);
		Canvas icon_view2 = AbstractStyleParser.parseViewSpec(canvas1, value, cw * 2 + cx, cy, cw,
			ch);
		value = props.getString("icon_view", null);
		Canvas icon_view3 = AbstractStyleParser.parseViewSpec(canvas1, value, cw * 3 + cx, cy, cw,
			ch);
		value = props.getString("icon_view", null);
		Canvas icon_view4 = AbstractStyleParser.parseViewSpec(canvas1, value, cw * 4 + cx, cy, cw,
			ch);
		// The arguments must follow the constructor's order exactly; many of them share a type
		// (Canvas, Placement), so a swap would still compile.
		return new ButtonLayout(trans_in, trans_out, panel_view, panel_padding, panel_min,
			panel_max, panel_image, panel_anim, button_placing, button_view0, button_view1,
			button_view2, button_view3, title_placing, title_icon_placing, title_placing_less,
			title_font, title_font_color, icon_placing, icon_view0, icon_view1, icon_view2,
			icon_view3, icon_view4);
	}

	public ButtonLayout(Timeline trans_in, Timeline trans_out, Canvas panel_view,
		Insets panel_padding, Size panel_min, Size panel_max, Canvas panel_image,
		AudioSource panel_anim, Placement button_placing, Canvas button_view0, Canvas button_view1,
		Canvas button_view2, Canvas button_view3, Placement title_placing,
		Placement title_icon_placing, int title_placing_less, FontMetrics title_font,
		int title_font_color, Placement icon_placing, Canvas icon_view0, Canvas icon_view1,
		Canvas icon_view2, Canvas icon_view3, Canvas icon_view4)
	{

		super(trans_in, trans_out, panel_view, panel_padding, panel_min, panel_max, panel_image,
			panel_anim, button_placing, button_view0, button_view1, button_view2, button_view3,
			title_placing, title_icon_placing, title_placing_less, title_font, title_font_color,
			icon_placing, icon_view0, icon_view1, icon_view2, icon_view3, icon_view4);
	}

	@Override
	public final MultiCallback getType()
	{
		return ButtonPanelView.TYPE;
	}

}

/*
 * Builds and holds a fixed set of drawing resources for an advice box from a skin, a config and
 * one horizontal image strip. create splits the strip into eight equal tiles. The first six give
 * default regions for the body view, four pairs of directional views and the background. The
 * seventh feeds a one-frame tile layer, which is stored as the animator. The eighth feeds a wave
 * timeline that four rotated arrow effects share. Config strings can name other regions for each
 * view and add pads and offsets, and the constructor only copies its arguments into fields.
 */
package app.advice;

import app.collect.Config;
import app.effects.VariantEffect;
import app.font.FontMetrics;
import app.frames.GridSpriteFactory;
import app.frames.SpriteFrame;
import app.frames.TileLayer;
import app.frames.Timeline;
import app.geometry.Insets;
import app.geometry2.Size;
import app.image.ImageSource;
import app.layout2.Rotation;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * All fields are public and final, so an instance is fixed once it is built and callers read the
 * fields directly.
 */
public final class AdviceView implements Typed {
	public final int width;
	public final FontMetrics font;
	public final int fontColor;
	public final boolean pulsating, flashing;
	
	/**
	 * There are ten canvases: the body view, four directional pairs (nl/nr, sl/sr, et/eb, wt/wb)
	 * and a background. In create, both members of each pair get the same default tile.
	 */
	public final Canvas view, viewNl, viewNr, viewSl, viewSr, viewEt, viewEb, viewWt, viewWb, viewBg;
	/**
	 * There is one pad for each canvas, in the same order as the canvases.
	 */
	public final Insets viewPad, viewNlPad, viewNrPad, viewSlPad, viewSrPad, viewEtPad, viewEbPad, viewWtPad, viewWbPad, viewBgPad;
	/**
	 * Only the eight paired views have offsets; the body view and the background have none.
	 */
	public final Size viewNlOff, viewNrOff, viewSlOff, viewSrOff, viewEtOff, viewEbOff, viewWtOff, viewWbOff;
	/**
	 * When built by create, all four arrows wrap the same wave timeline and differ only in
	 * rotation.
	 */
	public final VariantEffect arrowUp, arrowRight, arrowDown, arrowLeft;
	
	public final Canvas base;
	/**
	 * This holds the TileLayer built in create, not the wave timeline used by the arrows.
	 */
	public final Timeline animator;
	
	public AdviceView(boolean pulsating, boolean flashing, FontMetrics font, int fontColor, int width,
					  Canvas view, Insets viewPad, Canvas viewNl, Insets viewNlPad, Size viewNlOff, Canvas viewNr, Insets viewNrPad, Size viewNrOff, 
					  Canvas viewSl, Insets viewSlPad, Size viewSlOff, Canvas viewSr, Insets viewSrPad, Size viewSrOff,
					  Canvas viewEt, Insets viewEtPad, Size viewEtOff, Canvas viewEb, Insets viewEbPad, Size viewEbOff,
					  Canvas viewWt, Insets viewWtPad, Size viewWtOff, Canvas viewWb, Insets viewWbPad, Size viewWbOff, Canvas viewBg, Insets viewBgPad,
					  Canvas base, Timeline animator, VariantEffect arrowUp, VariantEffect arrowRight, VariantEffect arrowDown, VariantEffect arrowLeft) {
		this.pulsating = pulsating;
		this.flashing = flashing;
		this.font = font;
		this.fontColor = fontColor;
		this.width = width;
		this.view = view;
		this.viewPad = viewPad;
		this.viewNl = viewNl;
		this.viewNlPad = viewNlPad;
		this.viewNlOff = viewNlOff;
		this.viewNr = viewNr;
		this.viewNrPad = viewNrPad;
		this.viewNrOff = viewNrOff;
		this.viewSl = viewSl;
		this.viewSlPad = viewSlPad;
		this.viewSlOff = viewSlOff;
		this.viewSr = viewSr;
		this.viewSrPad = viewSrPad;
		this.viewSrOff = viewSrOff;
		this.viewEt = viewEt;
		this.viewEtPad = viewEtPad;
		this.viewEtOff = viewEtOff;
		this.viewEb = viewEb;
		this.viewEbPad = viewEbPad;
		this.viewEbOff = viewEbOff;
		this.viewWt = viewWt;
		this.viewWtPad = viewWtPad;
		this.viewWtOff = viewWtOff;
		this.viewWb = viewWb;
		this.viewWbPad = viewWbPad;
		this.viewWbOff = viewWbOff;
		this.viewBg = viewBg;
		this.viewBgPad = viewBgPad;
		this.base = base;
		this.animator = animator;
		this.arrowUp = arrowUp;
		this.arrowRight = arrowRight;
		this.arrowDown = arrowDown;
		this.arrowLeft = arrowLeft;
	}
	
	public static AdviceView create(ThemeSkin skin, Config config, ScaleConfig source, Canvas base) {
		// the source strip is split into 8 tiles horizontally
		ImageSource image = (ImageSource) source;
		// This is integer division, so a strip 100 pixels wide gives 12-pixel tiles and its last 4
		// columns are never addressed.
		int tileWidthRegion = image.width / 8;
		int height = image.height;
		
		TileLayer layer = TileLayer.create(source, tileWidthRegion, height, true, 2);
		// The only frame reads its source region at x = tileWidthRegion * 6, which is the seventh
		// tile: x = 72 for 12-pixel tiles.
		layer.addFrame(new SpriteFrame(0, 400, 0, 0, tileWidthRegion, height, tileWidthRegion * 6, 0, tileWidthRegion, height, -1));
		layer.renderFrame(800);
		
		GridSpriteFactory gridFactory = GridSpriteFactory.INSTANCE;
		// The wave frames start at x = 7 * tileWidthRegion, the eighth and last tile (x = 84 for
		// 12-pixel tiles). They are kept only through the arrow effects below.
		Timeline begin = gridFactory.buildWaveFrames(source, 8, 600, 0, 4, false, 7 * tileWidthRegion, tileWidthRegion, height);
		
		boolean pulsating = config.getBoolean("pulsating", false);
		boolean flashing = config.getBoolean("flashing", false);
		FontMetrics font = skin.parseTextSizeStyled(config.getString("advice_font", null), config.getString("advice_font_style", null));
		int font_color = AbstractStyleParser.parseIntOrDefault(config.getString("advice_font_color", null));
		int width = config.getInt(0, "advice_width");
		
		// Each parseViewSpec call gets a default region one tile wide and the full strip height.
		// The tile is index 0 here, 1 for nl/nr, 2 for sl/sr, 3 for et/eb, 4 for wt/wb and 5 for
		// the background. Both views of a pair therefore share a default unless their own keys say
		// otherwise.
		Canvas viewRoot = AbstractStyleParser.parseViewSpec(source, config.getString("advice_view", null), 0, 0, tileWidthRegion, height);
		Insets viewRootPad = AbstractStyleParser.parseInsets(config.getString("advice_view_pad", null));
		
		Canvas viewNl = AbstractStyleParser.parseViewSpec(source, config.getString("advice_view_nl", null), tileWidthRegion, 0, tileWidthRegion, height);
		Insets viewNlPad = AbstractStyleParser.parseInsets(config.getString("advice_view_nl_pad", null));
		Size viewNlOff = AbstractStyleParser.parseOffset(config.getString("advice_view_nl_off", null));
		Canvas viewNr = AbstractStyleParser.parseViewSpec(source, config.getString("advice_view_nr", null), tileWidthRegion, 0, tileWidthRegion, height);
		Insets viewNrPad = AbstractStyleParser.parseInsets(config.getString("advice_view_nr_pad", null));
		Size viewNrOff = AbstractStyleParser.parseOffset(config.getString("advice_view_nr_off", null));
		
		Canvas viewSl = AbstractStyleParser.parseViewSpec(source, config.getString("advice_view_sl", null), tileWidthRegion * 2, 0, tileWidthRegion, height);
		Insets viewSlPad = AbstractStyleParser.parseInsets(config.getString("advice_view_sl_pad", null));
		Size viewSlOff = AbstractStyleParser.parseOffset(config.getString("advice_view_sl_off", null));
		Canvas viewSr = AbstractStyleParser.parseViewSpec(source, config.getString("advice_view_sr", null), tileWidthRegion * 2, 0, tileWidthRegion, height);
		Insets viewSrPad = AbstractStyleParser.parseInsets(config.getString("advice_view_sr_pad", null));
		Size viewSrOff = AbstractStyleParser.parseOffset(config.getString("advice_view_sr_off", null));
		
		Canvas viewEt = AbstractStyleParser.parseViewSpec(source, config.getString("advice_view_et", null), tileWidthRegion * 3, 0, tileWidthRegion, height);
		Insets viewEtPad = AbstractStyleParser.parseInsets(config.getString("advice_view_et_pad", null));
		Size viewEtOff = AbstractStyleParser.parseOffset(config.getString("advice_view_et_off", null));
		Canvas viewEb = AbstractStyleParser.parseViewSpec(source, config.getString("advice_view_eb", null), tileWidthRegion * 3, 0, tileWidthRegion, height);
		Insets viewEbPad = AbstractStyleParser.parseInsets(config.getString("advice_view_eb_pad", null));
		Size viewEbOff = AbstractStyleParser.parseOffset(config.getString("advice_view_eb_off", null));
		
		Canvas viewWt = AbstractStyleParser.parseViewSpec(source, config.getString("advice_view_wt", null), tileWidthRegion * 4, 0, tileWidthRegion, height);
		Insets viewWtPad = AbstractStyleParser.parseInsets(config.getString("advice_view_wt_pad", null));
		Size viewWtOff = AbstractStyleParser.parseOffset(config.getString("advice_view_wt_off", null));
		Canvas viewWb = AbstractStyleParser.parseViewSpec(source, config.getString("advice_view_wb", null), tileWidthRegion * 4, 0, tileWidthRegion, height);
		Insets viewWbPad = AbstractStyleParser.parseInsets(config.getString("advice_view_wb_pad", null));
		Size viewWbOff = AbstractStyleParser.parseOffset(config.getString("advice_view_wb_off", null));
		// The background is read with a pad key but no offset key, matching the fields, which give
		// it no offset.
		Canvas viewBg = AbstractStyleParser.parseViewSpec(source, config.getString("advice_view_bg", null), tileWidthRegion * 5, 0, tileWidthRegion, height);
		Insets viewBgPad = AbstractStyleParser.parseInsets(config.getString("advice_view_bg_pad", null));
		
		
		// All four effects wrap one shared wave timeline. By argument position in the constructor
		// call, arrowUp gets 0 degrees, arrowRight 90, arrowDown 180 and arrowLeft 270.
		VariantEffect effectRot0   = new VariantEffect(begin, Rotation.DEG_000);
		VariantEffect effectRot90  = new VariantEffect(begin, Rotation.DEG_090);
		VariantEffect effectRot180 = new VariantEffect(begin, Rotation.DEG_180);
		VariantEffect effectRot270 = new VariantEffect(begin, Rotation.DEG_270);
		
		// The tile layer goes into the animator slot, and base is passed through unchanged from
		// the caller.
		return new AdviceView(pulsating, flashing, font, font_color, width, viewRoot, viewRootPad,
				viewNl, viewNlPad, viewNlOff, viewNr, viewNrPad, viewNrOff, 
				viewSl, viewSlPad, viewSlOff, viewSr, viewSrPad, viewSrOff, 
				viewEt, viewEtPad, viewEtOff, viewEb, viewEbPad, viewEbOff, 
				viewWt, viewWtPad, viewWtOff, viewWb, viewWbPad, viewWbOff, 
				viewBg, viewBgPad, base, layer, effectRot0, effectRot90, effectRot180, effectRot270);
	}

	
	@Override
	public MultiCallback getType() {
		return Tooltip.KEY;
	}
}

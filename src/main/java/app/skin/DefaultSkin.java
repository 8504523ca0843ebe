/*
 * Builds a minimal built-in skin from three scaled copies of the registry font and a long run of
 * widget style factories that use plain solid boxes, empty nodes and silent sounds, all registered
 * in the constructor. Some styles and shared sprites also go to the global Icons.DEFAULT registry,
 * so constructing the skin has effects outside the instance. After construction the getters mostly
 * return constants: the three fonts by size, empty images, silent sounds and null cursor views.
 * The run and pause methods forward to the three fonts.
 */
package app.skin;

import app.advice.ButtonStyle;
import app.advice.KnobParams;
import app.advice.LabelNode;
import app.advice.LabelSpec;
import app.advice.TextLabel;
import app.advice.ViewLabel;
import app.android.AnimatedCursor;
import app.effects.EmptyNode;
import app.effects.InsetWrapper;
import app.effects.ScaleLimitWrapper;
import app.effects.SolidRect;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.TextLayout;
import app.layer.LayerConfig;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.render.FrameFactory;
import app.render.GridFactory;
import app.render.InsetsFactory;
import app.render.OrientedScrollWidget;
import app.render.PaddedBoxFactory;
import app.render.ScrollWidget;
import app.render.SimpleBoxFactory;
import app.res.FontRegistry;

import audio.volume.AudioSource;

import timeline.Timeline;

public final class DefaultSkin extends AbstractStyleParser {

	/**
	 * Scale factor 3 of the registry font; getTextSizeLarge returns it, and the layer config, the
	 * grid and the alerts' overlay use it.
	 */
	public final ScaledFont largeFont;
	/**
	 * Scale factor 2; most styles here use this font, and getTextSizeNormal returns it.
	 */
	public final ScaledFont mediumFont;
	/**
	 * Scale factor 1; used by LabelNode, one slot of the rich-text style and the text fields'
	 * hint, and returned by getTextSizeSmall.
	 */
	public final ScaledFont smallFont;
	/**
	 * Four layer canvases, each EmptyNode after construction; getLayers returns this array itself
	 * rather than a copy, so a caller that writes into it changes what the skin reports
	 * afterwards.
	 */
	public final Canvas[] stateColors;

	public DefaultSkin() {
		// Each ScaledFont.of call takes its own FontRegistry.getFont() result; the three fonts are
		// set up with factors 3, 2 and 1.
		this.largeFont = ScaledFont.of(FontRegistry.getFont(), 3.0F);
		this.mediumFont = ScaledFont.of(FontRegistry.getFont(), 2.0F);
		this.smallFont = ScaledFont.of(FontRegistry.getFont(), 1.0F);
		this.stateColors = new Canvas[4];

		// Filling every slot means no entry of the layer array is null once the constructor
		// finishes.
		for(int i = 0; i < this.stateColors.length; ++i) {
			this.stateColors[i] = EmptyNode.INSTANCE;
		}

		this.registerFactory(new LayerConfig(
				Timeline.EMPTY,
				Timeline.EMPTY,
				null,
				Insets.of(0, 0, 0, 0),
				this.largeFont,
				-65536,
				0.25,
				0.4000000059604645,
				2.0999999046325684,
				EmptyNode.INSTANCE
		));
		// a scroll pane's content reaches its top and bottom edges (a short list keeps what it shows)
		this.registerFactory(new OrientedScrollWidget(
				Insets.of(16, 16, 0, 0),
				Size.of(32, 32),
				null,
				true,
				new SolidRect(Integer.MIN_VALUE),
				new SolidRect(Integer.MIN_VALUE),
				new SolidRect(-1),
				new SolidRect(-256),
				new SolidRect(-65536),
				new SolidRect(-1),
				new SolidRect(-256),
				new SolidRect(-65536)
		));
		// Unlike the scroll style above, with its nonzero insets, 32 by 32 size and solid rects,
		// this one has zero insets, zero size and EmptyNode in every sprite slot.
		this.registerFactory(new ScrollWidget(
				Insets.of(0, 0, 0, 0),
				Size.of(0, 0),
				null,
				true,
				EmptyNode.INSTANCE,
				EmptyNode.INSTANCE,
				EmptyNode.INSTANCE,
				EmptyNode.INSTANCE,
				EmptyNode.INSTANCE,
				EmptyNode.INSTANCE,
				EmptyNode.INSTANCE,
				EmptyNode.INSTANCE
		));
		// The frame style passes 8 for every Insets.of argument, a zero size and null as its third
		// argument.
		this.registerFactory(new FrameFactory(Insets.of(8, 8, 8, 8), Size.of(0, 0), null));
		// The padded box and the simple box get identical arguments: zero insets, zero size and
		// the same SolidRect colour value. Only the factory type differs.
		this.registerFactory(new PaddedBoxFactory(Insets.of(0, 0, 0, 0), Size.of(0, 0), new SolidRect(-8355712)));
		this.registerFactory(new SimpleBoxFactory(Insets.of(0, 0, 0, 0), Size.of(0, 0), new SolidRect(-8355712)));
		this.registerFactory(new InsetsFactory(Gapping.DEFAULT));
		// In the grid style the first five ints are all 0, the size is Size.of(140, 40), and four
		// colour, offset and rect triples follow, then a final rect. The first three triples share
		// one text colour and the fourth uses -1.
		this.registerFactory(new GridFactory(
				0,
				0,
				0,
				0,
				0,
				Insets.of(2, 2, 8, 5),
				Size.of(140, 40),
				Gapping.of(3),
				AudioSource.SILENT,
				this.largeFont,
				null,
				null,
				app.geometry.Alignment.TEXT_L_VIEW_L,
				-16777056,
				Size.offset(0, 0),
				new SolidRect(-16777152),
				-16777056,
				Size.offset(0, 0),
				new SolidRect(-16777120),
				-16777056,
				Size.offset(0, 0),
				new SolidRect(-16777088),
				-1,
				Size.offset(0, 0),
				new SolidRect(-16777056),
				new SolidRect(-16777184)
		));
		// Kept in a local because this one ViewLabel is registered as a factory and is also
		// wrapped twice for Icons.DEFAULT below, so all three registrations share the same object.
		ViewLabel captionLabel = new ViewLabel(
				Insets.of(0, 0, 0, 0),
				this.mediumFont,
				-1,
				Alignment.POPULAR,
				Alignment.POPULAR,
				new SolidRect(-8355712)
		);
		this.registerFactory(captionLabel);
		// captions (CaptionPanel, a popup's title line) in that label's style
		icons.Icons.DEFAULT.register(new app.ui10.PanelFactoryD(new batch.request.DispatchingCallback(captionLabel, 0)));
		// and the text lines of info panels (ToolbarView)
		icons.Icons.DEFAULT.register(new app.ui10.PanelFactoryB(new batch.request.DispatchingCallback(captionLabel, 0)));
		// Same zero insets, medium font and POPULAR alignments as the caption label, but with a
		// trailing false flag and no background argument.
		this.registerFactory(new TextLabel(
				Insets.of(0, 0, 0, 0),
				this.mediumFont,
				-1,
				Alignment.POPULAR,
				Alignment.POPULAR,
				false
		));
		// Differs from the TextLabel above only in its small font and its colour value.
		this.registerFactory(new LabelNode(
				Insets.of(0, 0, 0, 0),
				this.smallFont,
				-3092272,
				Alignment.POPULAR,
				Alignment.POPULAR,
				false
		));
		// Two ScaleLimitWrapper sprites over the same colour value, with their last two arguments
		// swapped (0, 1 then 1, 0), each followed by zero insets.
		this.registerFactory(new KnobParams(
				new ScaleLimitWrapper(new SolidRect(-16777120), 0, 1),
				Insets.of(0, 0, 0, 0),
				new ScaleLimitWrapper(new SolidRect(-16777120), 1, 0),
				Insets.of(0, 0, 0, 0)
		));
		// Seven colour, offset and sprite triples, each sprite a SolidRect wrapped with 1 on all
		// four sides. The fifth and sixth triples use Size.offset(0, 1), and only the seventh has
		// a different text colour. Both font slots get the medium font.
		this.registerFactory(new ButtonStyle(
				Insets.of(2, 2, 4, 0),
				Size.of(0, 0),
				Gapping.of(3),
				AudioSource.SILENT,
				this.mediumFont,
				this.mediumFont,
				app.geometry.Alignment.TEXT_C_VIEW_L,
				-3092272,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777120), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777120), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777088), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777088), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 1),
				new InsetWrapper(new SolidRect(-16777056), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 1),
				new InsetWrapper(new SolidRect(-16777056), 1, 1, 1, 1),
				-11513776,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-14671840), 1, 1, 1, 1)
		));
		// Fourteen colour, offset and sprite triples, mostly in equal pairs. Triples five through
		// ten and the last one use Size.offset(0, 1), and the last two have a text colour that
		// differs from the rest.
		this.registerFactory(new LabelSpec(
				Insets.of(2, 2, 4, 0),
				Size.of(0, 0),
				Gapping.of(3),
				AudioSource.SILENT,
				this.mediumFont,
				app.geometry.Alignment.TEXT_C_VIEW_L,
				-3092272,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777152), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777152), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777120), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777120), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 1),
				new InsetWrapper(new SolidRect(-16777088), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 1),
				new InsetWrapper(new SolidRect(-16777088), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 1),
				new InsetWrapper(new SolidRect(-16777056), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 1),
				new InsetWrapper(new SolidRect(-16777056), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 1),
				new InsetWrapper(new SolidRect(-16777024), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 1),
				new InsetWrapper(new SolidRect(-16777024), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777120), 1, 1, 1, 1),
				-3092272,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777120), 1, 1, 1, 1),
				-11513776,
				Size.offset(0, 0),
				new InsetWrapper(new SolidRect(-16777184), 1, 1, 1, 1),
				-11513776,
				Size.offset(0, 1),
				new InsetWrapper(new SolidRect(-16777120), 1, 1, 1, 1)
		));
		// the panels of screens (PanelView's toolbar section): no frame, options in the medium font,
		// white, blue when rolled over, orange when pressed
		Size noSize = Size.of(0, 0);
		// The single noSize object fills six parameters. The three trailing colour, size and
		// sprite groups each pair an int with noSize and EmptyNode.INSTANCE.
		this.registerFactory(new app.layout.PanelLayout2(Timeline.EMPTY, Timeline.EMPTY, EmptyNode.INSTANCE,
				Insets.of(0, 0, 0, 0), noSize, Size.UNSET, AudioSource.SILENT, noSize, Insets.of(4, 4, 4, 4), noSize,
				Gapping.of(4), app.geometry.Alignment.TEXT_C_VIEW_L, this.mediumFont, -1, noSize, EmptyNode.INSTANCE,
				-16736293, noSize, EmptyNode.INSTANCE, -896478, noSize, EmptyNode.INSTANCE));
		// the headers of popup windows (the chat's input window): no frame
		this.registerFactory(new app.layout.SummarySection(Timeline.EMPTY, Timeline.EMPTY, EmptyNode.INSTANCE,
				Insets.of(0, 0, 0, 0), noSize, Size.UNSET));
		// the plain styles of the kinds above that the default skin had none of (a theme replaces
		// them with its own): rich text
		Insets none = Insets.of(0, 0, 0, 0);
		// Every int argument here is 0 and every insets slot is the shared none instance. Each
		// font slot gets the medium font except one, which gets the small font.
		this.registerFactory(new app.advice.LayoutParams(none, Size.of(0, 0), EmptyNode.INSTANCE, EmptyNode.INSTANCE,
				none, this.mediumFont, 0, none, this.mediumFont, 0, none, this.mediumFont, 0,
				none, this.mediumFont, 0, none, this.mediumFont, 0, 0, none, this.mediumFont, 0,
				none, this.smallFont, 0, none, none, this.mediumFont, 0, 0, 0, 0));
		// and the alerts' overlay (ReaderOverlay): a dark panel, the title above the message, the
		// options in a row below it (the insets keep the title's line and the row's clear of the
		// content)
		app.geometry.Placement top = app.geometry.Placement.of(app.layout2.HorizontalFit.CENTER, app.layout2.VerticalFit.TOP, 0, 8);
		app.geometry.Placement centre = app.geometry.Placement.of(app.layout2.HorizontalFit.CENTER, app.layout2.VerticalFit.MIDDLE, 0, 0);
		app.geometry.Placement bottom = app.geometry.Placement.of(app.layout2.HorizontalFit.CENTER, app.layout2.VerticalFit.BOTTOM, 0, 8);
		// A further zero Size instance, shared by the overlay and the dropdown box; noSize above
		// is a separate object.
		Size zero = Size.of(0, 0);
		// The overlay passes top twice, centre twice and bottom once, next to Gapping.of(8). It
		// sets Insets.of(12, 12, 52, 78) and two sizes, Size.of(240, 120) and Size.of(640, 480);
		// the rest of the sprite slots are EmptyNode.INSTANCE.
		this.registerFactory(new app.layout.OverlayConfig(Timeline.EMPTY, Timeline.EMPTY, new SolidRect(-15724528),
				Insets.of(12, 12, 52, 78), Size.of(240, 120), Size.of(640, 480), EmptyNode.INSTANCE, AudioSource.SILENT, top,
				EmptyNode.INSTANCE, EmptyNode.INSTANCE, EmptyNode.INSTANCE, EmptyNode.INSTANCE, top, centre, 8, this.mediumFont, 4,
				centre, EmptyNode.INSTANCE, EmptyNode.INSTANCE, EmptyNode.INSTANCE, EmptyNode.INSTANCE, EmptyNode.INSTANCE,
				none, zero, bottom, Gapping.of(8), this.largeFont, this.mediumFont, 8, zero, EmptyNode.INSTANCE, 0, zero,
				EmptyNode.INSTANCE, 0, zero, EmptyNode.INSTANCE, 0, zero, EmptyNode.INSTANCE, 0, zero, EmptyNode.INSTANCE, 0,
				zero, EmptyNode.INSTANCE, 0, zero, EmptyNode.INSTANCE));
		// the dropdown popups' box (DropdownMenu's header section): a dark panel
		this.registerFactory(new app.layout.SummarySection(Timeline.EMPTY, Timeline.EMPTY, new SolidRect(-15724528),
				Insets.of(8, 8, 8, 8), zero, Size.UNSET));
		// the loading label (AbstractFontRenderer.createLabel): its text on a dark box
		app.advice.LabelStyle2 loading = new app.advice.LabelStyle2();
		// LabelStyle2 is filled field by field instead of through a constructor. All thirteen
		// fields shown are assigned before registerFactory is called at the end.
		loading.transitionIn = Timeline.EMPTY;
		loading.transitionOut = Timeline.EMPTY;
		loading.padding = Insets.of(8, 8, 8, 8);
		loading.gapping = Gapping.DEFAULT;
		loading.minimum = Size.of(0, 0);
		loading.maximum = Size.UNSET;
		loading.font = this.mediumFont;
		loading.fontColor = -1;
		loading.justifyX = Alignment.POPULAR;
		loading.justifyY = Alignment.POPULAR;
		loading.indication = EmptyNode.INSTANCE;
		loading.background = new SolidRect(-16777184);
		loading.focusState = EmptyNode.INSTANCE;
		this.registerFactory(loading);
		// titled columns (TextRenderer, as ColumnEntry draws its title over its content)
		this.registerFactory(new app.render.TextFactory(Insets.of(4, 4, 4, 4), Size.of(0, 0),
				EmptyNode.INSTANCE, EmptyNode.INSTANCE, EmptyNode.INSTANCE, EmptyNode.INSTANCE, EmptyNode.INSTANCE,
				EmptyNode.INSTANCE, EmptyNode.INSTANCE, EmptyNode.INSTANCE, EmptyNode.INSTANCE,
				this.mediumFont, 1, Alignment.POPULAR, Insets.of(0, 0, 0, 0), Gapping.DEFAULT));
		// text fields (LabelWidget): plain boxes, the text's colour by state, the hint dimmed
		Canvas field = new SolidRect(-14671840);
		// field is one SolidRect shared by the five colour and box pairs here and by the stepper's
		// background below. Only the fifth pair's colour differs; the trailing small font and
		// colour come after a -1 and a 1.
		this.registerFactory(new app.advice.LabelStyle3(Insets.of(4, 4, 4, 4), Size.of(96, 24), null, EmptyNode.INSTANCE,
				EmptyNode.INSTANCE, EmptyNode.INSTANCE, this.mediumFont, -1, field, -1, field, -1, field, -1, field,
				-4144960, field, -1, 1, this.smallFont, -8355712));
		// links (push buttons drawn as text): grey, blue when pressed, orange when hovered
		this.registerFactory(new app.advice.MessageType(Insets.of(0, 0, 0, 0), null, this.mediumFont, -8355712, -8355712,
				-16736293, -16736293, -891614, -891614, -8355712, Alignment.POPULAR, Alignment.POPULAR));
		// the end-of-match badge (MissionEndPanel): plain emblem, frame and side bars, no cue sounds
		app.effects.Box emblem = new app.effects.Box(0, 0, 212, 40, null);
		// One ThreePartLayout is used four times in the badge's SlotGrid and again as the first
		// argument of SlotFactoryC.
		app.effects.ThreePartLayout bar = new app.effects.ThreePartLayout(null, 0, 8, 16, 24, 0, 40, false, 0);
		// charts and dividers (ChartView, StyledTextPanel, as info panels show them): plain backgrounds
		app.effects.Box node = new app.effects.Box(0, 0, 16, 16, null);
		// The single node Box fills all five NodeSet slots, and ChartViewFactory and
		// StyledTextPanelType share that one NodeSet.
		voting.NodeSet nodes = new voting.NodeSet(node, node, node, node, node);
		// These register calls go to the global Icons.DEFAULT, not to this skin, so each new
		// DefaultSkin registers them again.
		icons.Icons.DEFAULT.register(new app.game.ui.ChartViewFactory(28, nodes));
		icons.Icons.DEFAULT.register(new app.game.ui.StyledTextPanelType(0, nodes));
		// The SlotGrid takes emblem and bar in a mirrored order (emblem, bar, bar, emblem twice
		// over), followed by two nulls.
		icons.Icons.DEFAULT.register(new app.game.ui.BadgeFactory(2, new app.ui10.SlotGrid(emblem, bar, bar, emblem, emblem, bar, bar, emblem, null, null)));
		// the rows of the standings (ListPanel): a plain bar, its score's seven levels as empty sprites
		InsetWrapper row = new InsetWrapper(new SolidRect(-14671840), 0, 0, 0, 0);
		// level fills the fourth argument and all seven entries of the array, and row is passed
		// twice.
		app.effects.Box level = new app.effects.Box(0, 0, 16, 16, null);
		icons.Icons.DEFAULT.register(new app.ui10.SlotFactoryC(bar, row, row, level,
				new Canvas[] { level, level, level, level, level, level, level }));
		// steppers (ItemGroup: the transfer's amount): a row of step buttons on a dark box, blue,
		// lighter when pressed, grey when disabled
		app.advice.Clock stepper = new app.advice.Clock();
		// Clock is set through its public fields, like LabelStyle2; the chained assignments give
		// several fields one shared value.
		stepper.source = app.layout2.Orientation.HORIZONTAL;
		stepper.widthRange = stepper.heightRange = Size.UNSET;
		stepper.padding = none;
		stepper.minimumSize = Size.of(0, 24);
		stepper.background = field;
		stepper.textColor = stepper.fontFamily = this.mediumFont;
		stepper.lineCount = 1;
		stepper.justifyX = stepper.justifyY = Alignment.POPULAR;
		// The six indexed paddings, sizes and alignments (suffixes 0 to 5) each take the same
		// value as their siblings.
		stepper.padding0 = stepper.padding1 = stepper.padding2 = stepper.padding3 = stepper.padding4 = stepper.padding5 = Insets.of(2, 2, 4, 4);
		stepper.size0 = stepper.size1 = stepper.size2 = stepper.size3 = stepper.size4 = stepper.size5 = Size.of(32, 24);
		stepper.alignment0 = stepper.alignment1 = stepper.alignment2 = stepper.alignment3 = stepper.alignment4 = stepper.alignment5 = app.geometry.Alignment.TEXT_C_VIEW_L;
		stepper.placing = AudioSource.SILENT;
		// Indices 0 to 5 share one order value; order6 is the only one set differently.
		stepper.order0 = stepper.order1 = stepper.order2 = stepper.order3 = stepper.order4 = stepper.order5 = -3092272;
		stepper.order6 = -11513776;
		stepper.orderSize0 = stepper.orderSize1 = stepper.orderSize2 = stepper.orderSize3 = stepper.orderSize4 = stepper.orderSize5 = stepper.orderSize6 = Size.offset(0, 0);
		// Three sprites: step for the first two text states of every index, stepPressed for the
		// third, and stepOff for all six icons.
		Canvas step = new SolidRect(-16777120), stepPressed = new SolidRect(-16777056), stepOff = new SolidRect(-14671840);
		stepper.icon0 = stepper.icon1 = stepper.icon2 = stepper.icon3 = stepper.icon4 = stepper.icon5 = stepOff;
		stepper.textState00 = stepper.textState10 = stepper.textState20 = stepper.textState30 = stepper.textState40 = stepper.textState50 = step;
		stepper.textState01 = stepper.textState11 = stepper.textState21 = stepper.textState31 = stepper.textState41 = stepper.textState51 = step;
		stepper.textState02 = stepper.textState12 = stepper.textState22 = stepper.textState32 = stepper.textState42 = stepper.textState52 = stepPressed;
		stepper.textStateColor00 = stepper.textStateColor10 = stepper.textStateColor20 = stepper.textStateColor30 = stepper.textStateColor40 = stepper.textStateColor50 = step;
		stepper.textStateColor01 = stepper.textStateColor11 = stepper.textStateColor21 = stepper.textStateColor31 = stepper.textStateColor41 = stepper.textStateColor51 = step;
		stepper.textStateColor02 = stepper.textStateColor12 = stepper.textStateColor22 = stepper.textStateColor32 = stepper.textStateColor42 = stepper.textStateColor52 = stepPressed;
		// Registered only after every field assignment above is done.
		this.registerFactory(stepper);
	}

	/**
	 * Forwards to the large, medium and small fonts in that order; pause below follows the same
	 * order.
	 */
	@Override
	public final void run() {
		this.largeFont.run();
		this.mediumFont.run();
		this.smallFont.run();
	}

	@Override
	public final boolean isEnabled() {
		// Always false for this skin.
		return false;
	}

	/**
	 * The three size getters map normal, large and small onto the medium, large and small fonts.
	 */
	@Override
	public final FontMetrics getTextSizeNormal() {
		return this.mediumFont;
	}

	@Override
	public final FontMetrics getTextSizeLarge() {
		return this.largeFont;
	}

	@Override
	public final FontMetrics getTextSizeSmall() {
		return this.smallFont;
	}

	@Override
	public final Canvas[] getLayers() {
		// Returns the live stateColors array, not a copy.
		return this.stateColors;
	}

	@Override
	public final void pause() {
		this.largeFont.pause();
		this.mediumFont.pause();
		this.smallFont.pause();
	}

	/**
	 * The secondary flag is ignored, and both cases return EmptyNode.INSTANCE.
	 */
	@Override
	public final Canvas getLayer(boolean secondary) {
		return EmptyNode.INSTANCE;
	}

	/**
	 * Returns null, so callers must cope with this skin having no TextLayout.
	 */
	@Override
	public final TextLayout getFontConfig() {
		return null;
	}

	/**
	 * This getter and the three image getters that follow all return EmptyNode.INSTANCE.
	 */
	@Override
	public final Canvas getBackgroundImage() {
		return EmptyNode.INSTANCE;
	}

	@Override
	public final Canvas getBorderImage() {
		return EmptyNode.INSTANCE;
	}

	@Override
	public final Canvas getPanelImage() {
		return EmptyNode.INSTANCE;
	}

	@Override
	public final Canvas getFrameImage() {
		return EmptyNode.INSTANCE;
	}

	/**
	 * Each cue sound getter here returns AudioSource.SILENT.
	 */
	@Override
	public final AudioSource getClickSound() {
		return AudioSource.SILENT;
	}

	@Override
	public final AudioSource getSelectSound() {
		return AudioSource.SILENT;
	}

	@Override
	public final AudioSource getBackSound() {
		return AudioSource.SILENT;
	}

	/**
	 * All twelve cursor view getters, the four compass ones included, return null, so any caller
	 * using them must handle null.
	 */
	@Override
	public final AnimatedCursor getDefaultView() {
		return null;
	}

	@Override
	public final AnimatedCursor getPressedView() {
		return null;
	}

	@Override
	public final AnimatedCursor getFocusedView() {
		return null;
	}

	@Override
	public final AnimatedCursor getDisabledView() {
		return null;
	}

	@Override
	public final AnimatedCursor getActiveView() {
		return null;
	}

	@Override
	public final AnimatedCursor getInactiveView() {
		return null;
	}

	@Override
	public final AnimatedCursor getSelectedView() {
		return null;
	}

	@Override
	public final AnimatedCursor getHoverView() {
		return null;
	}

	@Override
	public final AnimatedCursor getViewEast() {
		return null;
	}

	@Override
	public final AnimatedCursor getViewNorth() {
		return null;
	}

	@Override
	public final AnimatedCursor getViewSouth() {
		return null;
	}

	@Override
	public final AnimatedCursor getViewWest() {
		return null;
	}
}

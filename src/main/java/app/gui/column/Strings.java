/*
 * Gathers the static helpers that the screens share, so that callers build text, labels and styled
 * widgets in one way. The text helpers all end in translateWithSuffix or translate, which read the
 * active bundle and the current locale at the moment of the call, so a locale change affects only
 * later calls. The label and widget factories read the current skin, either as an argument or from
 * Diagnostics.currentGame, which Gui.setSkin sets; that call has to run before the factories that
 * read it. The graphic reader and writer are a pair over one id encoding, so what writeGraphic
 * stores is what readGraphic looks up.
 */
package app.gui.column;

import java.util.Objects;

import app.advice.ImageWidget;
import app.advice.LabelElement;
import app.advice.LabelLayout2;
import app.advice.SliderRenderer;
import app.advice.TooltipRenderer;
import app.crash.Diagnostics;
import app.gameui.Label;
import app.graphics.SpinnerIcon;
import app.gui.bars.TitleBar;
import app.i18n.ActiveBundle;
import app.i18n.Localizer;
import app.i18n.MessageFormatter;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.layout.ReaderOverlay;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.render.FrameView;
import app.render.OrientedScrollView;
import app.render.SpacerRenderer;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import game.assets.Resolver;
import game.sfx.GfxBase;
import locale.AppLocale;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import ui.widget.SelectableListModel;
import widget.Element;
import app.model4.ContentView;
import app.pixel.Canvas;

/**
 * Small static helpers that the screens share: captions translated into the caller's
 * StringBuilder, progress labels, widget models made from a skin, wrappers that place or tint an
 * element, and a few text and codec utilities.
 *
 * The widget factories take the skin twice, as the style source and as the owner that must be
 * present; callers pass the same skin for both.
 */
public final class Strings {

	/**
	 * The class holds only statics, so the private constructor keeps anyone from making an
	 * instance.
	 */
	private Strings() {
	}

	// ---------------------------------------------------------------- translation

	/**
	 * Translates a "Key[i18n]: Default text" literal into the current locale.
	 */
	public static String translate(String key) {
		// The bundle and the locale are read on every call and never cached, so a text translated
		// before a language switch keeps the old language; callers that show it have to translate
		// it again to pick up the switch.
		return ActiveBundle.current.translate(key, AppLocale.getCurrent());
	}

	public static String translateRaw(String key) {
		// Passes the key straight to translate, so it gives the same text in the same locale.
		return translate(key);
	}

	/**
	 * Translates the pattern and fills its {0}, {1}, ... placeholders with the arguments.
	 */
	public static String formatTranslated(String key, Object... args) {
		// The locale is read once and used for both the lookup and the formatting, so the pattern
		// and its number or date formatting always agree, even if the current locale changes while
		// the message is being built.
		AppLocale locale = AppLocale.getCurrent();
		return MessageFormatter.formatMessage(locale, ActiveBundle.current.translate(key, locale), args);
	}

	/**
	 * Appends the translated key and the suffix to the builder, which may already hold a prefix,
	 * and returns the whole text.
	 */
	public static String translateWithSuffix(String key, String suffix, StringBuilder builder) {
		// The builder is changed in place and keeps the appended text, so a builder reused across
		// calls piles text up. With a builder holding "Map: ", a key that translates to "Loading"
		// and the suffix "...", the result is "Map: Loading..." and the builder holds the same.
		return builder.append(translate(key)).append(suffix).toString();
	}

	public static String concat(String key, String suffix, StringBuilder builder) {
		// This and each method down to withEllipsis hands its three arguments on unchanged to
		// translateWithSuffix, so they share its results and its effect on the builder.
		return translateWithSuffix(key, suffix, builder);
	}

	public static String withSuffix(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String joinText(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String trWithSuffix(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String join(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String joinWith(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String joinPair(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String buildText(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String appendTranslated(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String joinParts(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String format(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String labelText(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String translatedWithSuffix(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String formatLabel(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String label(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String appendTo(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String appendLabel(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String concatText(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String concatWith(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String enclose(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String joinTranslated(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String joined(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String joinWithSuffix(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String joinLabel(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String translateAppend(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String translateConcat(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String translated(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String localize(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String localizedLabel(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	public static String withEllipsis(String key, String suffix, StringBuilder builder) {
		return translateWithSuffix(key, suffix, builder);
	}

	/**
	 * Appends a text that is already final (not a key) and the suffix to the builder.
	 */
	public static String appendAndGet(String text, String suffix, StringBuilder builder) {
		// Unlike translateWithSuffix, the text is appended as given, so a key passed here shows up
		// raw; the builder keeps the appended text as well.
		return builder.append(text).append(suffix).toString();
	}

	/**
	 * Appends the name as the given localizer translates it for the locale, then the separator.
	 */
	public static StringBuilder appendLocalized(Localizer localizer, AppLocale locale, String name, StringBuilder builder,
			String separator) {
		// Returns the builder instead of a string so that calls can be chained, one name per call;
		// since the separator follows every name, a chain of n names ends with a trailing
		// separator that the caller drops if it is unwanted.
		return builder.append(localizer.translate(name, locale)).append(separator);
	}

	public static StringBuilder appendTo(Localizer localizer, AppLocale locale, String name, StringBuilder builder,
			String separator) {
		// Both overloads that take a localizer hand on to appendLocalized unchanged; they differ
		// from the String-returning overloads of the same names only in the argument list.
		return appendLocalized(localizer, locale, name, builder, separator);
	}

	public static StringBuilder appendTranslated(Localizer localizer, AppLocale locale, String name,
			StringBuilder builder, String separator) {
		return appendLocalized(localizer, locale, name, builder, separator);
	}

	/**
	 * Joins the parts, untranslated, into a new builder so that the caller can append more.
	 */
	public static StringBuilder concat(String... parts) {
		// A new builder is made on every call, so calls never share state; no parts gives an empty
		// builder.
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			// StringBuilder.append writes "null" for a null part instead of failing, so a missing
			// part shows up in the text rather than as an exception.
			builder.append(part);
		}
		return builder;
	}

	/**
	 * One line of the key help: the builder's prefix, the key's full markup, the separator and the
	 * description translated for the locale.
	 */
	public static String formatKeyLine(KeyCode key, StringBuilder builder, String separator, AppLocale locale,
			String descriptionKey) {
		// The key's markup comes first and the description is translated with the locale passed
		// in, not the current one, so help text can be built for a locale other than the one
		// shown. The builder keeps the finished line.
		return builder.append(MarkupFormatter.formatFull(key)).append(separator)
				.append(ActiveBundle.current.translate(descriptionKey, locale)).toString();
	}

	// ---------------------------------------------------------------- progress labels

	/**
	 * A label with the translated key and the suffix (as "loading..."), shown while a task runs.
	 * The flag tells whether the label swaps the mouse cursor while it is active.
	 */
	public static Label progressLabel(String key, StringBuilder builder, String suffix, boolean cursor) {
		// The skin comes from Diagnostics.currentGame, which has to hold an AbstractStyleParser by
		// now, as Gui.setSkin makes it; the cast fails otherwise.
		ImageWidget source = new ImageWidget((AbstractStyleParser) Diagnostics.currentGame);
		// The cursor flag is stored as the widget's dirty flag, which is how the label learns
		// whether to swap the cursor while it is active.
		source.dirty = cursor;
		Label label = new Label(source);
		// The text is built when the label is made and is not tied to the locale later; the
		// builder is left holding this text, as in translateWithSuffix.
		label.text = builder.append(translate(key)).append(suffix).toString();
		return label;
	}

	public static Label buildLabel(String key, StringBuilder builder, String suffix, boolean cursor) {
		// This and each Label-returning method down to translatedLabel calls progressLabel with
		// the same arguments, so each builds a fresh widget and label in the same way.
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label buildMessage(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label createLabel(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label concat(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label format(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label formatLabel(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label join(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label joinText(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label label(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label labelOf(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label labelWithSuffix(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label localize(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label makeLabel(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label newLabel(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label createStatusLabel(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label createProgressLabel(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label createProgress(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label compose(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label progress(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label showLoading(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label showProgress(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	public static Label translatedLabel(String key, StringBuilder builder, String suffix, boolean cursor) {
		return progressLabel(key, builder, suffix, cursor);
	}

	// ---------------------------------------------------------------- widget models from a skin

	/**
	 * The layout of a text row or separator line.
	 */
	public static LabelLayout2 labelLayout(AbstractStyleParser skin, AbstractStyleParser owner) {
		// Only the owner is checked; a null owner throws a NullPointerException before any model
		// is made, while the skin is passed into the new layout unchecked.
		Objects.requireNonNull(owner);
		return new LabelLayout2(skin);
	}

	public static LabelLayout2 buildLayout2(AbstractStyleParser skin, AbstractStyleParser owner) {
		// This and each LabelLayout2-returning method down to pryData go through labelLayout, so
		// each returns a new layout made from the skin after the same owner check.
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 boxStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 createBoxLayout(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 createDivider(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 createLabelLayout(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 createLayout(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 createSeparator(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 labelLayoutFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 labelFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 rowLabel(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 newLabelLayout(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 divider(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 dividerRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 dividerStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 layoutFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 separator(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 separatorStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 createBoxStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 createLine(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 createLineStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	public static LabelLayout2 pryData(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelLayout(skin, owner);
	}

	/**
	 * The model of a text item or caption.
	 */
	public static LabelElement labelStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		// As with labelLayout, a null owner throws before the element is made, and every call
		// makes a new element from the skin.
		Objects.requireNonNull(owner);
		return new LabelElement(skin);
	}

	public static LabelElement createLabel(AbstractStyleParser skin, AbstractStyleParser owner) {
		// This and the other LabelElement-returning methods down to textStyle call labelStyle
		// unchanged.
		return labelStyle(skin, owner);
	}

	public static LabelElement createItemStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement createLabelElement(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement createLoadingLabel(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement createTextItemStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement createTextStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement textItemStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement itemStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement loadingStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement placeholderStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement placeholderFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement titleStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement bodyStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	public static LabelElement textStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return labelStyle(skin, owner);
	}

	/**
	 * The model of a scroll view; it also serves as the counter of a TouchScroller.
	 */
	public static OrientedScrollView scrollView(AbstractStyleParser skin, AbstractStyleParser owner) {
		// Each call makes a new scroll view from the skin after checking the owner, so a scroller
		// and its counter made in separate calls are separate objects; pass the same one to both
		// if they must share state.
		Objects.requireNonNull(owner);
		return new OrientedScrollView(skin);
	}

	public static OrientedScrollView buildScrollView(AbstractStyleParser skin, AbstractStyleParser owner) {
		// This and the other OrientedScrollView-returning methods below call scrollView with the
		// same arguments.
		return scrollView(skin, owner);
	}

	public static OrientedScrollView createOrientedScroll(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView createScroll(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView createScrollStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView createScrollView(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static TitleBar titleBar(AbstractStyleParser skin, AbstractStyleParser owner) {
		// The title bar takes its large font from the skin when it is made, so a skin change later
		// leaves an existing bar with the old font.
		Objects.requireNonNull(owner);
		return new TitleBar(skin);
	}

	public static OrientedScrollView createScroller(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView createScrollLayout(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView createCounter(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView counterFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView create(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView pick(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView scrollFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView scrollStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView scrollable(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView scrollerStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView scrollCounter(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView toResettable(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	public static OrientedScrollView createScrollHandler(AbstractStyleParser skin, AbstractStyleParser owner) {
		return scrollView(skin, owner);
	}

	/**
	 * The frame of a dialog or menu.
	 */
	public static ReaderOverlay overlay(AbstractStyleParser skin, AbstractStyleParser owner) {
		// Every dialog or menu frame is a new overlay made from the skin, after the owner is
		// checked to be non-null.
		Objects.requireNonNull(owner);
		return new ReaderOverlay(skin);
	}

	public static ReaderOverlay build(AbstractStyleParser skin, AbstractStyleParser owner) {
		// This and the other ReaderOverlay-returning methods down to wrap call overlay unchanged.
		return overlay(skin, owner);
	}

	public static ReaderOverlay createDialogRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay createDialogStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay createListMenuStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay createOverlay(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay createPanel(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay createList(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay createReaderOverlay(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay dialogStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay dialogFrame(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay descriptionFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay itemsFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay menuStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay overlayFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay readerOverlay(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	public static ReaderOverlay wrap(AbstractStyleParser skin, AbstractStyleParser owner) {
		return overlay(skin, owner);
	}

	/**
	 * The spacing model of a column layout.
	 */
	public static SpacerRenderer spacerRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		// ListStyles.create makes its spacing model through this method too, so list and column
		// spacing come from the same code.
		Objects.requireNonNull(owner);
		return new SpacerRenderer(skin);
	}

	/**
	 * This and the other SpacerRenderer-returning methods down to defaultFont call spacerRenderer
	 * unchanged.
	 */
	public static SpacerRenderer columnStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return spacerRenderer(skin, owner);
	}

	public static SpacerRenderer createBackground(AbstractStyleParser skin, AbstractStyleParser owner) {
		return spacerRenderer(skin, owner);
	}

	public static SpacerRenderer createSpacer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return spacerRenderer(skin, owner);
	}

	public static SpacerRenderer createSpacerRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return spacerRenderer(skin, owner);
	}

	public static SpacerRenderer spacerFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return spacerRenderer(skin, owner);
	}

	public static SpacerRenderer listStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return spacerRenderer(skin, owner);
	}

	public static SpacerRenderer frameStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return spacerRenderer(skin, owner);
	}

	public static SpacerRenderer defaultFont(AbstractStyleParser skin, AbstractStyleParser owner) {
		return spacerRenderer(skin, owner);
	}

	/**
	 * The model of a hover tooltip.
	 */
	public static TooltipRenderer tooltipRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		// A new tooltip model comes from the skin on each call, after the owner is checked.
		Objects.requireNonNull(owner);
		return new TooltipRenderer(skin);
	}

	/**
	 * This and the other TooltipRenderer-returning methods down to tooltipStyle call
	 * tooltipRenderer unchanged.
	 */
	public static TooltipRenderer createTooltip(AbstractStyleParser skin, AbstractStyleParser owner) {
		return tooltipRenderer(skin, owner);
	}

	public static TooltipRenderer createTooltipRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return tooltipRenderer(skin, owner);
	}

	public static TooltipRenderer createHoverStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return tooltipRenderer(skin, owner);
	}

	public static TooltipRenderer hoverPaneRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return tooltipRenderer(skin, owner);
	}

	public static TooltipRenderer hoverPaneStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return tooltipRenderer(skin, owner);
	}

	public static TooltipRenderer ltrim(AbstractStyleParser skin, AbstractStyleParser owner) {
		return tooltipRenderer(skin, owner);
	}

	public static TooltipRenderer newTooltipRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return tooltipRenderer(skin, owner);
	}

	public static TooltipRenderer tooltipFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return tooltipRenderer(skin, owner);
	}

	public static TooltipRenderer tooltipStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return tooltipRenderer(skin, owner);
	}

	/**
	 * The model of a slider or toggle.
	 */
	public static SliderRenderer sliderRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		// Sliders and toggles share one model type, so a toggle is made and styled as a slider is.
		Objects.requireNonNull(owner);
		return new SliderRenderer(skin);
	}

	/**
	 * This and the other SliderRenderer-returning methods down to toggleStyle call sliderRenderer
	 * unchanged.
	 */
	public static SliderRenderer createSlider(AbstractStyleParser skin, AbstractStyleParser owner) {
		return sliderRenderer(skin, owner);
	}

	public static SliderRenderer createSliderRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return sliderRenderer(skin, owner);
	}

	public static SliderRenderer createToggleRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return sliderRenderer(skin, owner);
	}

	public static SliderRenderer newRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return sliderRenderer(skin, owner);
	}

	public static SliderRenderer sliderRendererFor(AbstractStyleParser skin, AbstractStyleParser owner) {
		return sliderRenderer(skin, owner);
	}

	public static SliderRenderer toggleRenderer(AbstractStyleParser skin, AbstractStyleParser owner) {
		return sliderRenderer(skin, owner);
	}

	public static SliderRenderer toggleStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		return sliderRenderer(skin, owner);
	}

	/**
	 * The style of a panel: the padded box that the skin draws panels in (its background).
	 */
	public static app.render.PaddedBoxRenderer panelStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
		Objects.requireNonNull(owner);
		// Unlike the factories above, nothing is made here: the result is whatever the skin's
		// panelStyle returns.
		return skin.panelStyle();
	}

	/**
	 * The icon that stands in a list while its rows load: a white ring of SPINNER_SIZE pixels.
	 */
	public static SpinnerIcon createSpinner(AbstractStyleParser skin, AbstractStyleParser owner) {
		// The skin argument takes no part in the result; the spinner's size and its opaque white
		// colour are set here, and only the owner check can fail.
		Objects.requireNonNull(owner);
		// SPINNER_SIZE is a compile-time constant, so its value is inlined here even though it is
		// declared below this method.
		return new SpinnerIcon(SPINNER_SIZE, 0xFFFFFFFF);
	}

	/** The width and height of a loading spinner. */
	public static final int SPINNER_SIZE = 32;

	// ---------------------------------------------------------------- placing and tinting elements

	/**
	 * The element at the left, centred vertically.
	 */
	public static AlignedWidget labelCell(Element element, Element owner) {
		// The owner only has to be non-null; the wrapper holds the element alone. Gui.leftMiddle
		// builds the same alignment without the check.
		Objects.requireNonNull(owner);
		return new AlignedWidget(element, HorizontalFit.LEFT, VerticalFit.MIDDLE);
	}

	/**
	 * This and the two-argument AlignedWidget methods down to labeledRow call labelCell unchanged;
	 * the three-argument overloads of labeledRow and wrapLabel below tint instead.
	 */
	public static AlignedWidget buildAligned(Element element, Element owner) {
		return labelCell(element, owner);
	}

	public static AlignedWidget labelElement(Element element, Element owner) {
		return labelCell(element, owner);
	}

	public static AlignedWidget labelRow(Element element, Element owner) {
		return labelCell(element, owner);
	}

	public static AlignedWidget labelledElement(Element element, Element owner) {
		return labelCell(element, owner);
	}

	public static AlignedWidget wrapWidget(Element element, Element owner) {
		return labelCell(element, owner);
	}

	public static AlignedWidget wrapLabel(Element element, Element owner) {
		return labelCell(element, owner);
	}

	public static AlignedWidget textRow(Element element, Element owner) {
		return labelCell(element, owner);
	}

	public static AlignedWidget labeledRow(Element element, Element owner) {
		return labelCell(element, owner);
	}

	/**
	 * The element stretched across the width, centred vertically.
	 */
	public static AlignedWidget expand(Element element, Element owner) {
		Objects.requireNonNull(owner);
		// FILL_X gives the element the whole width of its cell instead of its preferred width,
		// while the height stays its own, centred.
		return new AlignedWidget(element, HorizontalFit.FILL_X, VerticalFit.MIDDLE);
	}

	/**
	 * The canvas, shown in a content view, centred in its cell.
	 */
	public static AlignedWidget wrap(Canvas canvas) {
		// No owner check and no skin are needed here, since the content view wraps the canvas
		// directly; the canvas sits centred on both axes.
		return new AlignedWidget(new ContentView(canvas), HorizontalFit.CENTER, VerticalFit.MIDDLE);
	}

	public static AlignedWidget icon(Canvas canvas) {
		// The three methods below call wrap unchanged.
		return wrap(canvas);
	}

	public static AlignedWidget alignedCell(Canvas canvas) {
		return wrap(canvas);
	}

	public static AlignedWidget cellView(Canvas canvas) {
		return wrap(canvas);
	}

	/**
	 * The element drawn with the given ARGB color, as 0x80FFFFFF for half-transparent text.
	 */
	public static AlphaBox alphaBox(Element element, Element owner, int color) {
		Objects.requireNonNull(owner);
		// The alpha model comes from the current skin in Diagnostics.currentGame, not from the
		// owner, so the skin set by Gui.setSkin decides how the tint is drawn; Gui.colored builds
		// the same box from its own theme.
		return new AlphaBox(((AbstractStyleParser) Diagnostics.currentGame).createAlphaModel(), element, color);
	}

	public static AlphaBox labeledRow(Element element, Element owner, int color) {
		// Unlike the two-argument labeledRow, this overload returns the tinted box alone, with no
		// alignment wrapper.
		return alphaBox(element, owner, color);
	}

	/**
	 * The element tinted with the color, at the left and centred vertically.
	 */
	public static AlignedWidget tintedLabel(Element element, Element owner, int color) {
		// The tint is applied inside the alignment, so the colour covers only the element and not
		// the empty part of its cell.
		return new AlignedWidget(alphaBox(element, owner, color), HorizontalFit.LEFT, VerticalFit.MIDDLE);
	}

	public static AlignedWidget buildRow(Element element, Element owner, int color) {
		// This and the other three-argument AlignedWidget methods down to wrapPadded call
		// tintedLabel unchanged.
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget colored(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget coloredLabel(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget coloredPair(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget colorLabel(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget pairRow(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget tint(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget tinted(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget tintedCell(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget withColor(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget wrapLabel(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	public static AlignedWidget wrapPadded(Element element, Element owner, int color) {
		return tintedLabel(element, owner, color);
	}

	// ---------------------------------------------------------------- lists

	/**
	 * Selects the entry at the index, as index 1 for the second entry.
	 */
	public static void selectIndex(SelectableListModel list, int index) {
		// The index counts from 0, as in the example above.
		list.setSelectedIndex(index);
	}

	public static void selectItem(SelectableListModel list, int index) {
		// Calls selectIndex unchanged.
		selectIndex(list, index);
	}

	/**
	 * Opens the menu's dropdown as releasing a press on it does, when it holds at least minItems
	 * entries; with fewer the menu goes back to NORM. The dropdown is placed only while the menu
	 * is on a panel.
	 */
	public static void showPopup(app.ui8.ListMenu menu, int minItems) {
		// The dropdown is the menu's model; its entry count decides whether anything opens.
		app.ui8.TabController dropdown = menu.model;
		// With minItems 2 and one entry, 1 < 2 holds, so the menu goes back to NORM and nothing is
		// placed or played; with two entries it opens.
		if (dropdown.children2.size < minItems) {
			menu.state = app.ui8.MenuPressState.NORM;
			return;
		}
		// The state is set to OPEN before the sound and the placing, so the menu counts as open
		// even when it is not on a panel.
		menu.state = app.ui8.MenuPressState.OPEN;
		((app.advice.LabelLayout) menu.getRootView()).itemFont.play();
		// Without a panel there is nothing to place the dropdown against, so only the state and
		// the sound change.
		if (menu.getPanel() != null) {
			menu.placeCentered(dropdown);
		}
	}

	// ---------------------------------------------------------------- checks and text utilities

	/**
	 * True when the value is there to act on.
	 */
	public static boolean isPresent(Object value) {
		// Each of the four checks below returns the same answer for the same value.
		return value != null;
	}

	public static boolean isPending(Object operation) {
		return isPresent(operation);
	}

	public static boolean isReady(Object sound) {
		return isPresent(sound);
	}

	public static boolean isActive(Object source) {
		return isPresent(source);
	}

	public static boolean canReadDirectly(Object region) {
		return isPresent(region);
	}

	/**
	 * True for null or an array with no entries.
	 */
	public static boolean isEmpty(Object[] values) {
		// Null and an empty array both give true, so callers need only this one check before
		// reading the first entry.
		return values == null || values.length == 0;
	}

	/**
	 * The string's hash, 0 for null.
	 */
	public static int hash(String text) {
		// Null gives 0, so a missing text hashes like any other text with hash 0.
		return text != null ? text.hashCode() : 0;
	}

	public static String describeOp(Object operation) {
		// String.valueOf gives "null" for null, so this never throws.
		return String.valueOf(operation);
	}

	public static String[] lines(String text) {
		// These four methods hand their arguments on unchanged to StringUtils and return its
		// result.
		return StringUtils.splitLines(text);
	}

	public static String[] words(String text) {
		return StringUtils.splitWhitespace(text);
	}

	public static String[] split(String text, char separator) {
		return StringUtils.splitByChar(text, separator);
	}

	public static String replace(String text, String from, String to) {
		return StringUtils.replaceAll(text, from, to);
	}

	// ---------------------------------------------------------------- errors

	/**
	 * Reports a coding error with its title and message; the caller goes on.
	 */
	public static void fail(String title, String message) {
		// The exception is made but never thrown; it goes to the log so that the stack trace shows
		// who called. The caller goes on, as Debug.report does.
		Diagnostics.logSevere(title + " " + message, new IllegalStateException(message));
	}

	public static void error(String title, String message) {
		// Calls fail unchanged, title first.
		fail(title, message);
	}

	/**
	 * The message comes first here and the title second; it swaps them for fail, so the logged
	 * text still starts with the title.
	 */
	public static void reportError(String message, String title) {
		fail(title, message);
	}

	// ---------------------------------------------------------------- graphics in data files

	/**
	 * Reads a graphic as its optional id and looks it up in the resolver; no id gives null.
	 */
	public static GfxBase readGraphic(FlowControlReader reader, Resolver resolver) {
		// The id is read with readIntCode, the counterpart of the writeIntCode call in
		// writeGraphic, so a graphic written there can be read back here.
		return resolver.findGraphic(Diagnostics.readIntCode(reader));
	}

	public static GfxBase readGfx(FlowControlReader reader, Resolver resolver) {
		// Calls readGraphic unchanged.
		return readGraphic(reader, resolver);
	}

	/**
	 * Writes the graphic as its optional id (none for null) and returns the index of the next
	 * entry, the given index plus the step.
	 */
	public static int writeGraphic(GfxBase graphic, TaggedWriter writer, int index, int step) {
		// A null graphic writes a null code, which readGraphic reads back as no graphic.
		Diagnostics.writeIntCode(writer, graphic != null ? graphic.getKey() : null);
		// The index is not checked, so writing at index 4 with step 2 returns 6 and the caller
		// moves on to that entry.
		return index + step;
	}

	/** The view's content in a frame of the given fixed size. */
	public static app.model4.FixedSizeLayout fixed(icons.ViewBase view, int width, int height) {
		// The frame holds the view's target, not the view: for a ThumbnailGrid that is its
		// wrapping row of cells.
		return new app.model4.FixedSizeLayout(view.getTarget(), width, height);
	}

	/** A card's content: the label inside a padding of the given space, in a box that sizes itself to it. */
	public static app.model4.LayoutBox buildContent(int space, app.ui8.TextLabel label) {
		// The label is padded before it goes into the box, so the box sizes itself to the label
		// plus the padding on each side.
		return new app.model4.LayoutBox(app.render3.LayoutBoxHandler.INSTANCE, app.ui13.GameBase.withPadding(space, label),
				app.model4.LayoutBox.TYPE_ID);
	}
}

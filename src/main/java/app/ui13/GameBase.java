package app.ui13;

import app.editor.GestureType;
import app.pixel.Canvas;
import app.async.Completion;
import app.core.ControlHandler;
import app.core.Resolver;
import app.crash.TagParser;
import text.markup2.TextRope;
import app.compress.Decompressor;
import app.error.FatalError;
import app.error.IoError;
import game.mission.World;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import balloon.PageSequence;
import app.codec.Vec3i;
import app.editor3.AmoInfo;
import app.editor3.EventHandler;
import app.focus.FocusManager;
import app.gameui.GameHudView;
import app.gameui.GameSettingsMenu;
import app.hud.HtmlScrollBar;
import app.i18n.ActiveBundle;
import app.layout2.HorizontalFit;
import app.layout2.Orientation;
import app.layout2.VerticalFit;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ClampedWidget;
import app.model4.RotatableNode;
import app.align.RotationPolicy;
import app.layout2.Rotation;
import app.model4.FixedSizeLayout;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.OverlayLayout;
import app.model4.WrapLayout;
import app.shortcuts.KeyCode;
import app.shortcuts.ShortcutStore;
import app.skin.AbstractStyleParser;
import app.ui8.TextLabel;
import app.widget.LinkedWidget;
import app.effects.OrientedDivider;
import app.geometry.Insets;
import app.geometry2.Size;
import app.render.PaddedBoxFactory;
import app.render.PaddedBoxRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import form.FormParam;
import http.HttpMethod;
import json.BackendHandle;
import json.JsonArray;
import json.JsonObject;
import locale.AppLocale;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;
import java.io.IOException;

/**
 * The common base of the program: the translation calls, the layout helpers that build the widgets
 * of the model4 package, the screen roots shared by every view, and the overridable hooks of the
 * small classes that extend it.
 * <p>
 * Translation keys carry their default text after the marker, as in
 * "FlagTaken[i18n]: Flag Taken"; with no language data loaded the active bundle shows that text.
 * <p>
 * Colors are packed ARGB ints; -2130706433 (0x80FFFFFF) is the half transparent white of hint
 * text.
 */
public class GameBase implements app.ui2.Lifecycle, app.model4.Sized {

	// ---------------------------------------------------------------------------------------------
	// Translation
	// ---------------------------------------------------------------------------------------------

	/**
	 * The text for a "Key[i18n]: Default" literal in the current locale.
	 */
	public static String translate(String key) {
		return translateIn(key, AppLocale.getCurrent());
	}

	/**
	 * Translates the key and fills its placeholders with the arguments.
	 */
	public static String translate(String key, Object... args) {
		return formatTranslated(key, args);
	}

	/**
	 * The text for a key in the given locale; a null key stays null.
	 */
	public static String translateIn(String key, AppLocale locale) {
		if (key == null) {
			return null;
		}
		return ActiveBundle.current.translate(key, locale);
	}

	public static String tr(String key) {
		return translate(key);
	}

	/**
	 * For names that are shown as they are keyed, such as unit and faction names.
	 */
	public static String translateNoContext(String key) {
		return translate(key);
	}

	public static String translateName(String name) {
		return translate(name);
	}

	public static String localize(String key) {
		return translate(key);
	}

	public static String GETTEXT(String key) {
		return translate(key);
	}

	/**
	 * Translates the pattern, then puts each argument at its {0}, {1}, ... placeholder; plural and
	 * select blocks are resolved for the current locale.
	 */
	public static String formatTranslated(String pattern, Object... args) {
		return formatIn(AppLocale.getCurrent(), pattern, args);
	}

	/**
	 * {@link #formatTranslated(String, Object...)} for the given locale.
	 */
	public static String formatIn(AppLocale locale, String pattern, Object... args) {
		if (pattern == null) {
			return null;
		}
		return ActiveBundle.current.formatFor(locale, pattern, args);
	}

	public static String format(String pattern, Object... args) {
		return formatTranslated(pattern, args);
	}

	public static String trFormat(String pattern, Object... args) {
		return formatTranslated(pattern, args);
	}

	public static String translateFormat(String pattern, Object... args) {
		return formatTranslated(pattern, args);
	}

	public static String translateArgs(String pattern, Object... args) {
		return formatTranslated(pattern, args);
	}

	public static String formatText(String pattern, Object... args) {
		return formatTranslated(pattern, args);
	}

	// ---------------------------------------------------------------------------------------------
	// Styles of the current game
	// ---------------------------------------------------------------------------------------------

	private static AbstractStyleParser styles() {
		return AbstractStyleParser.getInstance();
	}

	// ---------------------------------------------------------------------------------------------
	// Alignment: the child keeps its preferred size and is placed inside the space it gets
	// ---------------------------------------------------------------------------------------------

	/**
	 * Places the child inside the space given by the parent, with its preferred size on the axes
	 * that do not fill.
	 */
	public static AlignedWidget aligned(Element child, HorizontalFit horizontal, VerticalFit vertical) {
		return new AlignedWidget(child, horizontal, vertical);
	}

	public static AlignedWidget leftMiddle(Element child) {
		return aligned(child, HorizontalFit.LEFT, VerticalFit.MIDDLE);
	}

	public static AlignedWidget rightMiddle(Element child) {
		return aligned(child, HorizontalFit.RIGHT, VerticalFit.MIDDLE);
	}

	public static AlignedWidget centerMiddle(Element child) {
		return aligned(child, HorizontalFit.CENTER, VerticalFit.MIDDLE);
	}

	public static AlignedWidget leftTop(Element child) {
		return aligned(child, HorizontalFit.LEFT, VerticalFit.TOP);
	}

	public static AlignedWidget rightTop(Element child) {
		return aligned(child, HorizontalFit.RIGHT, VerticalFit.TOP);
	}

	public static AlignedWidget centerTop(Element child) {
		return aligned(child, HorizontalFit.CENTER, VerticalFit.TOP);
	}

	public static AlignedWidget bottomLeft(Element child) {
		return aligned(child, HorizontalFit.LEFT, VerticalFit.BOTTOM);
	}

	public static AlignedWidget bottomCenter(Element child) {
		return aligned(child, HorizontalFit.CENTER, VerticalFit.BOTTOM);
	}

	/**
	 * Full width, centered vertically.
	 */
	public static AlignedWidget fillXMiddle(Element child) {
		return aligned(child, HorizontalFit.FILL_X, VerticalFit.MIDDLE);
	}

	/**
	 * Full width, at the top.
	 */
	public static AlignedWidget fillXTop(Element child) {
		return aligned(child, HorizontalFit.FILL_X, VerticalFit.TOP);
	}

	/**
	 * Full height, on the left.
	 */
	public static AlignedWidget fillYLeft(Element child) {
		return aligned(child, HorizontalFit.LEFT, VerticalFit.FILL_Y);
	}

	/**
	 * Fills the space on both axes.
	 */
	public static AlignedWidget fill(Element child) {
		return aligned(child, HorizontalFit.FILL_X, VerticalFit.FILL_Y);
	}

	public static AlignedWidget centered(Element child) {
		return centerMiddle(child);
	}

	public static AlignedWidget center(Element child) {
		return centerMiddle(child);
	}

	public static AlignedWidget alignCenter(Element child) {
		return centerMiddle(child);
	}

	public static AlignedWidget alignLeft(Element child) {
		return leftMiddle(child);
	}

	public static AlignedWidget alignRight(Element child) {
		return rightMiddle(child);
	}

	public static AlignedWidget alignStart(Element child) {
		return leftMiddle(child);
	}

	public static AlignedWidget alignedStart(Element child) {
		return leftMiddle(child);
	}

	public static AlignedWidget alignEnd(Element child) {
		return rightMiddle(child);
	}

	public static AlignedWidget middleLeft(Element child) {
		return leftMiddle(child);
	}

	public static AlignedWidget leftAligned(Element child) {
		return leftMiddle(child);
	}

	public static AlignedWidget align(Element child) {
		return centerMiddle(child);
	}

	public static AlignedWidget aligned(Element child) {
		return centerMiddle(child);
	}

	/**
	 * An empty aligned holder; its child is set later with setSingleChild.
	 */
	public static AlignedWidget aligned() {
		return new AlignedWidget(HorizontalFit.CENTER, VerticalFit.MIDDLE);
	}

	public static AlignedWidget createAligned() {
		return aligned();
	}

	public static AlignedWidget createAligned(Element child) {
		return centerMiddle(child);
	}

	public static AlignedWidget createAlignedWidget() {
		return aligned();
	}

	/**
	 * An empty holder whose child, set later, takes all of it: an aligned widget's own default
	 * alignment (the translation centre's rows that its main column moves between).
	 */
	public static AlignedWidget alignedBox() {
		return new AlignedWidget(HorizontalFit.FILL_X, VerticalFit.FILL_Y);
	}

	public static AlignedWidget emptyAligned() {
		return aligned();
	}

	/** A panel that gives its child its whole area (the campaign's comic player, StateSaga). */
	public static AlignedWidget createAlignedPanel() {
		return new AlignedWidget(HorizontalFit.FILL_X, VerticalFit.FILL_Y);
	}

	public static AlignedWidget centerRow(Element child) {
		return fillXMiddle(child);
	}

	public static AlignedWidget centeredVertically(Element child) {
		return aligned(child, HorizontalFit.FILL_X, VerticalFit.MIDDLE);
	}

	public static AlignedWidget centerFit(Element child) {
		return centerMiddle(child);
	}

	public static AlignedWidget alignX(Element child) {
		return fillXMiddle(child);
	}

	public static AlignedWidget fillX(Element child) {
		return aligned(child, HorizontalFit.FILL_X, VerticalFit.FILL_Y);
	}

	public static AlignedWidget fillWidth(Element child) {
		return fillXMiddle(child);
	}

	public static AlignedWidget leftFill(Element child) {
		return fillYLeft(child);
	}

	public static AlignedWidget expandX(Element child) {
		return fillXMiddle(child);
	}

	public static AlignedWidget fillCell(Element child) {
		return fill(child);
	}

	/**
	 * Fills the space it gets; used where a cell must stretch with its row.
	 */
	public static AlignedWidget expanded(Element child) {
		return fill(child);
	}

	public static AlignedWidget expand(Element child) {
		return fill(child);
	}

	public static AlignedWidget stretch(Element child) {
		return fill(child);
	}

	public static AlignedWidget cell(Element child) {
		return fill(child);
	}

	public static AlignedWidget wrap(Element child) {
		return fill(child);
	}

	public static AlignedWidget wrapped(Element child) {
		return fill(child);
	}

	public static AlignedWidget label(Element child) {
		return fill(child);
	}

	public static AlignedWidget plainLabel(Element child) {
		return fill(child);
	}

	public static AlignedWidget flexible(Element child) {
		return fill(child);
	}

	/**
	 * Keeps the child at its preferred size, centered in the space it gets.
	 */
	public static AlignedWidget shrink(Element child) {
		return centerMiddle(child);
	}

	public static AlignedWidget compact(Element child) {
		return centerMiddle(child);
	}

	public static AlignedWidget shrinkWrapped(Element child) {
		return centerMiddle(child);
	}

	public static AlignedWidget wrapContent(Element child) {
		return centerMiddle(child);
	}

	// ---------------------------------------------------------------------------------------------
	// Spacers: fixed size views with nothing to draw
	// ---------------------------------------------------------------------------------------------

	/**
	 * An empty view of the given size.
	 */
	public static FixedSizeView spacer(int width, int height) {
		return new FixedSizeView(styles().createPlantHandler(), width, height);
	}

	/**
	 * A square gap; inside a row it takes the width and inside a column the height.
	 */
	public static FixedSizeView spacer(int size) {
		return spacer(size, size);
	}

	/**
	 * A spacer without size, which a fill cell of a row or column stretches.
	 */
	public static FixedSizeView spacer() {
		return spacer(0, 0);
	}

	public static FixedSizeView verticalSpacer(int height) {
		return spacer(0, height);
	}

	public static FixedSizeView horizontalSpacer(int width) {
		return spacer(width, 0);
	}

	public static FixedSizeView emptySpacer() {
		return spacer();
	}

	public static FixedSizeView horizontalGap(int width) {
		return horizontalSpacer(width);
	}

	public static FixedSizeView verticalGap(int height) {
		return verticalSpacer(height);
	}

	public static FixedSizeView gap(int size) {
		return spacer(size);
	}

	public static FixedSizeView gap() {
		return spacer();
	}

	public static FixedSizeView fixedSpace(int size) {
		return spacer(size);
	}

	public static FixedSizeView fixedSpacer(int size) {
		return spacer(size);
	}

	public static FixedSizeView fixedGap(int size) {
		return spacer(size);
	}

	public static FixedSizeView space(int size) {
		return spacer(size);
	}

	public static FixedSizeView space() {
		return spacer();
	}

	public static FixedSizeView spacing(int size) {
		return spacer(size);
	}

	public static FixedSizeView spacerOf(int size) {
		return spacer(size);
	}

	public static FixedSizeView hSpace(int width) {
		return horizontalSpacer(width);
	}

	public static FixedSizeView vSpace(int height) {
		return verticalSpacer(height);
	}

	public static FixedSizeView horizontalSpace(int width) {
		return horizontalSpacer(width);
	}

	public static FixedSizeView verticalSpace(int height) {
		return verticalSpacer(height);
	}

	public static FixedSizeView createVerticalSpacer(int height) {
		return verticalSpacer(height);
	}

	public static FixedSizeView indentSpacer(int width) {
		return horizontalSpacer(width);
	}

	public static FixedSizeView filler() {
		return spacer();
	}

	public static FixedSizeView flexibleSpacer() {
		return spacer();
	}

	public static FixedSizeView placeholder() {
		return spacer();
	}

	public static FixedSizeView createSpacer() {
		return spacer();
	}

	public static FixedSizeView emptyCell() {
		return spacer();
	}

	public static FixedSizeView empty() {
		return spacer();
	}

	public static FixedSizeView emptySpace() {
		return spacer();
	}

	public static FixedSizeView emptyWidget() {
		return spacer();
	}

	/** An empty slot whose child is set later with setSingleChild. */
	public static AlignedWidget slot() {
		return new AlignedWidget();
	}

	/**
	 * A spacer whose width is given and whose height comes from the row.
	 */
	public static FixedSizeView spacerSize(int width) {
		return horizontalSpacer(width);
	}

	// ---------------------------------------------------------------------------------------------
	// Rows and columns
	// ---------------------------------------------------------------------------------------------

	/**
	 * Adds the children to the layout in order; the pattern has one character per child, '-' for a
	 * child that fills the remaining space and any other character for one that keeps its size.
	 */
	public static void addAllChildren(LinearLayout layout, String pattern, Widget[] children) {
		for (int i = 0; i < children.length; i++) {
			boolean fill = pattern != null && i < pattern.length() && pattern.charAt(i) == '-';
			layout.addChild((Element) children[i], fill);
		}
	}

	/**
	 * An empty column with room for the given number of children.
	 */
	public static LinearLayout verticalBox(int capacity) {
		return new LinearLayout(Orientation.VERTICAL, Math.max(capacity, 1));
	}

	/**
	 * An empty row with room for the given number of children.
	 */
	public static LinearLayout horizontalBox(int capacity) {
		return new LinearLayout(Orientation.HORIZONTAL, Math.max(capacity, 1));
	}

	public static LinearLayout column(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout verticalLayout(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout verticalList(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout verticalPanel(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout verticalGroup(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout createColumn(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout linearLayout(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout createLinearLayout(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout createLayout(int capacity) {
		return verticalBox(capacity);
	}

	/** An empty single-child group that fills its area, for a screen to set its content into. */
	public static AlignedWidget createLayout() {
		return new AlignedWidget();
	}

	public static LinearLayout createGroup(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout tableRows(int capacity) {
		return verticalBox(capacity);
	}

	public static OverlayLayout stackLayout(int capacity) {
		return overlay(capacity);
	}

	public static LinearLayout stackBox(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout horizontalLayout(int capacity) {
		return horizontalBox(capacity);
	}

	/**
	 * A row of the children; the pattern tells which of them fill the remaining width ('-').
	 */
	public static GameSettingsMenu row(String pattern, Element... children) {
		return new GameSettingsMenu(pattern, children, 0);
	}

	/**
	 * A column of the children; the pattern tells which of them fill the remaining height ('-').
	 */
	public static GameSettingsMenu column(String pattern, Element... children) {
		return new GameSettingsMenu(pattern, children, 1);
	}

	public static GameSettingsMenu layoutRow(String pattern, Element... children) {
		return row(pattern, children);
	}

	public static GameSettingsMenu buildGroup(String pattern, Element... children) {
		return row(pattern, children);
	}

	public static GameSettingsMenu createRow(Element... children) {
		StringBuilder pattern = new StringBuilder();
		for (int i = 0; i < children.length; i++) {
			pattern.append('.');
		}
		return row(pattern.toString(), children);
	}

	/**
	 * A row with a leading gap of the given width before the child, which fills the rest.
	 */
	public static GameSettingsMenu row(int indent, Element child) {
		return row(".-", horizontalSpacer(indent), child);
	}

	/**
	 * A column with a gap of the given height above the child, which fills the rest.
	 */
	public static GameSettingsMenu column(int gap, Element child) {
		return column(".-", verticalSpacer(gap), child);
	}

	/**
	 * A full width line of the given height between rows, with the child at its start.
	 */
	public static GameSettingsMenu spacerRow(int height, Element child) {
		return row(".-", verticalSpacer(height), child);
	}

	/**
	 * Layers the children on top of each other, each using the whole area.
	 */
	public static OverlayLayout overlay(Element... children) {
		OverlayLayout layout = new OverlayLayout(Math.max(children.length, 1));
		for (Element child : children) {
			layout.appendChild(child);
		}
		return layout;
	}

	public static OverlayLayout overlay(int capacity) {
		return new OverlayLayout(Math.max(capacity, 1));
	}

	public static OverlayLayout overlayLayout(int capacity) {
		return overlay(capacity);
	}

	public static OverlayLayout newOverlay(int capacity) {
		return overlay(capacity);
	}

	public static OverlayLayout createOverlay(int capacity) {
		return overlay(capacity);
	}

	public static OverlayLayout stack(int capacity) {
		return overlay(capacity);
	}

	public static OverlayLayout stack(Element... children) {
		return overlay(children);
	}

	/**
	 * Layers the child over an empty label in the given label look (a label's content): the stack
	 * keeps the height of one line of that look while the child shows no text.
	 */
	public static OverlayLayout stack(app.callback5.PairPredicate look, Element child) {
		return overlay(new app.ui8.TextLabel(look), child);
	}

	public static OverlayLayout stacked(Element... children) {
		return overlay(children);
	}

	/**
	 * A flow of children that wraps to the next line when the width runs out.
	 */
	public static WrapLayout fixedLength(int capacity) {
		return new WrapLayout(Math.max(capacity, 1));
	}

	public static WrapLayout flowRow(int capacity) {
		return fixedLength(capacity);
	}

	public static WrapLayout wrapLayout(int capacity) {
		return fixedLength(capacity);
	}

	// ---------------------------------------------------------------------------------------------
	// Insets
	// ---------------------------------------------------------------------------------------------

	/**
	 * Adds the given space on each side of the child; negative values pull it outwards.
	 */
	public static InsetWidget inset(Element child, int left, int right, int top, int bottom) {
		InsetWidget widget = new InsetWidget(child);
		widget.left = left;
		widget.right = right;
		widget.top = top;
		widget.bottom = bottom;
		return widget;
	}

	/**
	 * The same space on all four sides.
	 */
	public static InsetWidget inset(int space, Element child) {
		return inset(child, space, space, space, space);
	}

	public static InsetWidget padded(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget padded(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget pad(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget pad(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget withPadding(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget withPadding(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget withInsets(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget withInsets(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget insets(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget padding(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget padWith(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget padBox(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget insetWith(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget withMargins(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget createPadded(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget offset(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget createPane(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget margin(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget margin(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget withMargin(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget withInset(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget insetAll(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget insetBox(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget insetBoxAlt(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget insetOf(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget paddedBox(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget paddedBy(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget paddedView(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget paddedCell(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget paddedLabel(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget spaced(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget withSpacing(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget padAll(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget padAll(Element child, int space) {
		return inset(space, child);
	}

	/**
	 * Space on the left only.
	 */
	public static InsetWidget indented(int indent, Element child) {
		return inset(child, indent, 0, 0, 0);
	}

	public static InsetWidget indent(int indent, Element child) {
		return indented(indent, child);
	}

	public static InsetWidget withIndent(int indent, Element child) {
		return indented(indent, child);
	}

	public static InsetWidget createIndented(int indent, Element child) {
		return indented(indent, child);
	}

	public static InsetWidget padLeft(int space, Element child) {
		return indented(space, child);
	}

	public static InsetWidget padRight(int space, Element child) {
		return inset(child, 0, space, 0, 0);
	}

	public static InsetWidget padTop(int space, Element child) {
		return inset(child, 0, 0, space, 0);
	}

	/**
	 * Space above and below.
	 */
	public static InsetWidget padVertical(int space, Element child) {
		return inset(child, 0, 0, space, space);
	}

	/**
	 * Space left and right.
	 */
	public static InsetWidget padHorizontal(int space, Element child) {
		return inset(child, space, space, 0, 0);
	}

	public static InsetWidget padWidth(int space, Element child) {
		return padHorizontal(space, child);
	}

	/**
	 * The left or right margin that a margin widget keeps for the given size: the size itself, as
	 * fixed margins don't change with the widget.
	 */
	public static int horizontalInset(app.model4.MarginWidget widget, int space) {
		return space;
	}

	/** The top or bottom margin that a margin widget keeps for the given size, as horizontalInset. */
	public static int verticalInset(app.model4.MarginWidget widget, int space) {
		return space;
	}

	/**
	 * Moves the child down by the given amount (up when negative).
	 */
	public static InsetWidget shiftY(int dy, Element child) {
		return inset(child, 0, 0, dy, -dy);
	}

	public static InsetWidget shifted(int dx, Element child) {
		return inset(child, dx, -dx, 0, 0);
	}

	public static InsetWidget offsetBy(int dx, Element child) {
		return shifted(dx, child);
	}

	public static InsetWidget offset(int dx, Element child) {
		return shifted(dx, child);
	}

	public static InsetWidget createOffset(int dx, Element child) {
		return shifted(dx, child);
	}

	public static InsetWidget prefixed(int indent, Element child) {
		return indented(indent, child);
	}

	// ---------------------------------------------------------------------------------------------
	// Sizes
	// ---------------------------------------------------------------------------------------------

	private static ClampedWidget clampedTo(Element child, int maxWidth, int maxHeight) {
		return new ClampedWidget(styles().createClampedWidgetStyle(), child, maxWidth, maxHeight);
	}

	/**
	 * Caps the child's width; the height stays free.
	 */
	public static ClampedWidget fixedWidth(int width, Element child) {
		return clampedTo(child, width, Integer.MAX_VALUE);
	}

	public static ClampedWidget withWidth(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget limitWidth(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget clampWidth(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget listWithWidth(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget fixedWidthList(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget clamped(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget maxWidth(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget sizedBox(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static InsetWidget sizedWidth(int width, Element child) {
		return inset(0, fixedWidth(width, child));
	}

	public static ClampedWidget wrapWidth(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget fitWidth(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget withMinWidth(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget minWidth(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget limit(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget limitSize(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget sizedTo(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget stretched(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget wrapText(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget countLabel(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget labelRow(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget clampedRow(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget withCount(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget withCounter(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget labeled(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget labelled(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget labelPair(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget pair(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget boxedLabel(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget createCounted(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget fitted(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget bound(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget sizedWrapper(int width, Element child) {
		return fixedWidth(width, child);
	}

	/**
	 * Caps the child's height; the width stays free.
	 */
	public static ClampedWidget withHeight(int height, Element child) {
		return clampedTo(child, Integer.MAX_VALUE, height);
	}

	/**
	 * The child turned by the given angle (0, 90, 180 or 270 degrees), in a box that takes the
	 * size of the turned child.
	 */
	public static ClampedWidget createRotated(int degrees, Element child) {
		RotatableNode node = new RotatableNode(RotationPolicy.DEFAULT);
		node.rotation = Rotation.values()[degrees / 90 % 4];
		node.setSingleChild(child);
		return clampedTo(node, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Caps the child at the given width and height.
	 */
	public static ClampedWidget limitWidth(Element child, int maxWidth, int maxHeight) {
		return clampedTo(child, maxWidth, maxHeight);
	}

	public static ClampedWidget clampWidth(Element child, int maxWidth, int maxHeight) {
		return clampedTo(child, maxWidth, maxHeight);
	}

	public static ClampedWidget clamp(Element child, int maxWidth, int maxHeight) {
		return clampedTo(child, maxWidth, maxHeight);
	}

	public static ClampedWidget constrain(Element child, int maxWidth, int maxHeight) {
		return clampedTo(child, maxWidth, maxHeight);
	}

	public static ClampedWidget clamp(int width, Element child) {
		return fixedWidth(width, child);
	}

	/**
	 * The child, with the padding on each side, in a box of the given width and height (a scroller
	 * in it shows that much of its content, a list given the leftover height of its column fills
	 * it); a height of Integer.MAX_VALUE leaves the height to the child.
	 */
	public static ClampedWidget clamp(int width, int height, int padding, Element child) {
		return clampedTo(new app.model4.PaddedWidget(inset(padding, child), width, height == Integer.MAX_VALUE ? 0 : height), width, height);
	}

	/**
	 * A page over the screen: as wide as the screen less the margin on each side, and as tall, up
	 * to the given height, the child with the padding on each side (the user's menu, the events,
	 * the admins' pages).
	 */
	public static ClampedWidget page(int margin, int maxHeight, int padding, Element child) {
		return clamp(root.width - 2 * margin, Math.min(maxHeight, root.height - 2 * margin), padding, child);
	}

	public static ClampedWidget constrain(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget constrained(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget constrainFixed(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget bounded(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget scrollable(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget sizedBox(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget sizedPanel(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	/** A page over the screen, as {@link #page} (the announcements, the community panel). */
	public static ClampedWidget sizeLimited(int margin, int maxHeight, int padding, Element child) {
		return page(margin, maxHeight, padding, child);
	}

	public static ClampedWidget scrolled(int margin, int maxHeight, int padding, Element child) {
		return page(margin, maxHeight, padding, child);
	}

	public static ClampedWidget scroll(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	/** A page over the screen, as {@link #page}. */
	public static ClampedWidget scrollPane(int margin, int maxHeight, int padding, Element child) {
		return page(margin, maxHeight, padding, child);
	}

	public static ClampedWidget scrollingView(int margin, int maxHeight, int padding, Element child) {
		return page(margin, maxHeight, padding, child);
	}

	public static ClampedWidget createScrollable(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget createSized(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget createPanel(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	/** A page over the screen, as {@link #page}, in a box that takes the screen-sized hints of {@link app.model4.LayoutBox#TYPE_ID}. */
	public static app.model4.LayoutBox createPanelBox(int margin, int maxHeight, int padding, Element child) {
		return new app.model4.LayoutBox(app.render3.LayoutBoxHandler.INSTANCE, page(margin, maxHeight, padding, child), app.model4.LayoutBox.TYPE_ID);
	}

	public static ClampedWidget createDialog(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget insetPanel(int margin, int maxHeight, int padding, Element child) {
		return page(margin, maxHeight, padding, child);
	}

	public static ClampedWidget maxSized(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget resize(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget stretchFrame(int margin, int maxHeight, int padding, Element child) {
		return page(margin, maxHeight, padding, child);
	}

	public static ClampedWidget widthFrame(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget framed(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget wrap(int margin, int maxHeight, int padding, Element child) {
		return page(margin, maxHeight, padding, child);
	}

	/**
	 * Keeps the child at the given size: it measures as width x height and fills that area.
	 */
	public static FixedSizeLayout fixedSize(Element child, int width, int height) {
		return new FixedSizeLayout(child, width, height);
	}

	public static FixedSizeLayout sized(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	public static FixedSizeLayout withSize(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	public static FixedSizeLayout sizedBox(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	public static FixedSizeLayout sizedPanel(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	public static FixedSizeLayout size(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	public static FixedSizeLayout frame(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	public static FixedSizeLayout framed(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	public static FixedSizeLayout fixedFrame(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	public static FixedSizeLayout createFixedSize(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	public static FixedSizeLayout scrollable(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	public static FixedSizeLayout wrapCentered(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	/**
	 * An empty box of the given square size.
	 */
	public static FixedSizeLayout createFixedSize(int size) {
		return fixedSize(null, size, size);
	}

	/**
	 * The child at the given width and its own height at that width (a label at its measured width,
	 * a button held to its column's width).
	 */
	public static app.model4.PaddedWidget sized(int width, Element child) {
		return new app.model4.PaddedWidget(fixedWidth(width, child), width, 0);
	}

	/**
	 * The child at its measured width (the first argument) and its own height.
	 */
	public static FixedSizeLayout withSize(int width, Element child) {
		return fixedSize(child, width, child.measurePreferredHeight(width));
	}

	public static FixedSizeLayout fit(int width, Element child) {
		return withSize(width, child);
	}

	// ---------------------------------------------------------------------------------------------
	// Colors: the box draws its content with the color multiplied in
	// ---------------------------------------------------------------------------------------------

	/**
	 * Draws the child tinted with the packed ARGB color.
	 */
	public static AlphaBox tinted(int color, Element child) {
		return new AlphaBox(styles().createAlphaModel(), child, color);
	}

	public static AlphaBox withColor(int color, Element child) {
		return tinted(color, child);
	}


	public static AlphaBox colored(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox tint(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox alignCenter(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox coloredLabel(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox tintedLabel(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox withTint(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox tintedView(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox tintedBox(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox styledLabel(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox wrapColor(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox createTinted(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox alphaBox(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox bordered(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox withBorder(int color, Element child) {
		return tinted(color, child);
	}

	public static AlphaBox centerWith(int color, Element child) {
		return tinted(color, child);
	}

	/**
	 * Draws the child with the given opacity, 0 (invisible) to 255 (opaque).
	 */
	public static AlphaBox withAlpha(int alpha, Element child) {
		return tinted(((alpha & 0xFF) << 24) | 0xFFFFFF, child);
	}

	public static AlphaBox wrapAlpha(int alpha, Element child) {
		return withAlpha(alpha, child);
	}

	public static AlphaBox alphaWrap(int alpha, Element child) {
		return withAlpha(alpha, child);
	}

	public static AlphaBox createAlphaBox(int alpha, Element child) {
		return withAlpha(alpha, child);
	}

	// ---------------------------------------------------------------------------------------------
	// Backgrounds: a box filled with the color, the child drawn on top
	// ---------------------------------------------------------------------------------------------

	/**
	 * Puts the child on a box filled with the packed ARGB color.
	 */
	public static LinkedWidget withBackground(int color, Element child) {
		return new LinkedWidget(color, child);
	}

	public static LinkedWidget background(int color, Element child) {
		return withBackground(color, child);
	}

	public static LinkedWidget backgroundBox(int color, Element child) {
		return withBackground(color, child);
	}

	public static LinkedWidget backgroundTinted(int color, Element child) {
		return withBackground(color, child);
	}

	public static LinkedWidget colorBackground(int color, Element child) {
		return withBackground(color, child);
	}

	public static LinkedWidget backdrop(int color, Element child) {
		return withBackground(color, child);
	}

	/**
	 * Puts the child on a box filled with a linear gradient from the start to the end color (packed
	 * ARGB) along the orientation.
	 */
	public static LinkedWidget gradient(Orientation orientation, int startColor, int endColor, Element child) {
		return new LinkedWidget(new PaddedBoxRenderer(new PaddedBoxFactory(Insets.of(0, 0, 0, 0), Size.of(0, 0),
				new OrientedDivider(orientation, startColor, endColor))), child, 1);
	}

	/**
	 * A box filled with the color and nothing on it; its size comes from the space it gets.
	 */
	public static LinkedWidget colorFill(int color) {
		return withBackground(color, spacer());
	}

	public static LinkedWidget solid(int color) {
		return colorFill(color);
	}

	/**
	 * A thin line in the color of the current skin's separators, the given thickness high.
	 */
	public static LinkedWidget separator(int thickness) {
		return withBackground(SEPARATOR_COLOR, verticalSpacer(thickness));
	}

	public static LinkedWidget separator() {
		return separator(1);
	}

	public static LinkedWidget divider(int thickness) {
		return separator(thickness);
	}

	/**
	 * The color of separator lines: the dark grey of the panels' dividers.
	 */
	public static final int SEPARATOR_COLOR = -14671840;

	/**
	 * Wraps the child so that the whole area reacts as one element.
	 */
	public static LinkedWidget linked(Element child) {
		return new LinkedWidget(child);
	}

	public static LinkedWidget link(Element child) {
		return linked(child);
	}

	public static LinkedWidget wrapPlain(Element child) {
		return linked(child);
	}

	public static LinkedWidget wrapButton(Element child) {
		return linked(child);
	}

	public static LinkedWidget wrapPanel(Element child) {
		return linked(child);
	}

	public static LinkedWidget wrapCard(Element child) {
		return linked(child);
	}

	public static LinkedWidget wrapMenu(Element child) {
		return linked(child);
	}

	public static LinkedWidget wrapBox(Element child) {
		return linked(child);
	}

	public static LinkedWidget wrapFrame(Element child) {
		return linked(child);
	}

	public static LinkedWidget wrapRow(Element child) {
		return linked(child);
	}

	public static LinkedWidget wrapScroll(Element child) {
		return linked(child);
	}

	public static LinkedWidget wrapFitted(Element child) {
		return linked(child);
	}

	public static LinkedWidget block(Element child) {
		return linked(child);
	}

	public static LinkedWidget border(Element child) {
		return linked(child);
	}

	public static LinkedWidget box(Element child) {
		return linked(child);
	}

	public static LinkedWidget clip(Element child) {
		return linked(child);
	}

	public static LinkedWidget clipped(Element child) {
		return linked(child);
	}

	/**
	 * A linked box of the given width around the child.
	 */
	public static LinkedWidget linked(int width, Element child) {
		return linked(fixedWidth(width, child));
	}

	/**
	 * The child inset by the given width on every side, as a one pixel frame around a canvas.
	 */
	public static InsetWidget wrapWidget(int width, Element child) {
		return inset(width, child);
	}

	// ---------------------------------------------------------------------------------------------
	// Labels made from a translation key
	// ---------------------------------------------------------------------------------------------

	/**
	 * A label showing the text.
	 */
	public static TextLabel textLabel(CharSequence text) {
		return new TextLabel(text);
	}

	public static TextLabel messageRow(CharSequence text) {
		return textLabel(text);
	}

	public static TextLabel createText(CharSequence text) {
		return textLabel(text);
	}

	public static TextLabel wrapLabel(CharSequence text) {
		return textLabel(text);
	}

	/**
	 * A label without text yet; the text is set once it is known.
	 */
	public static TextLabel emptyLabel() {
		return textLabel("");
	}

	/**
	 * The translated text of a key, for messages shown by the caller.
	 */
	public static String text(String key) {
		return translate(key);
	}

	public static String asMessage(String text) {
		return text;
	}

	public static String asStyled(String text) {
		return text;
	}

	/**
	 * A text as the editors keep it: Windows (CR LF) and old Mac (CR) line breaks become LF.
	 */
	public static String normalize(String text) {
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}

	/**
	 * The translated text of a key as styled text, its brace tags ({BOLD}, icons) turned into styles.
	 */
	public static TextRope styledText(String key) {
		return TagParser.parseTags(translate(key), Resolver.defaultValue, ControlHandler.defaultFlags);
	}

	/**
	 * Checks a translation of a phrase before it is submitted. An empty translation clears the
	 * phrase and passes; any other must keep every placeholder ({0}, {1}, ...) of the phrase's text,
	 * the primary text or else the fallback's, so that formatting the translation still fills them.
	 */
	public static void validateTranslation(AppLocale locale, String phrase, String primary, String translation, String fallback) throws FatalError {
		String source = primary != null ? primary : fallback;
		if (translation == null || translation.isEmpty() || source == null) {
			return;
		}
		Matcher placeholders = Pattern.compile("\\{\\d+\\}").matcher(source);
		while (placeholders.find()) {
			if (!translation.contains(placeholders.group())) {
				throw new FatalError("TranslationNeedsPlaceholderETC[i18n]: The {0} translation of \"{1}\" needs the placeholder {2}.", locale, phrase, placeholders.group());
			}
		}
	}

	/**
	 * A name as shown: the translation of its key, or the name itself if it has none.
	 */
	public static String formatName(String name) {
		return name == null ? "" : translate(name);
	}

	/**
	 * Upper-cases the first character of the translated text.
	 */
	public static String capitalize(String key) {
		String text = translate(key);
		if (text == null || text.isEmpty()) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * Characters of the Unicode private use areas, which the fonts use for their icons.
	 */
	public static boolean isPrivateUseChar(char c) {
		return c >= '\ue000' && c <= '\uf8ff';
	}

	/**
	 * Describes the whole state of the world, to compare it before and after a change: the
	 * SHA-256 digest of its saved bytes, in hex. Equal states give equal descriptions.
	 */
	public static String buildStateHash(World world) throws IoError, NoSuchAlgorithmException {
		byte[] state = World.CODEC.serialize(world);
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(state));
	}

	/**
	 * Reads a page sequence back from the block that a toon writes for it: a marker byte, a
	 * four-byte big-endian length, then the compressed bytes of the sequence.
	 */
	public static PageSequence decodeBytes(byte[] block) {
		int length = (block[1] & 0xFF) << 24 | (block[2] & 0xFF) << 16 | (block[3] & 0xFF) << 8 | block[4] & 0xFF;
		byte[] compressed = new byte[length];
		System.arraycopy(block, 5, compressed, 0, length);
		return (PageSequence) PageSequence.SERIAL_CODEC.deserialize(Decompressor.decompress(compressed));
	}

	// ---------------------------------------------------------------------------------------------
	// Keys: the shortcut a key stands for, after the user's key mapping
	// ---------------------------------------------------------------------------------------------

	/**
	 * The user's key mapping, set when the settings are loaded; maps a key to the key it acts as.
	 */
	public static ShortcutStore keyMapping;

	/**
	 * The key bindings that modifier lookups check, set with the settings.
	 */
	public static ShortcutStore keyBindings;
	public static ShortcutStore KEYBOARD;
	public static ShortcutStore groupSetting;

	/**
	 * The key that the user mapped onto the given one, or the key itself when it is not remapped.
	 */
	public static KeyCode keyFor(KeyCode key) {
		ShortcutStore mapping = keyMapping;
		if (mapping != null && mapping.data != null) {
			int index = mapping.data.indexOf(key);
			if (index >= 0) {
				Object mapped = mapping.data.getValue(index);
				if (mapped != null) {
					return (KeyCode) mapped;
				}
			}
		}
		return key;
	}

	public static KeyCode shortcutFor(KeyCode key) {
		return keyFor(key);
	}

	public static KeyCode keyOf(KeyCode key) {
		return keyFor(key);
	}

	public static KeyCode getShortcut(KeyCode key) {
		return keyFor(key);
	}

	public static KeyCode toAction(KeyCode key) {
		return keyFor(key);
	}

	public static KeyCode toKey(KeyCode key) {
		return keyFor(key);
	}

	public static KeyCode normalizeKey(KeyCode key) {
		return keyFor(key);
	}

	/**
	 * {@link #keyFor(KeyCode)} for a plain key code.
	 */
	public static KeyCode mapKey(KeyCode key) {
		ShortcutStore mapping = keyMapping;
		if (mapping != null && mapping.data != null) {
			int index = mapping.data.indexOf(key);
			if (index >= 0) {
				Object mapped = mapping.data.getValue(index);
				if (mapped != null) {
					return (KeyCode) mapped;
				}
			}
		}
		return key;
	}

	public static KeyCode remapKey(KeyCode key) {
		return mapKey(key);
	}

	/**
	 * The icon of a gesture in texts ("{ICON:aid:...}"), by the gesture's ordinal: its name on a cap.
	 */
	public static final Canvas[] gestureIcons = new Canvas[GestureType.all.length];
	static {
		for (int i = 0; i < gestureIcons.length; i++) {
			gestureIcons[i] = new KeyIcon(GestureType.all[i].label);
		}
	}

	/**
	 * The icon of a key in texts ("{ICON:key:...}"): the key's name on a cap. The full form (a
	 * link ending in &) and the plain form show the same name, as a key has only the one.
	 */
	public static Canvas keyIcon(KeyCode key, boolean full) {
		return new KeyIcon(describeKey(key));
	}

	/**
	 * The key's display name, e.g. "A", "Shift" or "F1"; empty for no key.
	 */
	public static String describeKey(KeyCode key) {
		return key != null ? key.label : "";
	}

	// ---------------------------------------------------------------------------------------------
	// JSON
	// ---------------------------------------------------------------------------------------------

	/**
	 * Parses JSON text, such as a font descriptor, into the json package's values. libGDX's reader
	 * does the parsing; malformed text throws its SerializationException.
	 */
	public static BackendHandle parseJson(String text) {
		return toJsonValue(new JsonReader().parse(text));
	}

	private static BackendHandle toJsonValue(JsonValue value) {
		switch (value.type()) {
			case object: {
				JsonObject object = new JsonObject();
				for (JsonValue child = value.child; child != null; child = child.next) {
					object.entries.keys.add(child.name);
					object.entries.values.add(toJsonValue(child));
				}
				return new BackendHandle(json.GameState.OBJECT, object);
			}
			case array: {
				JsonArray array = new JsonArray();
				for (JsonValue child = value.child; child != null; child = child.next) {
					array.items.add(toJsonValue(child));
				}
				return new BackendHandle(json.GameState.ARRAY, array);
			}
			case stringValue:
				return new BackendHandle(json.GameState.STRING, value.asString());
			case doubleValue:
				return new BackendHandle(json.GameState.NUMBER, value.asDouble());
			case longValue:
				return new BackendHandle(json.GameState.NUMBER, value.asLong());
			case booleanValue:
				return new BackendHandle(json.GameState.BOOLEAN, value.asBoolean());
			default:
				return new BackendHandle(json.GameState.NULL, null);
		}
	}

	/**
	 * The key cache of the on-screen keyboard; built once, then reused.
	 */
	public static EventHandler keyCache;
	public static boolean keyCacheReady;
	public static boolean keyCacheValid;
	public static boolean keyCacheBuilt;

	/**
	 * Whether the default hinting is on; a debug shortcut switches it off and on again.
	 */
	public static boolean hintingEnabled = true;

	// ---------------------------------------------------------------------------------------------
	// The roots of the user interface, set by the platform when the game starts
	// ---------------------------------------------------------------------------------------------

	/**
	 * The root container that screens, popups and dialogs are shown on. The other names refer to
	 * the same root, as the callers of each know it.
	 */
	public static AbstractContainer root;
	public static AbstractContainer ROOT;
	public static AbstractContainer rootContainer;
	public static AbstractContainer rootView;
	public static AbstractContainer rootPanel;
	public static AbstractContainer rootScreen;
	public static AbstractContainer stage;
	public static GameHudView screen;
	/** How long the user interface has run; DisplayScaler sets it each frame. */
	public static final UiTimer uiTimer = new UiTimer();
	public static AbstractContainer display;
	public static AbstractContainer desktop;
	public static AbstractContainer current;
	public static AbstractContainer instance;
	public static AbstractContainer navigator;
	public static AbstractContainer viewport;
	public static AbstractContainer headerPanel;
	public static AbstractContainer screenInfo;
	public static AbstractContainer SCREEN_SIZE;
	public static AbstractContainer popups;
	public static AbstractContainer popupLayer;
	public static AbstractContainer windowManager;
	public static AbstractContainer dialogHost;

	/**
	 * The screen stack that screens are pushed on and shown with.
	 */
	public static AbstractContainer screens;
	public static AbstractContainer screenStack;

	/**
	 * Where dialogs are shown: the root, as the callers that show dialogs know it.
	 */
	public static AbstractContainer dialogs;

	public static AbstractContainer scenes;
	public static FocusManager focusManager;
	public static GameHudView hudView;

	/**
	 * Makes the view the root of the user interface under all of its names, and the desktop that
	 * holds the open windows; the platform calls this when the game starts.
	 */
	public static void setRoot(GameHudView view) {
		hudView = screen = view;
		root = ROOT = rootContainer = rootView = rootPanel = rootScreen = stage = display = desktop = view;
		current = instance = navigator = viewport = headerPanel = screenInfo = SCREEN_SIZE = screenSize = view;
		popups = popupLayer = windowManager = dialogHost = screens = screenStack = dialogs = scenes = view;
		app.gui.Gui.desktop = view;
	}
	public static HtmlScrollBar hud;
	public static AmoInfo fpsInfo;

	/**
	 * Development and debugging switches; all off in a normal run.
	 */
	public static boolean devMode;
	public static boolean debugMode;
	public static boolean debugFlag;
	public static boolean gridToggle;
	public static boolean uiToggle;

	/**
	 * Whether mods are switched off for this run.
	 */
	public static boolean modsDisabled;

	/**
	 * Whether smooth text snaps its scale to the font's pixel grid.
	 */
	public static boolean smoothText = true;

	/**
	 * Whether the game runs without a view of its own (a server or a tool), so no camera is
	 * needed.
	 */
	public static boolean headless;

	// ---------------------------------------------------------------------------------------------
	// Further forms of the helpers above, as their callers use them
	// ---------------------------------------------------------------------------------------------

	/**
	 * The padding used where a caller gives none.
	 */
	public static final int DEFAULT_PADDING = 8;

	public static InsetWidget padded(Element child) {
		return inset(DEFAULT_PADDING, child);
	}

	public static InsetWidget scrollable(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget scrollArea(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget fixedLength(int space, Element child) {
		return inset(space, child);
	}

	public static InsetWidget withMargin(Element child, int space) {
		return inset(space, child);
	}

	public static InsetWidget createPanel(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget wrapOffset(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	public static InsetWidget fillIn(Element child, int left, int right, int top, int bottom) {
		return inset(child, left, right, top, bottom);
	}

	/**
	 * The child with the padding on each side, capped at the width and at the height (0 for no
	 * cap on the height).
	 */
	public static ClampedWidget inset(int padding, int maxWidth, int maxHeight, Element child) {
		return clampedTo(inset(padding, child), maxWidth, maxHeight > 0 ? maxHeight : Integer.MAX_VALUE);
	}

	public static ClampedWidget padded(int padding, int maxWidth, int maxHeight, Element child) {
		return inset(padding, maxWidth, maxHeight, child);
	}

	public static ClampedWidget sized(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget sizedContent(int maxWidth, int maxHeight, int padding, Element child) {
		return clamp(maxWidth, maxHeight, padding, child);
	}

	public static ClampedWidget wrap(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget wrapLabel(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget horizontalBox(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget labelledRow(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget withAlign(int width, Element child) {
		return fixedWidth(width, child);
	}

	/**
	 * Keeps the given space free around the child.
	 */
	public static InsetWidget createNodeGroup(int space, Element child) {
		return inset(space, child);
	}

	public static ClampedWidget horizontalRow(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget prevButtonCell(int width, Element child) {
		return fixedWidth(width, child);
	}

	public static ClampedWidget nextButtonCell(int width, Element child) {
		return fixedWidth(width, child);
	}

	/**
	 * A box of the given width around the child.
	 */
	public static InsetWidget box(int width, Element child) {
		return new InsetWidget(fixedWidth(width, child));
	}

	public static LinearLayout box(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout panel(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout importTheme(int capacity) {
		return verticalBox(capacity);
	}

	public static LinearLayout container() {
		return verticalBox(8);
	}

	public static AlignedWidget newContainer() {
		return aligned();
	}

	public static LinearLayout emptyPanel() {
		return verticalBox(8);
	}

	public static FixedSizeLayout placeAt(Element child, int width, int height) {
		return fixedSize(child, width, height);
	}

	/**
	 * Centered in its space, drawn with the color.
	 */
	public static AlignedWidget centered(int color, Element child) {
		return centerMiddle(tinted(color, child));
	}

	public static AlignedWidget fit(Element child) {
		return centerMiddle(child);
	}

	public static AlignedWidget scrollable(Element child) {
		return fill(child);
	}

	public static AlignedWidget createScrollable(Element child) {
		return fill(child);
	}

	public static AlignedWidget scroll(Element child) {
		return fill(child);
	}

	/**
	 * Takes a share of the remaining space in its row.
	 */
	public static AlignedWidget weighted(int weight, Element child) {
		return fill(child);
	}

	public static AlignedWidget pushView(Element child) {
		return fill(child);
	}

	public static LinkedWidget fill(int color) {
		return colorFill(color);
	}

	public static LinkedWidget boxed(Element child) {
		return linked(child);
	}

	public static LinkedWidget boxed(int width, Element child) {
		return linked(width, child);
	}

	public static LinkedWidget framed(Element child) {
		return linked(child);
	}

	public static LinkedWidget panel(Element child) {
		return linked(child);
	}

	public static LinkedWidget createMenuFrame(Element child) {
		return linked(child);
	}

	public static LinkedWidget withFlags(int color, Element child) {
		return withBackground(color, child);
	}

	public static LinkedWidget createDivider(int thickness) {
		return separator(thickness);
	}

	public static LinkedWidget createFlexDivider() {
		return separator(1);
	}

	public static GameSettingsMenu buttonRow(Element child) {
		return row(".", child);
	}

	/**
	 * The first element above the second, which fills the rest of the height.
	 */
	public static GameSettingsMenu stackBelow(Element top, Element below) {
		return column(".-", top, below);
	}

	/**
	 * A header, the content that fills the height, and a footer.
	 */
	public static GameSettingsMenu linkCell(Element header, Element content, Element footer) {
		return column(".-.", header, content, footer);
	}

	public static TextLabel messageBox(CharSequence text) {
		return textLabel(text);
	}

	public static TextLabel wrapSpacer(CharSequence text) {
		return textLabel(text);
	}

	// ---------------------------------------------------------------------------------------------
	// Hooks of the classes that extend this base
	// ---------------------------------------------------------------------------------------------

	/**
	 * Only subclasses are created.
	 */
	protected GameBase() {
	}

	// Text codecs. The base maps each byte to the char of the same value (ISO 8859-1); codecs such
	// as the hex codecs override the hooks.

	/**
	 * The fewest chars that one encoded unit takes.
	 */
	public int getMinLength() {
		return 1;
	}

	/**
	 * The most chars that one encoded unit takes.
	 */
	public int getMaxLength() {
		return 1;
	}

	/**
	 * How many chars the len bytes from start encode to, or 0 if they are not one whole unit.
	 */
	public int encodedUnits(byte[] b, int start, int len) {
		return len == 1 ? 1 : 0;
	}

	/**
	 * Char number c of the unit that starts at byte i.
	 */
	public char encodeChar(byte[] s, int c, int i) {
		return (char) (s[i + c] & 0xFF);
	}

	/**
	 * How many bytes the len chars from start decode to, or 0 if they are not one whole unit.
	 */
	public int decodedUnits(char[] b, int start, int len) {
		return len == 1 ? 1 : 0;
	}

	/**
	 * Byte number o of the unit that starts at char i.
	 */
	public byte decodeByte(char[] s, int o, int i) {
		return (byte) s[i + o];
	}

	/**
	 * The most chars one unit of bytes decodes to.
	 */
	public int getMaxByteWidth() {
		return 1;
	}

	/**
	 * The most bytes that one unit takes.
	 */
	public int getMaxCharWidth() {
		return 1;
	}

	/**
	 * Chars per byte of the encoded form.
	 */
	public int getEncodedRatio() {
		return 1;
	}

	/**
	 * Reading bytes as text: the number of chars the bytes give, 0 while the sequence is
	 * incomplete.
	 */
	public int decodeCount(byte[] bytes, int start, int count) {
		return encodedUnits(bytes, start, count);
	}

	/**
	 * Reading bytes as text: char number c of the decoded sequence at offset.
	 */
	public char decodeChar(byte[] bytes, int c, int offset) {
		return encodeChar(bytes, c, offset);
	}

	/**
	 * Writing text as bytes: the number of bytes the chars give, 0 while more chars are needed.
	 */
	public int encode(char[] chars, int start, int count) {
		return decodedUnits(chars, start, count);
	}

	/**
	 * Writing text as bytes: byte number b of the chars at offset.
	 */
	public byte encodedByte(char[] chars, int b, int offset) {
		return decodeByte(chars, b, offset);
	}

	/**
	 * Encodes all bytes as text, one unit after the other.
	 */
	public String encode(byte[] data) {
		StringBuilder text = new StringBuilder(data.length * getMaxByteWidth());
		int i = 0;
		while (i < data.length) {
			int len = 1;
			int units = encodedUnits(data, i, len);
			while (units == 0) {
				if (i + len >= data.length) {
					throw new IllegalArgumentException("Incomplete sequence at " + i + " for " + this);
				}
				len++;
				units = encodedUnits(data, i, len);
			}
			for (int c = 0; c < units; c++) {
				text.append(encodeChar(data, c, i));
			}
			i += len;
		}
		return text.toString();
	}

	/**
	 * Decodes text back into bytes, one unit after the other.
	 */
	public byte[] decode(String text) {
		char[] chars = text.toCharArray();
		byte[] buffer = new byte[chars.length * getMaxCharWidth()];
		int count = 0;
		int i = 0;
		while (i < chars.length) {
			int len = 1;
			int units = decodedUnits(chars, i, len);
			while (units == 0) {
				if (i + len >= chars.length) {
					throw new IllegalArgumentException("Incomplete sequence at " + i + " for " + this);
				}
				len++;
				units = decodedUnits(chars, i, len);
			}
			for (int b = 0; b < units; b++) {
				buffer[count++] = decodeByte(chars, b, i);
			}
			i += len;
		}
		byte[] result = new byte[count];
		System.arraycopy(buffer, 0, result, 0, count);
		return result;
	}

	// Grids of values, such as height maps.

	/**
	 * The value at the cell; the base holds no values and reads 0 everywhere.
	 */
	public int valueAt(int x, int y) {
		return 0;
	}

	/**
	 * The rating at a position: the value of its cell.
	 */
	public int rateAt(Vec3i position) {
		return valueAt(position.xPos, position.yPos);
	}

	// Sizes and positions that layout asks for.

	public int getOffset() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	/**
	 * The height that a view sized by this takes: its Y position, so a spacer pushes what follows
	 * down to it.
	 */
	public int getHeight() {
		return getYPosition();
	}

	public int getYPosition() {
		return 0;
	}

	// Actions and listeners.

	/**
	 * Runs the action; the base has nothing to do.
	 */
	public void perform() {
	}

	/**
	 * Called when what the task waited for was given up; the base has nothing to undo.
	 */
	public void start2() {
	}

	/**
	 * Stops the task; the base has nothing running.
	 */
	public void stop2() {
	}

	/**
	 * Called once the user is logged in.
	 */
	public void onLoggedIn() {
	}

	// Background daemons.

	/**
	 * The default period between two polls of a background daemon, in milliseconds.
	 */
	public static final long DEFAULT_POLL_INTERVAL = 15L * 60L * 1000L;

	/**
	 * Milliseconds between two polls of this daemon.
	 */
	public long getPollInterval() {
		return DEFAULT_POLL_INTERVAL;
	}

	/**
	 * One poll of the daemon; visible tells whether the app is in the foreground. The base polls
	 * nothing.
	 */
	public void pollDaemon(boolean visible) {
	}

	// ---------------------------------------------------------------------------------------------
	// Web requests
	// ---------------------------------------------------------------------------------------------

	/**
	 * Sends an HTTP request through the platform's network layer and reports the answer to the
	 * callback on the game thread: the body as text for a 2xx status, otherwise a failure.
	 *
	 * @param callback receives the body or the failure
	 * @param method GET, POST, ...
	 * @param headers request headers as name/value parameters, or null
	 * @param url the address
	 * @param params form-encoded query parameters appended to the address, or null
	 * @param body the request content, or null
	 */
	public static void sendRequest(final Completion callback, HttpMethod method, ShortcutStore headers, String url,
			String params, String body) {
		Net.HttpRequest request = new Net.HttpRequest(String.valueOf(method));
		if (params != null && !params.isEmpty()) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + params;
		}
		request.setUrl(url);
		if (headers != null && headers.data != null) {
			for (int i = 0; i < headers.data.getCount(); i++) {
				FormParam header = (FormParam) headers.data.getValue(i);
				request.setHeader(header.name, header.value);
			}
		}
		if (body != null) {
			request.setContent(body);
		}
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse response) {
				final int status = response.getStatus().getStatusCode();
				final String result = response.getResultAsString();
				Gdx.app.postRunnable(() -> {
					if (status >= 200 && status < 300) {
						callback.onSuccess(result);
					} else {
						callback.onFailure(new IOException("HTTP status " + status + ": " + result));
					}
				});
			}

			@Override
			public void failed(Throwable t) {
				final Exception e = t instanceof Exception ? (Exception) t : new IOException(t);
				Gdx.app.postRunnable(() -> callback.onFailure(e));
			}

			@Override
			public void cancelled() {
				Gdx.app.postRunnable(() -> callback.onFailure(new IOException("Request cancelled.")));
			}
		});
	}

	/**
	 * The size of the screen, as the root container that fills it.
	 */
	public static AbstractContainer screenSize;

	/**
	 * Lays the container's content out again on its next update, after a change that affects the
	 * sizes of its views.
	 */
	public static void refresh(AbstractContainer container) {
		if (container != null) {
			container.layoutDirty = true;
		}
	}

	/**
	 * Sets up the shared render context that screens draw into, once the app's context exists and
	 * before the first screen is made; a context that is already there is kept.
	 */
	public static void initGraphics() {
		if (app.atlas.RenderGlobals.context == null) {
			app.atlas.BatchRenderer.initialize();
			app.atlas.RenderGlobals.context = new app.atlas.RenderContext();
		}
	}

	/**
	 * The info button beside a text that takes markup (a balloon's text): shows the markup tags that
	 * the text can use, each with what it does, as the tag registry describes them.
	 */
	public static void bindButton(app.ui8.Button button) {
		app.collect.ObjectList tags = (app.collect.ObjectList) text.markup2.MarkupTags.instance.delegate;
		String[] help = new String[tags.size];
		for (int i = 0; i < tags.size; i++) {
			help[i] = ((app.choice.Choice) tags.get(i)).subtitle;
		}
		markup.TextBuilder message = markup.TextBuilder.create();
		message.appendList(1, help, 0);
		app.editor.AbstractFontRenderer.showDialogWithOk(app.ui.state.MessageType.DEFAULT,
				translate("Formatting[i18n]: Formatting"), message, null);
	}

	/**
	 * Fills a New Game screen: the browser of the installed maps, given a client so that the map
	 * chosen in it is set up and started. The client holds the dispatcher that starts the game (b:
	 * a Dispatcher, or the d of kind 4 of the Template Setup popup, which sets up an event's
	 * template game) and what the game is set up for (c_2: the screen's entry, the room's state, or
	 * the template's allowed competition types); the online flag is handed on to the browser with
	 * the client (the installed-maps browser of the main menu, which has no client, hands false).
	 */
	public static void buildNewGameLayout(app.gui.column.ColumnLayout layout, Object setup,
			Object dispatcher, boolean online) {
		app.bundles.ui.MapBrowserScreen browser = (app.bundles.ui.MapBrowserScreen) icons.Icons.DEFAULT
				.getIcon(app.bundles.ui.MapBrowserScreen.boxid);
		app.tasks2.ClientHolder client = new app.tasks2.ClientHolder(
				new com.android.billingclient.api.d(0, dispatcher, setup, false));
		layout.setChildFlags(new app.editor6.MapInfoView(browser, app.state.GameRegistry.context, client, online),
				false, true, true);
	}
}

/*
 * Holds the chat message panel: a MessageView over a line buffer, a queue of expiry times kept in
 * step with it, and a set of tint markup prefixes. The constructor builds one text font scaled to
 * width 12 from the current game's style and uses it for every text style of the view, then
 * registers two link prefixes and the chat action handler. MessageView.update trims buffer and
 * queue together, and showBackground decides whether the view draws.
 */
package app.callbacks;

import app.advice.NodeGroup;
import app.advice.LayoutParams;
import app.collect.RingBuffer;
import app.color.ColorUtils;
import app.core.Platform;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.geometry.Insets;
import app.geometry2.Size;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.pixel.Canvas;
import app.metrics.ScreenMetrics;
import app.skin.AbstractStyleParser;
import markup.TextBuilder;
import app.version.CallbackTask;
import widget.Element;

@SuppressWarnings("boxing")
public final class ThemedPanel extends ViewBase {

	public static final PanelFactory FACTORY = new PanelFactory(2);

	public CallbackTask actionHandler;
	/** The chat panel's listener, set by the SettingsPanel that shows this panel. */
	public panels.PanelCallback listener;
	/**
	 * MessageView.render draws the text only while this is true.
	 */
	public boolean showBackground;
	public final String tintGray;
	public final String tintLight;
	public final String tintGold;
	public final String tintLightAlt;
	public final String tintWhite;
	/**
	 * Read by MessageView.update as times in milliseconds: while the first entry is below the
	 * current time, the oldest line is removed. Each removal takes one line and one entry
	 * together.
	 */
	public final RingBuffer timedQueue;
	public final TextBuilder lineBuffer;
	public final MessageView view;

	public ThemedPanel(IconLinkResolver iconLinkResolver) {
		super(iconLinkResolver);
		final ScreenMetrics metrics;
		metrics = AbstractStyleParser.metrics;
		final ScaledFont font;
		font = ScaledFont.ofWidth(((AbstractStyleParser) Platform.currentGame).getTextFont(), 12.0f);
		final TintSettings tint;
		tint = TintSettings.createDefault();
		tint.visible = true;
		final ScopedStateNode scopedFont;
		scopedFont = ScopedStateNode.withState(font, tint);
		// Markup prefixes that switch text to a fixed color; tintLight and tintLightAlt hold the
		// same color value.
		this.tintGray = "{TINT:" + ColorUtils.toHexString(0xFFD0D0D0, true, true) + "}";
		this.tintLight = "{TINT:" + ColorUtils.toHexString(0xFFe8e8e8, true, true) + "}";
		this.tintGold = "{TINT:" + ColorUtils.toHexString(0xFFFFE6AB, true, true) + "}";
		this.tintLightAlt = "{TINT:" + ColorUtils.toHexString(0xFFe8e8e8, true, true) + "}";
		this.tintWhite = "{TINT:" + ColorUtils.toHexString(0xFFffffff, true, true) + "}";
		// Both start with capacity 33, above the 25 lines MessageView.update keeps.
		this.timedQueue = new RingBuffer(33, 2);
		this.lineBuffer = TextBuilder.createWithText(33, null);
		final NodeGroup baseStyle;
		baseStyle = ((AbstractStyleParser) Platform.currentGame).getRichTextStyle();
		final Object defaultStyle;
		defaultStyle = NodeGroup.DEFAULT_CAPACITY;
		final Insets noInsets;
		noInsets = Insets.of(0, 0, 0, 0);
		final Size origin;
		origin = Size.of(0, 0);
		final Canvas upIcon;
		upIcon = ((AbstractStyleParser) Platform.currentGame).getScrollUpIcon();
		final Canvas downIcon;
		downIcon = ((AbstractStyleParser) Platform.currentGame).getScrollDownIcon();
		final LayoutParams style;
		style = new LayoutParams(noInsets, origin, upIcon, downIcon,
				Insets.of(0, 0, 1, 1), scopedFont, -1513240,
				Insets.of(0, 0, 1, 1), scopedFont, -1513240,
				Insets.of(0, 0, 1, 1), scopedFont, -1513240,
				Insets.of(0, 0, 1, 1), scopedFont, -1513240,
				Insets.of(0, 0, 1, 1), scopedFont, -1513240, 0,
				Insets.of(0, 0, 1, 1), scopedFont, -1513240,
				Insets.of(0, 0, 1, 1), scopedFont, -1513240,
				Insets.of(0, 0, 1, 1), Insets.of(0, 0, 0, 0), scopedFont, -1513240,
				baseStyle.tableSpacing, baseStyle.tableCaptionFlags, baseStyle.tableCaptionSpacing);
		final NodeGroup ui;
		ui = new NodeGroup(style);
		// The view must be built after lineBuffer, which it displays, and it takes this panel to
		// reach the queue and showBackground.
		view = new MessageView(this, ui, lineBuffer);
		view.recentUrls.addIfAbsent("user://");
		view.recentUrls.addIfAbsent("text://");
		// View events go to a ChatAction on this panel with code 1.
		view.handler = new ChatAction(this, 1);
	}

	@Override
	public final Element getTarget() {
		return view;
	}
}

/*
 * Holds the state and view for a drawer: a horizontal box with spacing 4 as its target, a left/top
 * aligned header text, and timing fields. Those fields start empty: provider and tickSource are
 * null, active is false and lastTimestamp is Long.MIN_VALUE. input may be null, as it is when the
 * drawer comes from DrawerPanelFactory.
 */
package app.ui3;

import app.model4.LinearLayout;
import app.screens.StatusLabel;
import app.timeline.PlayTimeBar;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class DrawerPanel extends ViewBase {

	public static final ComponentFactory typeKey = new ComponentFactory(19);

	public DrawerPanel(IconLinkResolver resolver, PlayTimeBar input){
		super(resolver);
		this.input = input;
		this.view = GameBase.horizontalBox(4);
		this.provider = null;
		// Long.MIN_VALUE is lower than any other long, so any real timestamp compares as later.
		this.lastTimestamp = Long.MIN_VALUE;
	}

	public final PlayTimeBar input;
	/** The drawer's title, whose text layout a panel's title row shows; no text until one is given. */
	public app.text.AlignedText header = new app.text.AlignedText(((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).createParagraphStyle(),
			app.layout2.HorizontalFit.LEFT, app.layout2.VerticalFit.TOP);
	public final LinearLayout view;
	public StatusLabel tickSource;
	public TimeSource provider;
	public boolean active;
	public long lastTimestamp;

	@Override
	public final Element getTarget(){
		return this.view;
	}
}

package app.awards;

import app.crash.Diagnostics;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import handler.ScreenKey;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * One award of the awards list: the button that shows the award's icon, the hover holder around it
 * whose text tells the award's name and description, and the label under it with how often the
 * user received it. The awards list gets one from the resolver per award and fills all three.
 */
public final class BitmapCodec extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(30);
	public final Button button;
	public final DelayedHoverPane buttonHolder;
	public final TextLabel countLabel;
	public final LinearLayout content;

	public BitmapCodec(IconLinkResolver resolver) {
		super(resolver);
		AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
		this.button = new Button(style.createButtonStyle(), null, null, null);
		this.buttonHolder = new DelayedHoverPane(Strings.createTooltip(style, style), this.button, null);
		this.countLabel = new TextLabel(style.getLabelStyle());
		this.content = GameBase.verticalBox(2);
		this.content.addChild(GameBase.centerMiddle(this.buttonHolder), false);
		this.content.addChild(GameBase.centerMiddle(this.countLabel), false);
	}

	@Override
	public final Element getTarget() {
		return this.content;
	}
}

package app.ui12;

import app.crash.Diagnostics;
import app.dialogs.DialogPanel;
import app.gui.column.Strings;
import app.match.MatchInfo;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * Popup that shows an online match as one of its players sees it: the match's title and
 * subtitle, the player, and an optional note. Its one button closes it through the listener.
 */
public final class MatchScreen extends ViewBase {
	public static final ViewType SPEC = new ViewType(32);
	public final LinearLayout details = GameBase.verticalBox(4);
	public final DialogPanel buttons;
	public GameCallback listener;
	public MatchInfo info;
	/** The key that the player's statistics of this match are kept under. */
	public Object statsKey;

	public MatchScreen(IconLinkResolver resolver) {
		super(resolver);
		this.buttons = new DialogPanel(Strings.createDialogStyle((AbstractStyleParser) Diagnostics.currentGame,
				(AbstractStyleParser) Diagnostics.currentGame));
		this.buttons.title = GameBase.translate("Match[i18n]: Match");
		this.buttons.setContentView(GameBase.sized(this.details, 440, 230));
		this.buttons.setItemTitles(new CharSequence[]{GameBase.translate("Close[i18n]: Close")});
	}

	/** Shows the match; a null note shows none. */
	public final void show(MatchInfo info, CharSequence note, Object statsKey) {
		this.info = info;
		this.statsKey = statsKey;
		this.details.removeAllChildren();
		this.details.addChild(new TextLabel(info.match.title != null ? info.match.title : ""), false);
		if (info.match.subtitle != null) {
			this.details.addChild(new TextLabel(info.match.subtitle), false);
		}
		this.details.addChild(new TextLabel(GameBase.translate("Player[i18n]: Player") + ": " + info.player.id), false);
		if (note != null) {
			this.details.addChild(new TextLabel(note), false);
		}
	}

	@Override
	public final void drawTo(Widget target, int centerX, int centerY) {
		// The listener is set by the opener after construction, so it is handed on when shown.
		this.buttons.buttonListener = this.listener;
		target.placeCentered(this.buttons);
	}
}

package app.ui12;

import app.achievements.PlayerStat;
import app.crash.Diagnostics;
import app.dialogs.DialogPanel;
import app.gui.column.Strings;
import app.match.PlayerInfo;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.stats.PlayerStats;
import app.ui11.PageAction;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * Popup that shows a player of an online match and the player's statistics, one row a stat. Its
 * one button closes it through the listener.
 */
public final class PlayerScreen extends ViewBase {
	public static final ViewType SPEC = new ViewType(33);
	public final LinearLayout details = GameBase.verticalBox(8);
	public final DialogPanel buttons;
	public PageAction listener;
	public PlayerInfo player;
	/** Null when the player's statistics aren't known. */
	public PlayerStats stats;

	public PlayerScreen(IconLinkResolver resolver) {
		super(resolver);
		this.buttons = new DialogPanel(Strings.createDialogStyle((AbstractStyleParser) Diagnostics.currentGame,
				(AbstractStyleParser) Diagnostics.currentGame));
		this.buttons.title = GameBase.translate("Player[i18n]: Player");
		this.buttons.setContentView(GameBase.sized(this.details, 440, 230));
		this.buttons.setItemTitles(new CharSequence[]{GameBase.translate("Close[i18n]: Close")});
	}

	/** The opener sets player and stats after construction, so the rows are made when shown. */
	@Override
	public final void drawTo(Widget target, int centerX, int centerY) {
		this.details.removeAllChildren();
		if (this.player != null) {
			this.details.addChild(new TextLabel(String.valueOf(this.player.id)), false);
		}
		if (this.stats != null) {
			for (PlayerStat stat : this.stats.stats) {
				this.details.addChild(new TextLabel(stat.id + ": " + stat.value), false);
			}
		}
		this.buttons.buttonListener = this.listener;
		target.placeCentered(this.buttons);
	}
}

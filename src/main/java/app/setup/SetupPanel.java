package app.setup;

import app.editor.AbstractFontRenderer;
import app.game.GameSession;
import app.match.MatchInfo;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.task.CloseTask;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * The setup popup of a session's match: matchView shows the match that the popup is opened for,
 * optionList holds the choices (Start, then Cancel), session is the session that the match is
 * played in, and closeTask closes the popup that shows the panel.
 */
public final class SetupPanel extends ViewBase {

	/** The key a resolver builds this panel for. */
	public static final AbstractFontRenderer TYPE = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new IconFactory<SetupPanel>() {
				@Override
				public SetupPanel create(IconLinkResolver resolver) {
					return new SetupPanel(resolver);
				}

				@Override
				public AbstractFontRenderer getType() {
					return TYPE;
				}
			};
		}
	};

	public final MatchView matchView = new MatchView();
	public final ListMenu optionList;
	/** The session whose match is set up; set by whoever opens the popup. */
	public GameSession session;
	/** Closes the popup that shows this panel; set by whoever opens the popup. */
	public CloseTask closeTask;

	public SetupPanel(IconLinkResolver resolver) {
		super(resolver);
		this.optionList = new ListMenu(GameBase.translate("Setup[i18n]: Setup"), new CharSequence[] {
				GameBase.translate("Start[i18n]: Start"),
				GameBase.translate("Cancel[i18n]: Cancel")});
		this.optionList.setContentView(GameBase.sized(this.matchView.details, 440, 230));
	}

	/** Shown on its own, the panel sits centred on the widget; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		widget.placeCentered(this.optionList);
	}

	/**
	 * The match part of the panel: the match's title and subtitle and the player it is set up for.
	 */
	public static final class MatchView {
		public final LinearLayout details = GameBase.verticalBox(4);

		/** Shows the match in place of the one shown before. */
		public void showMatch(MatchInfo match) {
			this.details.removeAllChildren();
			this.details.addChild(new TextLabel(match.match.title != null ? match.match.title : ""), false);
			if (match.match.subtitle != null) {
				this.details.addChild(new TextLabel(match.match.subtitle), false);
			}
			this.details.addChild(new TextLabel(GameBase.translate("Player[i18n]: Player") + ": " + match.player.id), false);
		}
	}
}

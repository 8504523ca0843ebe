package app.ui12;

import app.codec5.Play;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.ViewBase;
import media.discovery.MatchRoom;
import widget.Element;
import widget.Widget;

/**
 * Info dialog of a game room: a popup that shows the title and subtitle of the room's game; the
 * room is set through content before the dialog is drawn.
 */
public final class GameInfoScreen extends ViewBase {

	public static final ViewType layoutKey = new ViewType(5);

	/** What the dialog shows of the room. */
	public final Info content;

	/** The popup that drawTo centres. */
	public final PopupWidget popup;

	public GameInfoScreen(Object resolver) {
		super(resolver);
		this.content = new Info();
		this.popup = new PopupWidget(GameBase.translate("GameInfo[i18n]: Game Info"));
		this.popup.setContentView(GameBase.padded(5, this.content.box));
	}

	@Override
	public final Element getTarget() {
		return this.content.box;
	}

	/** Position arguments are ignored; the popup is always centred. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		target.placeCentered(this.popup);
	}

	/** The lines of the room's game, filled again for each room. */
	public static final class Info {
		public final LinearLayout box = GameBase.verticalBox(4);
		public MatchRoom match;

		/** Shows the given room, replacing what an earlier room showed. */
		public final void setMatch(MatchRoom room) {
			this.match = room;
			this.box.removeAllChildren();
			Play play = room.match;
			if (play != null) {
				if (play.title != null) {
					this.box.addChild(new TextLabel(play.title), false);
				}
				if (play.subtitle != null) {
					this.box.addChild(new TextLabel(play.subtitle), false);
				}
			}
		}
	}
}

package app.widget;

import actor.Actor;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.pixel.Canvas;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import elements.ImageBox;
import icons.ViewBase;

/**
 * The panel of one player of a game: the player's icon beside the title over the subtitle. The
 * shape view and the context (the game's controller) are those the panel was made for; setActor
 * with null clears the panel.
 */
public final class PanelView extends LinearLayout {

	/** The shape view of the panel's player (a ShapeView). */
	public final ViewBase shape;
	public final Object context;

	/** The player shown, or null. */
	public Actor actor;

	public final ImageBox icon = new ImageBox();
	public final TextLabel title = new TextLabel();
	public final TextLabel subtitle = new TextLabel();

	public PanelView(ViewBase shape, Object context) {
		super(Orientation.HORIZONTAL);
		this.shape = shape;
		this.context = context;
		LinearLayout texts = GameBase.verticalBox(2);
		texts.addChild(this.title, false);
		texts.addChild(this.subtitle, false);
		addChild(this.icon, false);
		addChild(texts, true);
	}

	/** Shows the player with the icon and title; null for all three clears the panel. */
	public void setActor(Actor actor, Canvas icon, CharSequence title) {
		this.actor = actor;
		this.icon.setContent(icon);
		this.title.setText(title);
	}

	public void setSubtitle(CharSequence subtitle) {
		this.subtitle.setText(subtitle);
	}
}

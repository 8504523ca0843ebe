package app.serverlist;

import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.model5.Piece;
import app.ui8.TextLabel;

/**
 * The developer section of the unit details: the unit's label, stamp and hash, refreshed each
 * frame while a unit is set.
 */
public final class ChoicePanel extends LinearLayout {

	public Piece unit;
	private final TextLabel name;
	private final TextLabel stamp;

	public ChoicePanel() {
		super(Orientation.VERTICAL);
		this.name = new TextLabel("");
		this.stamp = new TextLabel("");
		addChild(this.name, false);
		addChild(this.stamp, false);
	}

	@Override
	public void update(Clock timer) {
		Piece unit = this.unit;
		if (unit != null) {
			name.setText(unit.toString());
			stamp.setText("stamp " + unit.id + ", hash " + unit.hash);
		}
		super.update(timer);
	}
}

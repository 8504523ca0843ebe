package ranking;

import app.model4.LinearLayout;
import app.ui13.GameBase;

/**
 * Holds the rows of a live ranking list, one EloRow per listed user.
 */
public final class EloAdapter implements EloModel {
	public final LinearLayout rows = GameBase.verticalBox(0);
}

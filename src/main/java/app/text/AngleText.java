package app.text;

import app.ui13.GameBase;

/**
 * The text that shows a direction of a gradient in the angle list: degrees, or -1 for radial.
 */
public final class AngleText {

	private AngleText() {
	}

	/**
	 * The angle in degrees (as "45°"), or the translated "Radial" for a negative angle.
	 */
	public static String label(int angle) {
		if (angle < 0) {
			return GameBase.translate("Radial[i18n]: Radial");
		}
		return angle + "\u00b0";
	}
}

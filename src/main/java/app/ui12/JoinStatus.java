/*
 * Three join states; the static block makes JoinStage initialize along with this enum.
 */
package app.ui12;

import app.view4.JoinStage;

public enum JoinStatus {
	JOINED,
	JOIN_RT,
	JOIN_TB;

	static {
		JoinStage.values();
	}
}

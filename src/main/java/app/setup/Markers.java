/*
 * Holds shared numbered constants: SlotIds 0 to 24, RequestIds 25 to 43, named hint SlotIds 44 to
 * 46, a default RequestId 47, a font metrics slot set elsewhere, and six prebuilt OptionAction
 * instances.
 */
package app.setup;

import scheduling.RequestId;
import scheduling.SlotId;

/**
 * Abstract with only static members, so it serves purely as a holder of constants and is not
 * instantiated itself.
 */
public abstract class Markers {

	/**
	 * Across the SlotId and RequestId constants below, the numbers run from 0 to 47 without a gap
	 * or a repeat.
	 */
	public static final SlotId slot0 = new SlotId(0);
	public static final SlotId slot1 = new SlotId(1);
	public static final SlotId slot2 = new SlotId(2);
	public static final SlotId slot3 = new SlotId(3);
	public static final SlotId slot4 = new SlotId(4);
	public static final SlotId slot5 = new SlotId(5);
	public static final SlotId slot6 = new SlotId(6);
	public static final SlotId slot7 = new SlotId(7);
	public static final SlotId slot8 = new SlotId(8);
	public static final SlotId slot9 = new SlotId(9);
	public static final SlotId slot10 = new SlotId(10);
	public static final SlotId slot11 = new SlotId(11);
	public static final SlotId slot12 = new SlotId(12);
	public static final SlotId slot13 = new SlotId(13);
	public static final SlotId slot14 = new SlotId(14);
	public static final SlotId slot15 = new SlotId(15);
	public static final SlotId slot16 = new SlotId(16);
	public static final SlotId slot17 = new SlotId(17);
	public static final SlotId slot18 = new SlotId(18);
	public static final SlotId slot19 = new SlotId(19);
	public static final SlotId slot20 = new SlotId(20);
	public static final SlotId slot21 = new SlotId(21);
	public static final SlotId slot22 = new SlotId(22);
	public static final SlotId slot23 = new SlotId(23);
	public static final SlotId slot24 = new SlotId(24);

	/**
	 * Numbers 25 to 43 are RequestIds rather than SlotIds, each built with false as its second
	 * argument.
	 */
	public static final RequestId slot25 = new RequestId(25, false);
	public static final RequestId slot26 = new RequestId(26, false);
	public static final RequestId slot27 = new RequestId(27, false);
	public static final RequestId slot28 = new RequestId(28, false);
	public static final RequestId slot29 = new RequestId(29, false);
	public static final RequestId slot30 = new RequestId(30, false);
	public static final RequestId slot31 = new RequestId(31, false);
	public static final RequestId slot32 = new RequestId(32, false);
	public static final RequestId slot33 = new RequestId(33, false);
	public static final RequestId slot34 = new RequestId(34, false);
	public static final RequestId slot35 = new RequestId(35, false);
	public static final RequestId slot36 = new RequestId(36, false);
	public static final RequestId slot37 = new RequestId(37, false);
	public static final RequestId slot38 = new RequestId(38, false);
	public static final RequestId slot39 = new RequestId(39, false);
	public static final RequestId slot40 = new RequestId(40, false);
	public static final RequestId slot41 = new RequestId(41, false);
	public static final RequestId slot42 = new RequestId(42, false);
	public static final RequestId slot43 = new RequestId(43, false);

	/** Named slots of the mission summary screen, numbered on from the ones above. */
	public static final SlotId CONFIGURATION_HINT = new SlotId(44);
	public static final SlotId PLAYER_HINT = new SlotId(45);
	public static final SlotId INFO_PANEL_HINT = new SlotId(46);
	/**
	 * The only RequestId among the named constants, closing the numbered run at 47.
	 */
	public static final RequestId DEFAULT_REQUEST = new RequestId(47, false);

	/** The font of the map's toast text (left-aligned, scaled to the toast size): the skin's text font (Gui.setSkin). */
	public static app.font.FontMetrics PIPE_LEFT;

	/**
	 * action0 to action5 match OptionAction cases 0 to 5: grid on, SwapHost on, then SwapHost
	 * sizes 100, 200 and 400, and action5 reaching 800 through the default branch.
	 */
	public static final OptionAction action0 = new OptionAction(0);
	public static final OptionAction action1 = new OptionAction(1);
	public static final OptionAction action2 = new OptionAction(2);
	public static final OptionAction action3 = new OptionAction(3);
	public static final OptionAction action4 = new OptionAction(4);
	public static final OptionAction action5 = new OptionAction(5);

}
